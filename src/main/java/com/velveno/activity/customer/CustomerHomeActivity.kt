/*
 * Shows a contact-style list of customers grouped under pinyin initials, with a letter side bar
 * for jumping and a search dialog. Each onResume fetches "/tgsAPI/customer/list" with an
 * Authorization header. filledData sets each item's sort letter and loads the side bar's letters.
 * The list is then sorted into the List field and handed to the adapter. List is shared state: the
 * side-bar touch handler, the search dialog and the scroll listener all read it, and they assume
 * its order matches the adapter's rows.
 */
package com.velveno.activity.customer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.gyf.immersionbar.ImmersionBar
import com.velveno.R
import com.velveno.activity.customer.adapter.CustomersHomeAdapter
import com.velveno.activity.customer.dailog.SearchCustomerDialog
import com.velveno.activity.customer.manager.CustomerHomeManager
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.CistomerPeople
import com.velveno.base.utils.LiveDataBus
import com.velveno.base.utils.PinyinUtils
import com.velveno.base.utils.Utils
import com.velveno.base.view.sidebar.QuickSideBarView
import com.velveno.base.view.sidebar.listener.OnQuickSideBarTouchListener
import com.velveno.base.widget.toast.T
import com.velveno.date.PinyinComparator1
import com.velveno.date.ResultCustomer
import com.velveno.date.ResultCustomerData
import com.velveno.view.CustomerHomeView
import kotlinx.android.synthetic.main.activity_customer_home_new.*
import java.util.ArrayList
import java.util.Collections

/**
 * 简  述: 客户首页
 * 描  述: 客户首页
 */
@Route(path = "/customer/activity")
class CustomerHomeActivity : BaseActivity(), CustomerHomeView,
    CustomerHomeManager {
    /**
     * These views are looked up on first access rather than at construction, because findViewById
     * only works once a layout has been set.
     */
    override val ll_search_bar: LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.ll_search_bar)
    }
    override val item_empty: LinearLayout by lazy {
        findViewById<LinearLayout>(com.velveno.aefi.R.id.item_empty)
    }
    override val tv_replay: TextView by lazy {
        findViewById<TextView>(R.id.tv_replay)
    }
    /**
     * Holds the sorted customers last given to the adapter; it stays null until the first
     * non-empty load.
     */
    private var List: ArrayList<ResultCustomerData>? = null

    override fun onResume() {
        super.onResume()


        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(false)
            .statusBarColor(R.color.colorAccent).init()
        // This runs on every resume, so the list reloads whenever the screen comes back to the
        // foreground, such as after returning from the add screen opened by the right icon.
        scopeNetLife {
            //具体要执行的联网请求
            val customer = Get<ResultCustomer>("/tgsAPI/customer/list") {
                addHeader("Authorization", variable)
            }.await()
            if (customer.code == 200) {
                val data = customer.data as ArrayList<ResultCustomerData>
                if (data.isEmpty()) {
                    item_empty.visibility = View.VISIBLE
                    recyclerView_contact.visibility = View.GONE
                    // On an empty result the adapter and List keep their previous contents; they
                    // are only hidden.
                    return@scopeNetLife
                } else {
                    item_empty.visibility = View.GONE
                    recyclerView_contact.visibility = View.VISIBLE
                    //根据a-z进行排序源数据
                    this@CustomerHomeActivity.List = filledData(data, quick_sidrbar)
                    Collections.sort(List, PinyinComparator1())

                    if (data.isEmpty()) {
                        //如果接口返回的集合为空
                        item_empty.visibility = View.VISIBLE
                        recyclerView_contact.visibility = View.GONE
                        return@scopeNetLife
                    } else {
                        //集合不为空
                        item_empty.visibility = View.GONE
                        recyclerView_contact.visibility = View.VISIBLE
                        List?.let { adapter.replaceData(it) }
                    }
                    //回滚到第一条
                    recyclerView_contact.smoothScrollToPosition(0)
                }
            } else {
                val msg = customer.msg
                // Every non-200 reply shows its message as a toast. When the message contains the
                // authentication-failed or login-expired text, true is also posted to the
                // "exit_app" channel.
                if (msg.contains("认证失败") || msg.contains("登录状态已过期")) LiveDataBus.get().getChannel("exit_app")
                    .value = true
                T.showShort(msg)
            }
        }.catch {
            // Request or parsing failures end up here instead of in the code branch above.
            Utils.showError(it)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        window?.decorView?.setBackgroundColor(0xffffffff.toInt())
        iv_right_icon?.setOnClickListener { AddCustHoNewActivity.StartActivity(this as Activity, 0L, "新增客户信息") }
        // The scroll listener below queries this same lazily created manager instance.
        recyclerView_contact.layoutManager = linearLayoutManager
        recyclerView_contact.adapter = adapter

        quick_sidrbar.setOnQuickSideBarTouchListener(object : OnQuickSideBarTouchListener {
            override fun onLetterTouching(touching: Boolean) {
                //可以自己加入动画效果渐显渐隐
                customer_dialog.visibility = if (touching) View.VISIBLE else View.GONE
            }

            // The method scans List from the start for the first item carrying the touched letter
            // and scrolls it to the top. For example, with sort letters [#, A, A, C], touching "A"
            // gives i = 1. If no item matches, nothing scrolls.
            override fun onLetterChanged(letter: String, position: Int, y: Float) {
                //有change，则进行change的滑动
                customer_dialog.text = letter
                Utils.hideKeyboard(this@CustomerHomeActivity)
                System.out.println(letter)
                val size = List!!.size
                if (size > 0) {
                    for (i in 0 until size) {
                        if (List!![i].sortLetters == letter) {
                            (recyclerView_contact.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(i, 0)
                            break
                        }
                    }
                }
            }
        })

        ll_search_bar.setOnClickListener {
            // A new dialog is built on each tap and receives whatever List holds at that moment.
            val dialog = SearchCustomerDialog(this@CustomerHomeActivity)
            dialog.setData(List)
            dialog.show()
        }

        recyclerView_contact.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The method keeps the side bar in step with the list by highlighting the letter
                // of the first fully visible row. The position is -1 when no row is fully visible,
                // hence the early return.
                val findFirstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                if (findFirstCompletelyVisibleItemPosition < 0) return
                if (List != null) {
                    val letter = List!![findFirstCompletelyVisibleItemPosition].sortLetters
                    // The loop counts the bar's letters to find the index of the match. With bar
                    // letters [#, A, C] and a top row sorted under "C", setmChoose(2) is called.
                    var currentSelectedPosition = 0
                    val iterator = quick_sidrbar.letters.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next() == letter) {
                            quick_sidrbar.setmChoose(currentSelectedPosition)
                        }
                        currentSelectedPosition++
                    }
                }
            }
        })
        // Runs the CustomerHomeManager setup after the listeners above are attached.
        initView(this as Activity)
    }

    /**
     * Hides the loading indicator before showing the message.
     */
    override fun error(message: String) {
        hideLeading()
        toast(message)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_customer_home_new
    }

    override fun initData(data: ArrayList<CistomerPeople>) {

    }

    /**
     * A single adapter instance is shared with CustomerHomeManager through this overridden
     * property.
     */
    override val adapter: CustomersHomeAdapter by lazy {
        CustomersHomeAdapter()
    }
    private val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this)
    }


    /**
     * 按拼音首字母设置排序字母，并把首字母填充到侧边栏
     */
    private fun filledData(date: ArrayList<ResultCustomerData>, quick_sidrbar: QuickSideBarView): ArrayList<ResultCustomerData> {
        val mSortList = ArrayList<ResultCustomerData>()
        val List1 = ArrayList<String>()//设置的bar().setLetters()需要使用此数据
        // The whole-string match accepts exactly one character from A to Z. Any other initial,
        // such as a digit, is grouped under "#".
        val regex = Regex("[A-Z]")

        for (sortModel in date) {
            //汉字转换成拼音
            val pingYin = PinyinUtils.getPingYin(sortModel.name)
            // Only the first pinyin character counts, so a name starting with 张 yields "Z".
            val sortString = pingYin.substring(0, 1).toUpperCase()

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches(regex)) {
                sortModel.sortLetters = sortString
                mSortList.add(sortModel)
            } else {
                sortModel.sortLetters = "#"
                mSortList.add(sortModel)
            }
            // Each distinct sort letter is added once, in first-seen order; the sort below
            // puts them in alphabetical order before they go to the side bar.
            val sideLetter = if (sortString.matches(regex)) sortString else "#"
            if (!List1.contains(sideLetter)) {
                List1.add(sideLetter)
            }
        }

        // "#" has a lower character code than the letters, so it always sorts first. For example,
        // first-seen [Z, #, A] becomes [#, A, Z].
        List1.sort()
        quick_sidrbar.let {
            it.setLetters(List1)
        }
        // The returned list is new, but it holds the same item objects, now with sortLetters
        // filled in.
        return mSortList
    }

    override fun initView(activity: Activity) {
        // The interface is named in the super call so that CustomerHomeManager's own
        // implementation of initView(Activity) is the one invoked.
        super<CustomerHomeManager>.initView(activity)
    }
    companion object {
        fun startActivity(appCompatActivity: Activity) {
            val intent = Intent(appCompatActivity, CustomerHomeActivity::class.java)
            appCompatActivity.startActivity(intent)
        }
    }
}
