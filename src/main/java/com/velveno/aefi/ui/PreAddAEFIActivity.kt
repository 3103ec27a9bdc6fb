/*
 * Walks the user through picking an area, then a clinic in that area, then a product (SKU) from
 * that clinic, before creating a report draft. Area and clinic lists come from the presenter,
 * which calls back into setAreaList and setUserClinicList. Each choice clears the choices below
 * it, because clinics depend on the county and SKUs on the clinic. Pressing next sends the ids to
 * the presenter; on success setSaveSucess announces a refresh, opens the detail editor with the
 * new id and closes this screen.
 */
package com.velveno.aefi.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.velveno.aefi.R
import com.velveno.aefi.contraller.PreAddAEFIController
import com.velveno.aefi.presenter.impl.PreAddAEFIPresenter
import com.velveno.base.activity.BaseActivity
import com.velveno.base.bean.AefiUserClinicBean
import com.velveno.base.bean.ProvinceCityCountyBean
import com.velveno.base.dialog.ButtomDialog
import com.velveno.base.task.AddressNetPickTask
import com.velveno.base.utils.ActivityUtils
import com.velveno.base.utils.LiveDataBus
import com.velveno.base.widget.toast.T
import kotlinx.android.synthetic.main.activity_pre_add_aefi.*

class PreAddAEFIActivity : BaseActivity(), PreAddAEFIController.AddAEFIView {
    // Created on first use with this activity as its view, so the presenter's results arrive
    // through the AddAEFIView callbacks.
    private val presenter: PreAddAEFIPresenter by lazy { PreAddAEFIPresenter(this) }

    // The last picked area names, empty until the first pick, are passed back to the picker task
    // each time it runs.
    private var provinceString = ""
    private var cityString = ""
    private var countyString = ""

    // A null id means that level is not chosen yet; a null countyId stops the clinic list from
    // loading.
    private var provinceId: Int? = null
    private var cityId: Int? = null
    private var countyId: Int? = null
    // aefiUserClinic is the chosen clinic and its userClinicList holds the SKU options, while
    // userClinicBean is the chosen SKU.
    var aefiUserClinic: AefiUserClinicBean? = null
    var userClinicBean: AefiUserClinicBean? = null

    companion object {
        fun StartActivity(activity: Activity) {
            activity.startActivity(Intent(activity, PreAddAEFIActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_pre_add_aefi

    override fun initView(savedInstanceState: Bundle?) {
        setTitle("创建AEFI报告")
        ll_select_area.setOnClickListener {
            presenter.getAreaList()
        }
        ll_select_product.setOnClickListener {
            // The SKU list comes only from the chosen clinic, so no clinic and a clinic without a
            // list both give the same message.
            if (aefiUserClinic == null) {
                T.showShort("暂无涉及SKU")
                return@setOnClickListener
            }
            if (aefiUserClinic!!.userClinicList == null) {
                T.showShort("暂无涉及SKU")
                return@setOnClickListener
            }
            setProduct(aefiUserClinic!!.userClinicList!!)
        }
        ll_select_mechanism.setOnClickListener {
            if (countyId == null) {
                T.showShort("请先选择区域")
                return@setOnClickListener
            }
            presenter.getUserClinic(countyId!!)
        }

        tv_aefi_next.setOnClickListener {
            // Every value may still be null here, and it is passed to the presenter as it is.
            presenter.nextAddAefi(provinceId, cityId, countyId, aefiUserClinic?.clinicId, userClinicBean?.skuId)
        }
    }

    override fun setSaveSucess(aefiId: Long) {
        // Posts true on the shared "autoRefresh" channel so its listeners reload, then replaces
        // this screen with the editor, so going back skips this screen.
        LiveDataBus.get().getChannel("autoRefresh").value = true
        AddAEFIActivity.StartActivity(this, aefiId)
        finish()
    }

    fun setProduct(data: ArrayList<AefiUserClinicBean>) {
        if (data.isEmpty()) {
            T.showShort("暂无涉及SKU")
            return
        }
        val dialog = ButtomDialog<AefiUserClinicBean>(this)
        // The current SKU is passed in as the dialog's existing selection.
        dialog.setData("选择涉及SKU", data, userClinicBean, object : ButtomDialog.OnDialogSelectOnClickLister<AefiUserClinicBean> {
            override fun onClicker(bean: AefiUserClinicBean) {
                dialog.dismiss()
                userClinicBean = bean
                tv_select_product.text = bean.sku
            }
        }).show()
    }

    fun setMechanism(data: ArrayList<AefiUserClinicBean>) {
        if (data.isEmpty()) {
            T.showShort("暂无机构名称")
            return
        }
        val dialog = ButtomDialog<AefiUserClinicBean>(this)
        dialog.setData("选择机构名称", data, aefiUserClinic, object : ButtomDialog.OnDialogSelectOnClickLister<AefiUserClinicBean> {
            override fun onClicker(bean: AefiUserClinicBean) {
                dialog.dismiss()
                aefiUserClinic = bean
                tv_select_mechanism.text = bean.clinicName
                // A new clinic makes the old SKU invalid. If the clinic has exactly one SKU, it is
                // picked at once; with zero or two or more, the product field stays empty.
                userClinicBean = null
                tv_select_product.text = ""
                if (bean.userClinicList?.size == 1) {
                    userClinicBean = bean.userClinicList[0]
                    tv_select_product.text = userClinicBean?.sku
                }
            }
        }).show()
    }

    override fun setAreaList(bean: ArrayList<ProvinceCityCountyBean>) {
        if (bean.isEmpty()) {
            T.showShort("暂无地区")
            return
        }
        // The picker runs on whatever activity is on top, not necessarily this one.
        val task = AddressNetPickTask(ActivityUtils.getTopActivity())
        task.setData(bean)
        task.setHideProvince(false)
        task.setHideCounty(false)
        task.setCallback(object : AddressNetPickTask.Callback {
            override fun onAddressInitFailed() {
                T.showShort("数据初始化失败")
            }

            // A level the picker leaves out is stored as empty text.
            override fun onAddressPicked(province: ProvinceCityCountyBean?, city: ProvinceCityCountyBean?, county: ProvinceCityCountyBean?) {
                provinceId = province?.areaId
                cityId = city?.areaId
                countyId = county?.areaId
                provinceString = province?.name ?: ""
                cityString = city?.name ?: ""
                countyString = county?.name ?: ""
                tv_select_area.text = "${province?.name}-${city?.name}-${county?.name}"
                // The clinic and SKU depend on the county, so a new area clears both.
                aefiUserClinic = null
                tv_select_mechanism.text = ""
                userClinicBean = null
                tv_select_product.text = ""
            }
        })
        task.execute(provinceString, cityString, countyString)
    }

    override fun setUserClinicList(bean: ArrayList<AefiUserClinicBean>) {
        // An empty clinic list is reported through error() and no dialog opens, so the empty check
        // in setMechanism is not reached from here.
        if (bean.isEmpty()) {
            error("该区域没有门诊")
        } else {
            setMechanism(bean)
        }
    }

    override fun error(message: String) {
        T.showShort(message)
    }

}
