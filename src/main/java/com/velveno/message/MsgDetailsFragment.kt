/*
 * Shows the details of one message, taken either from push notification extras or from a locally
 * stored task looked up by id. initView picks the source, fills the title, time and content views,
 * colours text in parentheses through Html.fromHtml, and sets a click on the content that leads to
 * contract or customer details. Both navigation methods first fetch the route list from the
 * server, store the raw response in homeJson, and navigate only when the needed module appears in
 * that list.
 */
package com.velveno.message

import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.gyf.immersionbar.ImmersionBar
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.utils.NetUtils
import com.velveno.base.utils.SpUtils
import com.velveno.base.utils.TimeUtils
import com.velveno.base.widget.toast.T
import com.velveno.message.bean.ResultHomeItem
import com.velveno.message.dao.MegeRepository
import org.json.JSONException
import org.json.JSONObject

@Route(path = "/msgdetails/fragment")
class MsgDetailsFragment : BaseFragment() {
    /**
     * Delegated to SpUtils under the key "homeJson" with an empty-string default; each navigation
     * method overwrites it with the fetched route list and parses it straight back.
     */
    private var homeJson by SpUtils("homeJson", "")
    override fun getLayoutId(): Int {
        return R.layout.fragment_msg_details
    }

    override fun initView() {

        ImmersionBar.with(this)
            .fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white)
            .navigationBarColor(R.color.white).init();
        ARouter.getInstance().inject(this);
        requireActivity().findViewById<ImageView>(R.id.iv_left_back).setOnClickListener {
            requireActivity().finish()
        }
        // Without extras nothing is filled in and the views keep their layout defaults.
        if (requireActivity().getIntent().getExtras() != null) {
            //获取传递过来的Bundle参数key值
            val id = requireActivity().getIntent().getExtras()!!.getInt("id", -1)
            // An id of -1 means no "id" extra was passed, so the message is read from the JPush
            // keys; any other id is looked up in the repository.
            if (id == -1) {
                val title =
                    requireActivity().getIntent().getExtras()!!
                        .getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE")
                var message =
                    requireActivity().getIntent().getExtras()!!
                        .getString("cn.jpush.android.ALERT")
                var orderId = ""
                var customerId = ""

                val at =
                    requireActivity().getIntent().getExtras()!!.getString("cn.jpush.android.EXTRA")
                try {
                    // A missing extra becomes "{}", whose length is 0, so no ids are parsed; a
                    // malformed string throws JSONException, which is caught below, leaving
                    // message unchanged and no click listener set, while the title, time and
                    // content are still filled.
                    val json = JSONObject(at ?: "{}")

                    if (json.length() > 0) {
                        if (!json.isNull("orderId")) {
                            orderId = json.getString("orderId")
                            if (!TextUtils.isEmpty(orderId)) {
                                getView()!!.findViewById<TextView>(R.id.tv_content)
                                    .setOnClickListener {
                                        goOrderDetails(
                                            orderId
                                        )
                                    }
                                if (message != null && !TextUtils.isEmpty(message)) {
                                    // Keeps the parentheses and colours their content, e.g. "Order
                                    // (A12) done" becomes "Order (<font
                                    // color='#3D7EFF'>A12</font>) done".
                                    message = message.replace("(", "(<font color='#3D7EFF'>")
                                    message = message.replace(")", "</font>)")
                                }

                            }


                        }
                        if (!json.isNull("customerId")) {
                            customerId = json.getString("customerId")

                            if (!TextUtils.isEmpty(customerId)) {
                                // When both ids are present, this listener replaces the order
                                // listener set above, so a tap opens only the customer flow.
                                getView()!!.findViewById<TextView>(R.id.tv_content)
                                    .setOnClickListener {
                                        goCustomerDetails(
                                            customerId
                                        )
                                    }
                                if (message != null && !TextUtils.isEmpty(message)) {
                                    // Unlike the order case, the parentheses themselves are
                                    // dropped: "(Li)" becomes "<font color='#3D7EFF'>Li</font>".
                                    message = message!!.replace("(", "<font color='#3D7EFF'>")
                                    message = message.replace(")", "</font>")
                                }

                            }


                        }
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                getView()!!.findViewById<TextView>(R.id.tv_title_msg).text = title
                // The time shown comes from TimeUtils, not from the push payload.
                getView()!!.findViewById<TextView>(R.id.tv_time).text =
                    TimeUtils.getStringTodayShif()
                getView()!!.findViewById<TextView>(R.id.tv_content).text = Html.fromHtml(message)

            } else {

                // A null result skips all view updates, and the task is not marked read.
                val taskById = MegeRepository.getInstance(activity).getTaskById(id)
                if (null != taskById) {
                    getView()!!.findViewById<TextView>(R.id.tv_title_msg).text = taskById.title
                    getView()!!.findViewById<TextView>(R.id.tv_time).text =
                        "发布时间：" + taskById.time
                    var newSpanned = taskById.content
                    // Applies the same order markup as the push path, so both sources render
                    // parenthesised text alike.
                    if (taskById.getOrderId() != null && (newSpanned != null || !TextUtils.isEmpty(newSpanned))) {
                        newSpanned = newSpanned.replace("(", "(<font color='#3D7EFF'>")
                        newSpanned = newSpanned.replace(")", "</font>)")
                    }
                    if (taskById.getCustomerId() != null && (newSpanned != null || !TextUtils.isEmpty(
                            newSpanned
                        ))
                    ) {
                        newSpanned = newSpanned.replace("(", "<font color='#3D7EFF'>")
                        newSpanned = newSpanned.replace(")", "</font>")
                    }
                    Log.d("xxxxxx", newSpanned)
                    getView()!!.findViewById<TextView>(R.id.tv_content)
                        .setText(Html.fromHtml(newSpanned))
                    // The task is marked read and written back before the click listener is set,
                    // so opening the details is enough to change its read state.
                    taskById.setRead(true)
                    MegeRepository.getInstance(activity).updateTask(taskById)
                    // Both ids are checked on each tap; if a task has both, both navigation flows
                    // start.
                    getView()!!.findViewById<TextView>(R.id.tv_content).setOnClickListener {
                        val orderId = taskById.orderId
                        if (!TextUtils.isEmpty(orderId)) {
                            goOrderDetails(orderId)
                        }
                        val customerId = taskById.customerId
                        if (!TextUtils.isEmpty(customerId)) {
                            goCustomerDetails(customerId)
                        }
                    }
                }


            }
        }
    }

    /**
     * 跳转订单详情
     */
    private fun goOrderDetails(orderId: String) {
        // Returns with no toast when variable is empty, so the tap does nothing visible.
        if (TextUtils.isEmpty(variable)) {
            return
        }
        // Shows a toast and skips the request when there is no connection.
        if (!NetUtils.isNetWorkConnected(context)) {
            T.showShort("网络异常")
            return
        }
        scopeNetLife {
            // The request sends variable as the Authorization header; the awaited string is stored
            // in homeJson and then parsed into ResultHomeItem.
            homeJson = Get<String>("/tgsAPI/menu/getRouters?pcOrApp=1&status=0&visible=0") {
                addHeader("Authorization", variable)
            }.await()
            var isContDetail = false
            val list = GsonUtils.fromJson(homeJson, ResultHomeItem::class.java).data
            // Scans every entry without breaking early; one matching androidComponent is enough to
            // set the flag.
            for (i in list.indices) {
                if ("/main_contract/activity" == list[i].androidComponent) {
                    isContDetail = true
                }
            }
            if (isContDetail) {
                //跳转合同详情页，传递订单id
                ARouter.getInstance().build("/contractdetail/activity").withString("orderId", orderId)
                    .navigation()
            } else {
                T.showShort("需开通合同管理模块查看合同详情")
            }


        }.catch {
            T.showShort("需开通合同管理模块查看合同详情")
        }
    }

    /**
     * 跳转客户详情
     */
    private fun goCustomerDetails(customerId: String) {
        if (TextUtils.isEmpty(variable)) {
            return
        }
        if (!NetUtils.isNetWorkConnected(context)) {
            T.showShort("网络异常")
            return
        }
        scopeNetLife {
            // Same flow as goOrderDetails, but it looks for "/customer/activity" and opens
            // "/lookCustomer/activity" with the id passed under the key "id".
            homeJson = Get<String>("/tgsAPI/menu/getRouters?pcOrApp=1&status=0&visible=0") {
                addHeader("Authorization", variable)
            }.await()
            var isCustomerDetail = false
            val list = GsonUtils.fromJson(homeJson, ResultHomeItem::class.java).data
            for (i in list.indices) {
                if ("/customer/activity" == list[i].androidComponent) {
                    isCustomerDetail = true
                }
            }
            if (isCustomerDetail) {
                //跳转客户详情页
                ARouter.getInstance().build("/lookCustomer/activity").withString("id", customerId)
                    .navigation()
            } else {
                T.showShort("需开通客情管理模块查看客情详情")
            }


        }.catch {
            // Failures here also show the missing-module toast, just as in the order flow.
            T.showShort("需开通客情管理模块查看客情详情")
        }
    }
}
