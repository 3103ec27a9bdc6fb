/*
 * A form section for the unit part of an AEFI report. bean and clinic are the state shared between
 * its paths. setData shows a given AefiUnitBean and keeps it. Clicking the CDC row fetches the
 * superior CDCs for that bean's aefiId and shows a bottom picker, whose choice is stored in clinic
 * and shown as text. getData then writes the edit fields and the chosen CDC back into the bean,
 * creating one when none was set, and returns it.
 */
package com.velveno.aefi.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.velveno.aefi.R
import com.velveno.base.bean.AefiInfoBean
import com.velveno.base.bean.CdcVOList
import com.velveno.base.bean.Entity
import com.velveno.base.dialog.ButtomDialog
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.postCdcByClinic
import com.velveno.base.widget.toast.T

import java.util.ArrayList

class AEFIAddCompany @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    /**
     * Held by reference from setData or created by getData, so getData mutates the caller's object
     * in place.
     */
    var bean: AefiInfoBean.AefiUnitBean? = null
    /**
     * Null until a CDC is picked. It is passed to the picker as the current selection and
     * overrides the bean's cdcId in getData.
     */
    var clinic: CdcVOList? = null

    init {
        inflate(context, R.layout.activity_side_add_company, this)
        initView()
    }

    fun initView() {


        findViewById<LinearLayout>(R.id.ll_ji_kong).setOnClickListener {


            // The aefiId comes from the bean set by setData or an earlier getData.
            val url = "/tgsAPI/aefi/getCdcByClinic?aefiId=${bean?.aefiId}"
            postCdcByClinic(url, object : ResponseHandler<Entity<ArrayList<CdcVOList>>>() {
                override fun onErrorData(paramString: String) {
                    T.showShort(paramString)
                }

                override fun onSuccessData(result: Entity<ArrayList<CdcVOList>>) {
                    if (result.isSucessce) {
                        showSJJKDialog(result.data!!)
                    } else {
                        T.showShort(result.msg)
                    }
                }
            }).exeute()
        }

    }

    fun showSJJKDialog(item: ArrayList<CdcVOList>) {
        // An empty list shows a toast and opens no picker.
        if (item.isEmpty()) {
            T.showShort("暂无上级疾控数据")
            return
        }

        val dialog = ButtomDialog<CdcVOList>(context)
        dialog.setData(
            "选择上级疾控", item, clinic,
            object : ButtomDialog.OnDialogSelectOnClickLister<CdcVOList> {
                override fun onClicker(bean: CdcVOList) {
                    dialog.dismiss()
                    clinic = bean
                    findViewById<TextView>(R.id.tv_ji_kong).text = bean.cdcName
                }
            }).show()

    }

    /**
     * Fields are written in order and the checks throw partway through. For example, a
     * 12-character CDC contact throws after cdcId and clinicPhone are already stored but before
     * linkman and clinicLinkman are.
     */
    @Throws(Exception::class)
    fun getData(aefiId: Int): AefiInfoBean.AefiUnitBean {
        if (bean == null) {
            bean = AefiInfoBean.AefiUnitBean().apply {
                this.aefiId = aefiId
            }
        }
        // Without a pick, cdcId keeps whatever the bean already had.
        if (clinic != null) bean?.apply { cdcId = clinic?.cdcId!! }
        bean?.apply {
            clinicPhone = findViewById<EditText>(R.id.et_clinicPhone).text.toString().trim()
        }
        findViewById<EditText>(R.id.et_linkman).text.toString().trim().apply {
            // The check runs on the trimmed text, so a name of 10 characters passes and 11 throws.
            if (!TextUtils.isEmpty(this) && this.length > 10) {
                throw Exception("疾控联系人不能超过10个字符")
            }
            bean?.linkman = this
        }
        findViewById<EditText>(R.id.et_clinicLinkman).text.toString().trim().apply {
            if (!TextUtils.isEmpty(this) && this.length > 10) {
                throw Exception("门诊联系人不能超过10个字符")
            }
            bean?.clinicLinkman = this
        }
        bean?.apply { phone = findViewById<EditText>(R.id.et_phone).text.toString().trim() }
        // Non-null here because a missing bean was created at the start.
        return bean!!
    }

    fun setData(beans: AefiInfoBean.AefiUnitBean?) {

        // A null argument leaves the previous bean and all shown fields unchanged.
        if (beans == null) return
        bean = beans
        findViewById<TextView>(R.id.tv_area).text = beans.area
        findViewById<TextView>(R.id.tv_meng_select).text = beans.clinicName
        findViewById<TextView>(R.id.tv_ji_kong).text = beans.cdcName

        findViewById<EditText>(R.id.et_clinicLinkman).setText(beans.clinicLinkman) // 门诊联系人
        findViewById<EditText>(R.id.et_clinicPhone).setText(beans.clinicPhone)  // 门诊联系电话
        findViewById<EditText>(R.id.et_linkman).setText(beans.linkman) // 疾控联系人
        findViewById<EditText>(R.id.et_phone).setText(beans.phone)
    }


}
