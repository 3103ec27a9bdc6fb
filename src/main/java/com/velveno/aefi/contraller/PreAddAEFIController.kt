/*
 * Pairs the screen before an AEFI record exists with its presenter: areas load first, then the
 * clinics of a chosen county, then the selections are submitted. The view receives each list and
 * the new record's id.
 */
package com.velveno.aefi.contraller

import com.velveno.base.bean.AefiUserClinicBean
import com.velveno.base.bean.ProvinceCityCountyBean

interface PreAddAEFIController {

    interface AddAEFIView{
        fun setAreaList(bean:ArrayList<ProvinceCityCountyBean>)
        fun setUserClinicList(bean:ArrayList<AefiUserClinicBean>)
        fun setSaveSucess(aefiId:Long)
        fun error(message:String)
        fun showLeading()
        fun hideLeading()
    }


    interface Presenter{
        fun getAreaList()
        fun getUserClinic(countyId:Int)
        fun nextAddAefi(
            provinceId: Int?,
            cityId: Int?,
            countyId: Int?,
            clinicId: Long?,
            skuId: Long?
        )
    }
}
