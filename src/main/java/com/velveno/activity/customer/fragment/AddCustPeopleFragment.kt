/*
 * Shows the family members of one customer in a list and opens AddCusPeoActivity to add or edit
 * one. The customer id comes from refreshId, and getListData builds the request URL from it, so a
 * call before refreshId asks for customerId=0. The list loads once in initView and again on each
 * type-4 MessageWrap from EventBus, such as the one AddCustCarFragment posts after a save. The
 * fragment registers with EventBus in onResume and unregisters in onDestroy.
 */
package com.velveno.activity.customer.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.velveno.R
import com.velveno.activity.customer.AddCusPeoActivity
import com.velveno.adapter.AddCustomerPeopleAdapter
import com.velveno.base.bean.CustomerDTO
import com.velveno.base.bean.CustomerPeopleInfo
import com.velveno.base.bean.Entity
import com.velveno.base.bean.MessageWrap
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.GetAddCustomerPeopleRequest

import kotlinx.android.synthetic.main.fragment_add_customer_people.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddCustPeopleFragment : BaseFragment() {
    private var id = 0L

    private val adapter by lazy {
        AddCustomerPeopleAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_customer_people
    }

    override fun initView() {
        // 跳转添加页面
        tv_save.setOnClickListener {
            // A null item opens the add form; the click handler below passes the tapped item to
            // edit it.
            AddCusPeoActivity.StartActivity(requireActivity(), null, id)
        }

        recyclerView_people.layoutManager = LinearLayoutManager(activity)
        recyclerView_people.adapter = adapter

        adapter.setOnclckListener {
            AddCusPeoActivity.StartActivity(requireActivity(), it, id)
        }

        getListData()
    }


    private fun getListData() {
        GetAddCustomerPeopleRequest(
            "/tgsAPI/family/list?customerId=${id}",
            object :
                ResponseHandler<Entity<ArrayList<CustomerPeopleInfo>>>() {
                override fun onErrorData(msg: String) {
                    toast(msg)
                }

                override fun onSuccessData(result: Entity<ArrayList<CustomerPeopleInfo>>) {
                    // The response can arrive after the view is gone; touching empty_view or the
                    // list then would fail, so the result is dropped.
                    if (this@AddCustPeopleFragment.view == null) return
                    if (result.isSucessce()) {
                        // The empty view is shown for an empty list and hidden otherwise, and the
                        // adapter gets the list in both cases.
                        if (result.data.isEmpty()) {
                            empty_view.setVisibility(View.VISIBLE)
                        } else {
                            empty_view.setVisibility(View.GONE)
                        }
                        adapter.updateList(data = result.data)
                    } else {
                        result.msg?.let { toast(it) }
                    }
                }
            }).exeute()

    }

    fun refreshId(data: CustomerDTO) {
        id = data.customerId!!

    }

    /**
     * Delivered on the main thread, so getListData starts from there; types other than 4 are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: MessageWrap) {
        if (message.type == 4) {
            getListData()
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the fragment, and registering twice would throw, so it
        // is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }
}
