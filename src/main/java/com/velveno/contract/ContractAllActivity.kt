/*
 * Shows contract pages in a ViewPager2 and can be opened by its route path or by the startActivity
 * helper. initView styles the status and navigation bars white with dark status text. It then
 * attaches the adapter and fixes the pager to horizontal paging with swiping turned off, so pages
 * change only from code.
 */
package com.velveno.contract

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.velveno.base.activity.BaseActivity
import com.velveno.contract.adapter.ContractAllAdapter

@Route(path = "/main_contract/activity")
class ContractAllActivity : BaseActivity() {

    companion object{
        fun startActivity(activity: Activity) {
            val intent = Intent(activity, ContractAllActivity::class.java)
            activity.startActivity(intent)
        }

    }

    /**
     * Lazy creation delays findViewById until first use, which must come after the content view is
     * in place.
     */
    val adapter by lazy { ContractAllAdapter(this,findViewById(R.id.viewpager2)) }

    override fun getLayoutId(): Int {
        return R.layout.activity_contract_all
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()


        findViewById<ViewPager2>(R.id.viewpager2).adapter = adapter

        findViewById<ViewPager2>(R.id.viewpager2).orientation = ViewPager2.ORIENTATION_HORIZONTAL
        findViewById<ViewPager2>(R.id.viewpager2).isUserInputEnabled = false
    }

}
