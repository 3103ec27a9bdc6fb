/*
 * Turns customer data into JSON request bodies, sends them to customer endpoints and reports each
 * outcome to the view. Creating a customer sends the CustomerDTO directly. Editing first copies it
 * through CustomerDTOVo, and the work-edit path posts a PostCustomerWorkDTO to its own endpoint.
 * All three share one response pattern: a transport error goes to view.error as received, and a
 * reply that fails isSucessce goes to view.error with a fixed prefix before the server message. A
 * successful reply hands its data to view.saveData.
 */
package com.velveno.presenter.impl

import com.velveno.base.bean.CustomerDTO
import com.velveno.base.bean.CustomerDTOVo
import com.velveno.base.bean.Entity
import com.velveno.base.bean.SaveBean
import com.velveno.base.bean.post.PostCustomerWorkDTO
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.AddCustomerInfoRequest
import com.velveno.base.request.EditCustomerInfoRequest
import com.velveno.base.utils.GsonUtils
import com.velveno.presenter.AddCustomerInfoPresenter
import com.velveno.view.AddCustomerInfoView
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class AddCustomerInfoPresenterImpl(var view: AddCustomerInfoView) : AddCustomerInfoPresenter {
    override fun AddCustomerInfo(bean: CustomerDTO) {
        val json = GsonUtils.toJson(bean)
        // The body is declared as UTF-8 JSON, so the server receives the Gson form of the bean
        // exactly as serialized.
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        AddCustomerInfoRequest("/tgsAPI/customer", requestBody, object : ResponseHandler<Entity<SaveBean>>() {
            override fun onErrorData(msg: String) {
                view.error(msg)
            }
            override fun onSuccessData(result: Entity<SaveBean>) {
                if (result.isSucessce()) {
                    view.saveData(result.data)
                } else {
                    view.error("错误了" + result.msg)
                }
            }
        }).exeute()
    }

    fun EditCustomerInfo(bean: CustomerDTO) {
        // Editing serializes the CustomerDTOVo copy rather than the CustomerDTO itself, so only
        // what copyByNewObject carries over reaches the server.
        val copyByNewObject = CustomerDTOVo.copyByNewObject(bean)
        val json = GsonUtils.toJson(copyByNewObject)
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        EditCustomerInfoRequest("/tgsAPI/customer", requestBody, object : ResponseHandler<Entity<SaveBean>>() {
            override fun onErrorData(msg: String) {
                view.error(msg)
            }
            override fun onSuccessData(result: Entity<SaveBean>) {
                if (result.isSucessce()) {
                    view.saveData(result.data)
                } else {
                    view.error("错误了" + result.msg)
                }
            }
        }).exeute()
    }

    fun editCustomerInfoWork(bean: PostCustomerWorkDTO) {
        val json = GsonUtils.toJson(bean)
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        // This follows the same path as EditCustomerInfo, but it posts to the editWork suffix and
        // skips the copying step.
        EditCustomerInfoRequest("/tgsAPI/customer/editWork", requestBody, object : ResponseHandler<Entity<SaveBean>>() {
            override fun onErrorData(msg: String) {
                view.error(msg)
            }
            override fun onSuccessData(result: Entity<SaveBean>) {
                if (result.isSucessce()) {
                    view.saveData(result.data)
                } else {
                    view.error("错误了" + result.msg)
                }
            }
        }).exeute()
    }

}
