/*
 * Hosts the four customer pages in a ViewPager under a row of tab labels, where label i always
 * selects page i. When an id is given it fetches the customer and hands the result to the pages;
 * the pages then report their saves back as EventBus MessageWrap events, which reload the customer
 * or move the pager. The customer is kept in a field because the info page may not have its view
 * yet when the response arrives, so a fragment lifecycle callback fills it later. The activity
 * must register on EventBus before any page can save, and it unregisters in onDestroy.
 */
package com.velveno.activity.customer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.velveno.R
import com.velveno.activity.customer.fragment.AddCustCarFragment
import com.velveno.activity.customer.fragment.AddCustInfoFragment
import com.velveno.activity.customer.fragment.AddCustPeopleFragment
import com.velveno.activity.customer.fragment.AddCustWorkFragment
import com.velveno.base.activity.BaseActivity
import com.velveno.base.adapter.ViewPagerAdapter
import com.velveno.base.bean.CustomerDTO
import com.velveno.base.bean.Entity
import com.velveno.base.bean.MessageWrap
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.CustomerInfoRequest
import kotlinx.android.synthetic.main.activity_add_cust_ho_new.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 新增/编辑客户: the pages basic info, work, car and family of one customer. Id 0 is a new
 * customer; saving the basic info gives it an id, and each save moves on to the next page.
 */
class AddCustHoNewActivity : BaseActivity() {
    /**
     * Stays 0 until a type 1 message brings the id the server gave the new customer, so later
     * loads fetch that record.
     */
    private var id = 0L
    /**
     * Null until a load succeeds; the lifecycle callback reads it to fill the info page once that
     * page's view is created.
     */
    private var customer: CustomerDTO? = null
    private val infoFragment = AddCustInfoFragment()
    private val workFragment = AddCustWorkFragment()
    private val carFragment = AddCustCarFragment()
    private val peopleFragment = AddCustPeopleFragment()
    private val adapter by lazy { ViewPagerAdapter(supportFragmentManager) }

    override fun getLayoutId() = R.layout.activity_add_cust_ho_new

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(intent.getStringExtra("title") ?: "")
        // The order here must match the order of the ll_tabs children, because tab index i is used
        // directly as page index i.
        adapter.refreshList(arrayListOf(infoFragment, workFragment, carFragment, peopleFragment))
        view_pager.adapter = adapter
        // Only changes the page; the page change listener then recolours the labels, so a swipe
        // and a tap take the same path.
        for (i in 0 until ll_tabs.childCount) ll_tabs.getChildAt(i).setOnClickListener { view_pager.currentItem = i }
        view_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showTab(position)
        })
        // The listener does not fire for the page shown first, so the first label is coloured by
        // hand.
        showTab(0)
        // The info page's fields are filled once they exist (the customer may load first).
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                // Compared by identity with the held instance; when no customer has loaded yet (a
                // new customer, or a response still pending), nothing is filled.
                if (f === infoFragment) customer?.let { infoFragment.refreshData(it) }
            }
        }, false)
        EventBus.getDefault().register(this)
        id = intent.getLongExtra("id", 0L)
        // A new customer (id 0) sends no request, and every page starts empty.
        if (id != 0L) loadCustomer()
    }

    /**
     * Every child of ll_tabs is cast to TextView, so the layout must hold only text labels; the
     * selected one gets colorAccent and all others txt_color_6.
     */
    private fun showTab(position: Int) {
        for (i in 0 until ll_tabs.childCount) {
            (ll_tabs.getChildAt(i) as TextView).setTextColor(
                ContextCompat.getColor(this, if (i == position) R.color.colorAccent else R.color.txt_color_6)
            )
        }
    }

    /** The customer's info goes to the info and work pages, its id to the car and family pages. */
    private fun loadCustomer() {
        CustomerInfoRequest("/tgsAPI/customer/$id", object : ResponseHandler<Entity<CustomerDTO>>() {
            override fun onSuccessData(result: Entity<CustomerDTO>) {
                // On a failed result the server message is shown if there is one, and the fields
                // and pages keep what they had.
                if (!result.isSucessce) {
                    result.msg?.let { toast(it) }
                    return
                }
                customer = result.data
                carFragment.refreshId(result.data)
                peopleFragment.refreshId(result.data)
                // The info page's view exists only after the ViewPager has built that page;
                // otherwise the callback in initView fills it when the view appears.
                if (infoFragment.view != null) infoFragment.refreshData(result.data)
                workFragment.refreshData(result.data)
            }

            override fun onErrorData(msg: String) {
                toast(msg)
            }
        }).exeute()
    }

    /** 1: the info was saved (reload it); 2, 3: go on to the page goPage. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(message: MessageWrap) {
        // Any type outside 1 to 3 is ignored entirely, so other EventBus senders do not move the
        // pager.
        if (message.type !in 1..3) return
        if (message.type == 1) {
            // For example, saving a new customer's info arrives as type 1 with the server id,
            // which turns id 0 into that id and reloads, so the car and family pages get the id.
            id = message.id
            loadCustomer()
        }
        // Applies to all three types; goPage is a page index, so 0 to 3 here.
        view_pager.currentItem = message.goPage
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this the bus keeps a reference to the destroyed activity and would keep calling
        // onGetMessage on it.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Pass 0 as id to add a customer; any other id loads that customer for editing.
         */
        fun StartActivity(activity: Activity, id: Long, title: String) {
            val intent = Intent(activity, AddCustHoNewActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("title", title)
            activity.startActivity(intent)
        }
    }
}
