/*
 * Uploads a chosen picture and saves profile fields, passing results and errors to the view. The
 * upload runs as a coroutine on the main dispatcher under one shared Job. The profile update
 * builds a GET query holding only the non-empty fields.
 */
package com.velveno.presenter.impl

import android.text.TextUtils
import com.velveno.base.bean.Entity
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.BaseGetRequest
import com.velveno.base.utils.PicUtils
import com.velveno.presenter.EditUserPresenter
import com.velveno.view.EditUserView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File
import java.net.URLEncoder

class EditUserPresenterImpl(var view: EditUserView):EditUserPresenter {

    /**
     * One Job is created on first use and is the parent of every upload coroutine this presenter
     * starts.
     */
    private val job by lazy { Job() }

    override fun upLoadImage(path:String) {
        CoroutineScope(job).launch(Dispatchers.Main) {
            try {
                val picArr = PicUtils.singleUpLoadPicture(path,13)
                val file = File(path)
                // deleteOnExit only schedules the local file for removal when the JVM exits, and
                // the path is still stored on the result below for the view.
                file.deleteOnExit()
                picArr.loadPicPath = path
                view.imageListResult(picArr)
            }catch (e:Exception){
                view.error(""+e.message)
            }
        }
    }

    override fun editUserApi(avater:String?,email:String,position:String) {
        // Nothing to change: report success without a request
        if (TextUtils.isEmpty(avater)&&TextUtils.isEmpty(email)&&TextUtils.isEmpty(position)){
            view.error("保存成功")
            return
        }
        var url = "/tgsAPI/user/modifyUser?1=1"
        if (!TextUtils.isEmpty(avater)){
            url += "&avatar=" + URLEncoder.encode(avater, "UTF-8")
        }
        if (!TextUtils.isEmpty(email)){
            url += "&email=" + URLEncoder.encode(email, "UTF-8")
        }
        if (!TextUtils.isEmpty(position)){
            url += "&position=" + URLEncoder.encode(position, "UTF-8")
        }
        view.showLeading()
        BaseGetRequest(url, object : ResponseHandler<Entity<Int>>() {
            override fun onErrorData(msg: String) {
                view.error(msg)
            }

            override fun onSuccessData(result: Entity<Int>) {
                if (result.isSucessce()) {
                    view.editResult()
                } else {
                    result.msg?.let { view.error(it) }
                }
            }
        }).exeute()
    }
}
