/*
 * Sends AEFI form data to the server and loads an existing record back into the form. Both save
 * methods turn the bean into JSON and post it. They differ only in endpoint and in the code passed
 * to setSaveSucess: 1 after submit, 0 after a plain save. Fetching by id shows the loading
 * indicator first and hides it in the success branch before handing the record to the view.
 */
package com.velveno.aefi.presenter.impl

import com.velveno.aefi.contraller.AddAEFIController
import com.velveno.base.bean.AefiInfoBean
import com.velveno.base.bean.Entity
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.postAefiInfoById
import com.velveno.base.request.postAefiInfoByInfo
import com.velveno.base.utils.GsonUtils

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

class AddAEFIPresenterImpl(var view: AddAEFIController.AddAEFIView) : AddAEFIController.AddAEFIPresenter {

    override fun getItemList(typeId: Int) {

    }

    fun postSaveSubmitAefi(bean: AefiInfoBean){
        // Declares the body as JSON in UTF-8, matching the Gson string built on the next line.
        val MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
        val json: String = GsonUtils.toJson(bean)
        val body: RequestBody = RequestBody.create(MEDIA_TYPE, json)
        postAefiInfoByInfo("/tgsAPI/aefi/submitAefi", body, object : ResponseHandler<Entity<String>>() {
            override fun onErrorData(msg: String) {
                view.error(msg)
            }

            override fun onSuccessData(result: Entity<String>) {
               // A failed result without a msg reaches no view callback.
               if (result.isSucessce())
                   view.setSaveSucess(1)
                else
                   result.msg?.let { view.error(it) }
            }

        }).exeute()
    }

    fun postSaveAefi(bean: AefiInfoBean){
        val MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
        val json: String = GsonUtils.toJson(bean)
        val body: RequestBody = RequestBody.create(MEDIA_TYPE, json)
        postAefiInfoByInfo("/tgsAPI/aefi/saveAefiInfo", body, object : ResponseHandler<Entity<String>>() {
            override fun onErrorData(msg: String) {
                view.error(msg)
            }

            override fun onSuccessData(result: Entity<String>) {
                if (result.isSucessce())
                    // 0 tells the view this came from the save endpoint, in contrast to the 1
                    // passed after submit.
                    view.setSaveSucess(0)
                else
                    result.msg?.let { view.error(it) }
            }

        }).exeute()
    }

    fun getAefiById(id: String){
        view.showLeading()
        // The id is appended to the query string as given; for example, "15" gives info?aefiId=15.
        var url = "/tgsAPI/aefi/info?aefiId=" + id
        postAefiInfoById(url, object : ResponseHandler<Entity<AefiInfoBean>>() {
            override fun onErrorData(msg: String) {
                view.error(msg)
            }

            override fun onSuccessData(result: Entity<AefiInfoBean>) {
                if (result.isSucessce()) {
                    view.hideLeading()
                    view.setAefiInfo(result.data)
                }else
                    result.msg?.let { view.error(it) }
            }

        }).exeute()
    }
}
