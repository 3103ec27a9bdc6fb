/*
 * Shows one order's contract details in four tabs. initView styles the title and creates the pager
 * adapter, then getData fetches the order JSON inside scopeNetLife and parses it into
 * orderDetails. Its finally block builds the four fragments from that bean, sets the tab titles
 * and connects the TabLayout to the ViewPager. Because finally runs after success or failure, a
 * failed request still produces tabs, fed with null data and the default unit. The companion
 * startActivity passes the orderId that getData reads.
 */
package com.velveno.contract

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.velveno.base.activity.BaseActivity
import com.velveno.base.adapter.ViewPagerAdapter
import com.velveno.base.utils.GsonUtils
import com.velveno.contract.bean.OrderDetailsBean
import com.velveno.contract.fragment.DetailsFourFragment
import com.velveno.contract.fragment.DetailsOneFragment
import com.velveno.contract.fragment.DetailsThreeFragment
import com.velveno.contract.fragment.DetailsTwoFragment
import androidx.viewpager.widget.ViewPager

/**
 *  合同详情
 */
@Route(path = "/contractdetail/activity")
class ContractDetailsActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_contract_details

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()

        // Fill-and-stroke with a 0.7 px stroke thickens the title text so it looks bold.
        tv_title?.getPaint()!!.setStyle(Paint.Style.FILL_AND_STROKE)
        tv_title?.paint!!.setStrokeWidth(0.7f)

        setTitle("合同详情")

        var viewPagerAdapter = ViewPagerAdapter(getSupportFragmentManager());

        // The adapter stays empty until the request ends and is attached to the pager only then.
        getData(viewPagerAdapter,intent.getStringExtra("orderId"))

    }

    fun getData(
        adapter: ViewPagerAdapter,
        orderId: String?,
    ) {
        // The request is tied to the activity lifecycle and is cancelled when the activity is
        // destroyed.
        scopeNetLife {
            var body = Get<String>("/tgsAPI/order/order/getInfo?orderId=${orderId}") {
                addHeader("Authorization", getVariable())
            }.await()

            // Stored in the field so the finally block can read it. It stays null if the request
            // or parsing throws.
            orderDetails = GsonUtils.fromJson(body, OrderDetailsBean::class.java)

        }.finally {
            var fragments: ArrayList<Fragment> = ArrayList()

            // A null or empty unit becomes 支, and that value is passed to both the flow and bill
            // fragments.
            var unit = orderDetails?.data?.order?.unit
            if (TextUtils.isEmpty(unit)){
                unit="支"
            }

            fragments?.add(DetailsOneFragment.newInstance(orderDetails?.data?.order))
            fragments?.add(DetailsTwoFragment.newInstance(orderDetails?.data?.order?.applyCount ?: 0,
                orderDetails?.data?.flow,unit))
            fragments?.add(DetailsThreeFragment.newInstance(orderDetails?.data?.validity))
            fragments?.add(DetailsFourFragment.newInstance(orderDetails?.data?.bills,unit))

            // Listed in the same order as the fragments above.
            var titles = arrayListOf<String>("合同信息","流转信息","批号有效期信息","发票信息")

            adapter.refuseList(fragments)

            adapter.setTitle(titles)

            // Linking before setAdapter still works because the TabLayout rebuilds its tabs when
            // the pager's adapter changes.
            findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))

            findViewById<ViewPager>(R.id.viewpager).setAdapter(adapter)
        }
    }

    companion object {
        fun startActivity(activity: Activity,orderId:String) {
            val intent = Intent(activity, ContractDetailsActivity::class.java)
            intent.putExtra("orderId", orderId)

            activity.startActivity(intent)
        }
    }

    var orderDetails: OrderDetailsBean? = null
}
