/*
 * Runs a car form's network calls and reports back through the AddCustomerCarView given at
 * construction. A fetch reads /tgsAPI/car/{id}. Saves and edits serialize a CustomerCar to JSON
 * with GsonUtils and send it to /tgsAPI/car, each started with exeute(). Success hands data or an
 * id to the view. A transport error or an unsuccessful envelope goes to view.error, but an
 * envelope with a null msg leaves the view silent.
 */
package com.velveno.presenter.impl

import android.text.TextUtils

import com.velveno.base.bean.CustomerCar
import com.velveno.base.bean.Entity
import com.velveno.base.bean.SaveBean
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.AddCustomerCarRequest
import com.velveno.base.request.EditCustomerHomePeopleRequest
import com.velveno.base.request.GetCustomerCarRequest
import com.velveno.base.utils.GsonUtils
import com.velveno.presenter.AddCustomerCarPresenter
import com.velveno.view.AddCustomerCarView

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

class AddCustomerCarPresenterImpl constructor(
    var view: AddCustomerCarView
) : AddCustomerCarPresenter {
    override fun getCustomerCarData(id: Long) {
        GetCustomerCarRequest("/tgsAPI/car/" + id,
            object : ResponseHandler<Entity<CustomerCar?>>() {
                override fun onErrorData(msg: String) {
                    view.error(msg)
                }

                override fun onSuccessData(result: Entity<CustomerCar?>) {
                    if (result.isSucessce) {
                        // A successful response with null data leaves the view untouched; the !!
                        // below relies on this check.
                        if (result.data != null) {
                            view.initData(result.data!!)
                        }
                    } else
                        result.msg?.let { view.error(it) }
                }
            }).exeute()
    }

    override fun postCustomerCarData(
        paiHao: String,
        type: String,
        bz: String,
        customerId: Long,
        id: Long?
    ) {
        // Proceeds when at least one of paiHao, type or bz is non-empty, and TextUtils.isEmpty
        // also counts null as empty. Example: paiHao "A1", type "", bz "" still sends a request.
        if (!(TextUtils.isEmpty(paiHao) && TextUtils.isEmpty(type) && TextUtils.isEmpty(bz))) {
            view.showLeading()
            var bean =
                CustomerCar(bz, type, paiHao, null, null, null, customerId, null, id, null, null, null)
            var json = GsonUtils.toJson(bean)
            val body =
                RequestBody.create(("application/json; charset=utf-8").toMediaType(), json)
            AddCustomerCarRequest("/tgsAPI/car", body,
                object : ResponseHandler<Entity<SaveBean>>() {
                    override fun onErrorData(msg: String) {
                        view.error(msg)
                    }

                    override fun onSuccessData(result: Entity<SaveBean>) {
                        if (result.isSucessce) {
                            // The view receives the server's customerCarId, not the id passed in.
                            view.saveCarViewData(result.data.customerCarId)
                        } else
                            result.msg?.let { view.error(it) }
                    }
                }).exeute()
        } else {
            // When all three are blank, no request is made and the view is given 0 as the saved
            // id.
            view.saveCarViewData(0)
        }
    }

    /**
     * Same check and body as postCustomerCarData, but sent through EditCustomerHomePeopleRequest;
     * on success the view receives the caller's id.
     */
    fun EditCustomerCarData(
        paiHao: String,
        type: String,
        bz: String,
        customerId: Long,
        id: Long?
    ) {
        if (!(TextUtils.isEmpty(paiHao) && TextUtils.isEmpty(type) && TextUtils.isEmpty(bz))) {
            view.showLeading()
            var bean =
                CustomerCar(bz, type, paiHao, null, null, null, customerId, null, id, null, null, null)
            var json = GsonUtils.toJson(bean)
            val body =
                RequestBody.create(("application/json; charset=utf-8").toMediaType(), json)
            EditCustomerHomePeopleRequest("/tgsAPI/car", body,
                object : ResponseHandler<Entity<SaveBean>>() {
                    override fun onErrorData(msg: String) {
                        view.error(msg)
                    }

                    override fun onSuccessData(result: Entity<SaveBean>) {
                        if (result.isSucessce) {
                            view.saveCarViewData(id)
                        } else
                            result.msg?.let { view.error(it) }
                    }
                }).exeute()
        } else {
            // With nothing to send, the existing id, possibly null, is reported unchanged.
            view.saveCarViewData(id)
        }
    }
}
