/*
 * Loads one AEFI report by the id in the launching intent and spreads its parts over a set of
 * collapsible section views. initView reads the id and asks the presenter for the report, and then
 * wires each section header to open or close its body. The presenter reports back through the
 * AddAEFIView callbacks: setAefiInfo fills the sections, error shows a toast, and setSaveSucess
 * toasts and closes the screen. The StartActivity helper and the ARouter route are two ways to
 * open this screen, and both depend on the same "id" extra.
 */
package com.velveno.aefi.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velveno.aefi.R
import com.velveno.aefi.contraller.AddAEFIController
import com.velveno.aefi.presenter.impl.AddAEFIPresenterImpl
import com.velveno.aefi.view.AEFIAddCompanyLook
import com.velveno.aefi.view.AEFIAddDiagnosisLook
import com.velveno.aefi.view.AEFIAddOtherLook
import com.velveno.aefi.view.AEFIAddOtherVaccineLook
import com.velveno.aefi.view.AEFIAddPeopleLook
import com.velveno.aefi.view.AEFIAddSymptomLook
import com.velveno.aefi.view.AEFIAddVaccineLook
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.AefiInfoBean
import com.velveno.base.utils.Utils
import com.velveno.base.widget.toast.T

/**
 * Registers this screen with ARouter under this path. A caller using the route must still put a
 * Long "id" extra, or the screen asks for report 0.
 */
@Route(path = "/details_aefi/activity")
class AEFIDetailsActivity : BaseActivity(), AddAEFIController.AddAEFIView {
    /**
     * Report id taken from the intent. It is 0 when the extra is missing, because of the default
     * given to getLongExtra.
     */
    private var id_2: Long? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_side_effects_details
    }

    /**
     * Built on first use in initView. It receives this activity as its view, so its results come
     * back through setAefiInfo, error and setSaveSucess.
     */
    private val pressenter: AddAEFIPresenterImpl by lazy { AddAEFIPresenterImpl(this) }
    override fun initView(savedInstanceState: Bundle?) {
        id_2 = intent.getLongExtra("id", 0)
        setTitle("AEFI报告")
        // Sends the id as decimal text, so 42 becomes "42". The report arrives later through
        // setAefiInfo, not as a return value.
        pressenter.getAefiById(id_2.toString() + "")
        // The title row here and the row set up below toggle the same vaccine section, so a tap on
        // either one opens or closes it.
        findViewById<View>(R.id.tv_title_jz).setOnClickListener {
            Utils.hideKeyboard(this)
            // Open or closed is read from the body's current visibility rather than from a
            // separate flag. GONE becomes VISIBLE with the up arrow, and any other state becomes
            // GONE with the down arrow.
            if (findViewById<AEFIAddVaccineLook>(R.id.IncludeSideAddVaccine).visibility == View.GONE) {
                findViewById<AEFIAddVaccineLook>(R.id.IncludeSideAddVaccine).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.tv_img_vaccine).setBackgroundResource(R.mipmap.icon_room_up)
            } else {
                findViewById<AEFIAddVaccineLook>(R.id.IncludeSideAddVaccine).visibility = View.GONE
                findViewById<ImageView>(R.id.tv_img_vaccine).setBackgroundResource(R.mipmap.icon_room_down)
            }
        }
        findViewById<LinearLayout>(R.id.include_side_add_vaccine).setOnClickListener {
            Utils.hideKeyboard(this)
            if (findViewById<AEFIAddVaccineLook>(R.id.IncludeSideAddVaccine).visibility == View.GONE) {
                findViewById<AEFIAddVaccineLook>(R.id.IncludeSideAddVaccine).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.tv_img_vaccine).setBackgroundResource(R.mipmap.icon_room_up)
            } else {
                findViewById<AEFIAddVaccineLook>(R.id.IncludeSideAddVaccine).visibility = View.GONE
                findViewById<ImageView>(R.id.tv_img_vaccine).setBackgroundResource(R.mipmap.icon_room_down)
            }
        }
        // Same toggle as the vaccine section, except that this arrow is the background of a
        // TextView rather than an ImageView; the sections below repeat the pattern.
        findViewById<LinearLayout>(R.id.ll_include_side_add_company).setOnClickListener {
            Utils.hideKeyboard(this)
            if (findViewById<AEFIAddCompanyLook>(R.id.IncludeSideAddCompany).visibility == View.GONE) {
                findViewById<AEFIAddCompanyLook>(R.id.IncludeSideAddCompany).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_img_company).setBackgroundResource(R.mipmap.icon_room_up)
            } else {
                findViewById<AEFIAddCompanyLook>(R.id.IncludeSideAddCompany).visibility = View.GONE
                findViewById<TextView>(R.id.tv_img_company).setBackgroundResource(R.mipmap.icon_room_down)
            }
        }
        findViewById<LinearLayout>(R.id.ll_IncludeSideAddPeople).setOnClickListener {
            Utils.hideKeyboard(this)
            if (findViewById<AEFIAddPeopleLook>(R.id.IncludeSideAddPeople).visibility == View.GONE) {
                findViewById<AEFIAddPeopleLook>(R.id.IncludeSideAddPeople).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_img_people).setBackgroundResource(R.mipmap.icon_room_up)
            } else {
                findViewById<AEFIAddPeopleLook>(R.id.IncludeSideAddPeople).visibility = View.GONE
                findViewById<TextView>(R.id.tv_img_people).setBackgroundResource(R.mipmap.icon_room_down)
            }
        }
        findViewById<LinearLayout>(R.id.ll_IncludeSideAddSymptom).setOnClickListener {
            Utils.hideKeyboard(this)
            if (findViewById<AEFIAddSymptomLook>(R.id.IncludeSideAddSymptom).visibility == View.GONE) {
                findViewById<AEFIAddSymptomLook>(R.id.IncludeSideAddSymptom).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_img_symptom).setBackgroundResource(R.mipmap.icon_room_up)
            } else {
                findViewById<AEFIAddSymptomLook>(R.id.IncludeSideAddSymptom).visibility = View.GONE
                findViewById<TextView>(R.id.tv_img_symptom).setBackgroundResource(R.mipmap.icon_room_down)
            }
        }
        findViewById<LinearLayout>(R.id.ll_IncludeSideAddDiagnosis).setOnClickListener {
            Utils.hideKeyboard(this)
            if (findViewById<AEFIAddDiagnosisLook>(R.id.IncludeSideAddDiagnosis).visibility == View.GONE) {
                findViewById<AEFIAddDiagnosisLook>(R.id.IncludeSideAddDiagnosis).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_img_diagnosis).setBackgroundResource(R.mipmap.icon_room_up)
            } else {
                findViewById<AEFIAddDiagnosisLook>(R.id.IncludeSideAddDiagnosis).visibility = View.GONE
                findViewById<TextView>(R.id.tv_img_diagnosis).setBackgroundResource(R.mipmap.icon_room_down)
            }
        }
        findViewById<LinearLayout>(R.id.ll_IncludeSideAddOtherMessage).setOnClickListener {
            Utils.hideKeyboard(this)
            if (findViewById<AEFIAddOtherLook>(R.id.IncludeSideAddOtherMessage).visibility == View.GONE) {
                findViewById<AEFIAddOtherLook>(R.id.IncludeSideAddOtherMessage).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_img_other).setBackgroundResource(R.mipmap.icon_room_up)
            } else {
                findViewById<AEFIAddOtherLook>(R.id.IncludeSideAddOtherMessage).visibility = View.GONE
                findViewById<TextView>(R.id.tv_img_other).setBackgroundResource(R.mipmap.icon_room_down)
            }
        }
        // Toggles the cancellation remark text itself. Its surrounding block is shown or hidden by
        // setAefiInfo according to the report state.
        findViewById<LinearLayout>(R.id.ll_cancel).setOnClickListener {
            Utils.hideKeyboard(this)
            if (findViewById<TextView>(R.id.tv_cancel).visibility == View.GONE) {
                findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_img_cancel).setBackgroundResource(R.mipmap.icon_room_up)
            } else {
                findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
                findViewById<TextView>(R.id.tv_img_cancel).setBackgroundResource(R.mipmap.icon_room_down)
            }
        }
    }

    /**
     * Latest report given by the presenter; only setAefiInfo reads it.
     */
    private var aefiInfoBean: AefiInfoBean? = null
    /**
     * Presenter callback carrying the fetched report. Diagnosis is filled first, then the cancel
     * block, then the vaccination records, then the remaining sections.
     */
    override fun setAefiInfo(bean: AefiInfoBean) {
        aefiInfoBean = bean
        findViewById<AEFIAddDiagnosisLook>(R.id.IncludeSideAddDiagnosis).setData(aefiInfoBean?.aefiDiagnosis)
        var aefiInoculation: List<AefiInfoBean.AefiInoculationBean>? = aefiInfoBean?.aefiInoculation
        // Only state 2 shows the cancel block. The remark is shown as "-" when it is null or
        // empty, so the row never appears blank.
        if (bean.state == 2) {
            findViewById<View>(R.id.ll_all_cancel).visibility = View.VISIBLE
            if (TextUtils.isEmpty(bean.remark)) {
                findViewById<TextView>(R.id.tv_cancel).text = "-"
            } else {
                findViewById<TextView>(R.id.tv_cancel).text = bean.remark
            }
        } else {
            findViewById<View>(R.id.ll_all_cancel).visibility = View.GONE
        }
        // With no records, the vaccine views keep whatever the layout gives them.
        if (aefiInoculation == null || aefiInoculation.isEmpty()) {
        } else if (aefiInoculation.size == 1) {
            // A single vaccination record takes the product details from the report itself
            var bean1 = aefiInoculation[0]
            // Copies the product fields of the report onto the single record object in the list
            // before display. With two or three records, each record keeps its own product fields.
            bean1.skuId = bean.skuId
            bean1.mfrsId = bean.mfrsId
            bean1.mfrsName = bean.mfrsName
            bean1.commonName = bean.commonName
            bean1.specs = bean.specs
            bean1.sku = bean.sku
            findViewById<AEFIAddVaccineLook>(R.id.IncludeSideAddVaccine).setData(bean1)
        } else if (aefiInoculation.size == 2) {
            var bean1 = aefiInoculation[0]
            findViewById<AEFIAddVaccineLook>(R.id.IncludeSideAddVaccine).setData(bean1)
            var bean2 = aefiInoculation[1]
            findViewById<AEFIAddOtherVaccineLook>(R.id.aefi_add_vaccine_1).setData(bean2)
            findViewById<AEFIAddOtherVaccineLook>(R.id.aefi_add_vaccine_1).visibility = View.VISIBLE
        } else if (aefiInoculation.size == 3) {
            var bean1 = aefiInoculation[0]
            findViewById<AEFIAddVaccineLook>(R.id.IncludeSideAddVaccine).setData(bean1)
            var bean2 = aefiInoculation[1]
            findViewById<AEFIAddOtherVaccineLook>(R.id.aefi_add_vaccine_1).setData(bean2)
            var bean3 = aefiInoculation[2]
            findViewById<AEFIAddOtherVaccineLook>(R.id.aefi_add_vaccine_2).setData(bean3)
            findViewById<AEFIAddOtherVaccineLook>(R.id.aefi_add_vaccine_1).visibility = View.VISIBLE
            findViewById<AEFIAddOtherVaccineLook>(R.id.aefi_add_vaccine_2).visibility = View.VISIBLE
        }
        // These sections are filled whatever the vaccination count is. A null part of the report
        // is passed to setData as null.
        findViewById<AEFIAddOtherLook>(R.id.IncludeSideAddOtherMessage).setData(aefiInfoBean?.aefiOther)
        findViewById<AEFIAddPeopleLook>(R.id.IncludeSideAddPeople).setData(aefiInfoBean?.aefiRecipient)
        findViewById<AEFIAddSymptomLook>(R.id.IncludeSideAddSymptom).setData(aefiInfoBean?.aefiSituation)
        findViewById<AEFIAddCompanyLook>(R.id.IncludeSideAddCompany).setData(aefiInfoBean?.aefiUnit)
    }

    /**
     * Save callback: hides the loading state, confirms with a toast and closes the screen. The
     * type argument is not used.
     */
    override fun setSaveSucess(type: Int) {
        hideLeading()
        T.showShort("操作成功")
        finish()
    }

    /**
     * Hides the loading state and shows the presenter's message. The screen stays open, so the
     * user can retry or go back.
     */
    override fun error(message: String) {
        hideLeading()
        T.showShort(message)
    }

    /**
     * Required by AddAEFIView; this screen does nothing with list results.
     */
    override fun setList(bean: String) {

    }

    companion object {
        /**
         * Puts the id as a Long under "id", the key and type that initView reads.
         */
        fun StartActivity(activity: Activity, id: Long) {
            val intent = Intent(activity, AEFIDetailsActivity::class.java)
            intent.putExtra("id", id)
            activity.startActivity(intent)
        }
    }
}
