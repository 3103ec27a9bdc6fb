/*
 * Shows one customer's details as label and value rows, reloading them every time the screen comes
 * to the front. The id is read in initView from either a Long or a String extra, the request runs
 * in onResume, and the result is turned into rows by rows(), which maps the server's codes to
 * words. Coming back from the edit screen therefore shows the saved changes without any extra
 * call.
 */
package com.velveno.activity.customer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.velveno.R
import com.velveno.adapter.LookCustomerInfoAdapter
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.CustomerDTO
import com.velveno.base.bean.Entity
import com.velveno.base.bean.LookCustomerInfo
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.CustomerInfoRequest
import kotlinx.android.synthetic.main.activity_look_customer_info.*

/**
 * 客户详情: the customer's fields, a row each; a phone row dials. The right icon edits the customer.
 * Started with a Long "id", or through ARouter with a String "id".
 */
@Route(path = "/lookCustomer/activity")
class LookCustomerInfoActivity : BaseActivity() {
    private var id = 0L
    private val adapter by lazy { LookCustomerInfoAdapter() }

    override fun getLayoutId() = R.layout.activity_look_customer_info

    override fun initView(savedInstanceState: Bundle?) {
        setTitle("客户详情")
        // Reading the extra as Any and going through toString covers both starters: a Long 42 and
        // a String "42" both give 42; a missing or non-numeric extra gives 0.
        id = intent.extras?.get("id")?.toString()?.toLongOrNull() ?: 0L
        recyclerView_info.adapter = adapter
        // The edit screen receives the same id this screen loaded.
        iv_right_icon?.setOnClickListener { AddCustHoNewActivity.StartActivity(this, id, "编辑客户信息") }
    }

    // Runs on every return to the screen, so edits saved in AddCustHoNewActivity are fetched
    // again.
    override fun onResume() {
        super.onResume()
        CustomerInfoRequest("/tgsAPI/customer/$id", object : ResponseHandler<Entity<CustomerDTO>>() {
            override fun onSuccessData(result: Entity<CustomerDTO>) {
                // On a failed result the rows already shown stay as they are.
                if (result.isSucessce) adapter.updateList(rows(result.data)) else result.msg?.let { toast(it) }
            }

            override fun onErrorData(msg: String) {
                toast(msg)
            }
        }).exeute()
    }

    // Builds rows in a fixed order; missing values become blank rows rather than being dropped,
    // except phone numbers. Sex code "0" is 男, "1" is 女, anything else is blank.
    private fun rows(c: CustomerDTO): List<LookCustomerInfo> {
        val rows = arrayListOf(
            LookCustomerInfo("姓名:", c.name ?: ""),
            LookCustomerInfo("性别:", when (c.sex) { "0" -> "男"; "1" -> "女"; else -> "" }),
            LookCustomerInfo("地区:", c.areaArr ?: ""),
            LookCustomerInfo("生日:", c.birthdayString ?: "")
        )
        // The mobile field may hold several numbers joined by commas, giving one 电话 row each:
        // "a,b" gives two rows, null gives none, and an empty string gives one blank row.
        c.mobile?.split(",")?.forEach { rows.add(LookCustomerInfo("电话:", it)) }
        rows.add(LookCustomerInfo("单位:", c.orgName ?: ""))
        rows.add(LookCustomerInfo("职务:", c.orgPosition ?: ""))
        rows.add(LookCustomerInfo("科室:", c.orgOffice ?: ""))
        rows.add(LookCustomerInfo("单位地址:", c.orgAddress ?: ""))
        // Status "1" is 在职, "2" is 退休, "3" is 待业; any other code shows blank.
        rows.add(LookCustomerInfo("工作状态:", when (c.status) { "1" -> "在职"; "2" -> "退休"; "3" -> "待业"; else -> "" }))
        rows.add(LookCustomerInfo("地址:", c.address ?: ""))
        rows.add(LookCustomerInfo("微信:", c.weChat ?: ""))
        rows.add(LookCustomerInfo("爱好:", c.hobby ?: ""))
        rows.add(LookCustomerInfo("备注:", c.bz ?: ""))
        return rows
    }

    companion object {
        /**
         * Puts the id as a Long, which initView reads through toString.
         */
        fun StartActivity(context: Context, customerId: Long) {
            val intent = Intent(context, LookCustomerInfoActivity::class.java)
            intent.putExtra("id", customerId)
            context.startActivity(intent)
        }
    }
}
