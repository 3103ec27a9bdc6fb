/*
 * Drives the step before an AEFI record exists: it loads the user's areas, loads the clinics of a
 * given county, and then creates the record. Each response is checked with isSucessce and passed
 * to the matching view setter on success; otherwise its msg goes to view.error, and transport
 * failures go there as well. nextAddAefi checks the selections locally before any network call and
 * passes the new record's aefiId to setSaveSucess.
 */
package com.velveno.aefi.presenter.impl

import com.velveno.aefi.contraller.PreAddAEFIController
import com.velveno.base.bean.AefiUserClinicBean
import com.velveno.base.bean.Entity
import com.velveno.base.bean.ProvinceCityCountyBean
import com.velveno.base.bean.SaveAefiBeanPre
import com.velveno.base.bean.SaveAefiBeanPreResult
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.AddressShipListRequest
import com.velveno.base.request.getAefiUserClinic
import com.velveno.base.request.postSaveAefiPre
import com.velveno.base.utils.GsonUtils

import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

class PreAddAEFIPresenter(var view: PreAddAEFIController.AddAEFIView) : PreAddAEFIController.Presenter {


    override fun getAreaList() {

        var url: String = "/tgsAPI/aefi/getUserArea"
        // Builds an empty form body, because the area request sends no parameters from the client.
        var formBody: FormBody= FormBody.Builder()
            .build()

        AddressShipListRequest(url,formBody, object : ResponseHandler<Entity<ArrayList<ProvinceCityCountyBean>>>() {

            override fun onSuccessData(result: Entity<ArrayList<ProvinceCityCountyBean>>) {
                if (result.isSucessce()) {
                    view.setAreaList(result.data)
                } else {
                    result.msg?.let { view.error(it) }
                }
            }

            override fun onErrorData(msg: String) {
                view.error(msg)
            }

        }).exeute()
    }

    override fun getUserClinic(countyId:Int) {

        // For example, countyId 1203 gives getUserClinic?countyId=1203.
        var url: String = "/tgsAPI/aefi/getUserClinic?countyId="+countyId
        getAefiUserClinic(url, object : ResponseHandler<Entity<ArrayList<AefiUserClinicBean>>>() {

            override fun onSuccessData(result: Entity<ArrayList<AefiUserClinicBean>>) {
                if (result.isSucessce()) {
                    view.setUserClinicList(result.data)
                } else {
                    result.msg?.let { view.error(it) }
                }
            }

            override fun onErrorData(msg: String) {
                view.error(msg)
            }

        }).exeute()
    }

    /**
     * Checks run in the order province, clinic, SKU and stop at the first missing value, so only
     * one error shows; cityId and countyId may stay null and are passed on as given.
     */
    override fun nextAddAefi(provinceId:Int?,cityId:Int?,countyId:Int?,clinicId:Long?,skuId:Long?) {
        if (provinceId==null){
            view.error("请先选择地区")
            return
        }
        if (clinicId==null){
            view.error("请选择机构")
            return
        }
        if (skuId==null){
            view.error("请选择SKU")
            return
        }
        // Bundles the five selections into the object that becomes the JSON body of the create
        // request.
        var preBean: SaveAefiBeanPre = SaveAefiBeanPre(provinceId,cityId,countyId,clinicId,skuId)
        var url: String = "/tgsAPI/aefi/saveAefi"
        val MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
        val json: String = GsonUtils.toJson(preBean)
        val body: RequestBody = RequestBody.create(MEDIA_TYPE, json)
        postSaveAefiPre(url,body, object : ResponseHandler<Entity<SaveAefiBeanPreResult>>() {

            override fun onSuccessData(result: Entity<SaveAefiBeanPreResult>) {
                if (result.isSucessce()) {
                    // The id created by the server goes to the view; a non-success reply without a
                    // msg produces no view callback.
                    view.setSaveSucess(result.data.aefiId)
                } else {
                    result.msg?.let { view.error(it) }
                }
            }

            override fun onErrorData(msg: String) {
                view.error(msg)
            }

        }).exeute()
    }

}
