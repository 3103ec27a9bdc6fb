/*
 * Runs a family-member form's network calls for one AddCusPeoView. A fetch reads
 * /tgsAPI/family/{customerId}?id={id}. The save and edit methods serialize a CustomerPeopleInfo
 * with GsonUtils and send it as JSON to /tgsAPI/family, using different request classes. Every
 * callback routes transport errors and unsuccessful envelopes to view.error, skipping the latter
 * when msg is null. A successful save or edit calls savePeopleData, which takes no id.
 */
package com.velveno.presenter.impl

import android.text.TextUtils

import com.velveno.base.bean.CustomerPeopleInfo
import com.velveno.base.bean.Entity
import com.velveno.base.bean.SaveBean
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.AddCustomerHomePeopleRequest
import com.velveno.base.request.EditCustomerHomePeopleRequest
import com.velveno.base.request.GetCustomerHomePeopleRequest
import com.velveno.base.utils.GsonUtils
import com.velveno.presenter.AddCustomerHomePeoplePresenter
import com.velveno.view.AddCusPeoView

import java.util.ArrayList

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class AddCustomerHomePeoplePresenterImpl constructor(
    var view: AddCusPeoView
) : AddCustomerHomePeoplePresenter {
    override fun getCustomerHomePeople(id: Long, customerId: Long) {
        // Example: id 5 and customerId 12 give /tgsAPI/family/12?id=5.
        GetCustomerHomePeopleRequest("/tgsAPI/family/" + customerId + "?id=" + id,
            object : ResponseHandler<Entity<ArrayList<CustomerPeopleInfo>>>() {
                override fun onErrorData(msg: String) {
                    view.error(msg)
                }

                override fun onSuccessData(result: Entity<ArrayList<CustomerPeopleInfo>>) {
                    if (result.isSucessce) {
                        // An empty list is reported as an error, using msg or an empty string;
                        // otherwise only the first element is shown, even if more arrive.
                        if (result.data.isEmpty()) {
                            view.error(result.msg ?: "")
                        } else
                            view.initData(result.data[0])
                    } else
                        result.msg?.let { view.error(it) }

                }
            }).exeute()
    }

    /**
     * status is stored as status and hun as marry; these Ints and relation are sent as
     * decimal strings, e.g. relation 2 becomes "2".
     */
    override fun saveCustomerHomePeople(
        id: Long,
        customerId: Long,
        name: String,
        age: String,
        tel: String,
        work: String,
        aihao: String,
        status: Int,
        relation: Int,
        hun: Int
    ) {
        var ages = age
        // A blank name stops the save before showLeading or any request.
        if (TextUtils.isEmpty(name)) {
            view.error("请输入姓名")
            return
        }
        if (TextUtils.isEmpty(age)) {
            ages = ""
        }
        view.showLeading()
        // The caller's id goes into customerFamilyId, bz is always an empty string, and every
        // field not taken from the arguments is null.
        var bean = CustomerPeopleInfo(
            age = ages,
            bz = "",
            companyId = null,
            customerId = customerId,
            delFlag = null,
            hobby = aihao,
            customerFamilyId = id,
            marry = hun.toString(),
            mobile = tel,
            name = name,
            relation = relation.toString(),
            status = status.toString(),
            tgsUserId = null,
            work = work,
            createTime = null,
            createBy = null,
            updateBy = null,
            updateTime = null,
            beginTime = null,
            endTime = null,
            params = null,
            remark = null,
            searchValue = null
        )
        // GsonUtils serializes the bean, and the media type marks the body as UTF-8 JSON.
        var json = GsonUtils.toJson(bean)
        var body =
            json.toRequestBody(("application/json; charset=utf-8").toMediaType())
        // Posts to the collection path; success is reported without any returned id.
        AddCustomerHomePeopleRequest("/tgsAPI/family", body,
            object : ResponseHandler<Entity<SaveBean>>() {
                override fun onErrorData(msg: String) {
                    view.error(msg)
                }

                override fun onSuccessData(result: Entity<SaveBean>) {
                    if (result.isSucessce) {
                        view.savePeopleData()
                    } else {
                        result.msg?.let { view.error(it) }
                    }
                }
            }).exeute()
    }

    /**
     * Sends an already built bean as it is, with no name check and no showLeading call, through
     * EditCustomerHomePeopleRequest to the same path the save uses.
     */
    fun editPostData(bean: CustomerPeopleInfo) {
        var json = GsonUtils.toJson(bean)
        var body =
            json.toRequestBody(("application/json; charset=utf-8").toMediaType())
        EditCustomerHomePeopleRequest(
            "/tgsAPI/family",
            body,
            object : ResponseHandler<Entity<SaveBean>>() {
                override fun onErrorData(msg: String) {
                    view.error(msg)
                }

                override fun onSuccessData(result: Entity<SaveBean>) {
                    if (result.isSucessce) {
                        view.savePeopleData()
                    } else
                        result.msg?.let { view.error(it) }
                }
            }).exeute()
    }
}
