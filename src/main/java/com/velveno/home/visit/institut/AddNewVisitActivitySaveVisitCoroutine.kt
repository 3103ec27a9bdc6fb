/*
 * Posts a visit record to "/tgsAPI/visit" as a UTF-8 JSON body and handles the reply. saveVisit
 * serializes data with GsonUtils, starts the request in the given scope and suspends on await. On
 * success it shows a toast, posts PostVisitMsg(0) and finishes the activity. On failure it shows
 * the server's msg.
 */
package com.velveno.home.visit.institut

import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Post
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.utils.GsonUtils
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultEnty
import com.velveno.date.vo.PostVisitVo
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class AddNewVisitActivitySaveVisitCoroutine(
    private val data: PostVisitVo?,
    private val completionState: Int,  //用于判断是保存还是提交 0保存 1提交
    private val activity: AddNewVisitActivity
) {
    suspend fun saveVisit(mainScope: CoroutineScope) {
        // data must be non-null here, because the !! throws before any request is built.
        val postMsg = GsonUtils.toJson(data!!)
        val medicType = "application/json; charset=utf-8".toMediaType()
        val requestBody = postMsg.toRequestBody(medicType)
        // Post runs on Dispatchers.IO + SupervisorJob()
        var enty =
            mainScope.Post<ResultEnty>("/tgsAPI/visit", block = SaveVisitBodyBlock(activity, requestBody))
        val result: ResultEnty = enty.await()
        if (result.success) {
            // Only 0 counts as save. Any other value, such as 1, gets the submit toast.
            if(completionState==0){
                ToastUtils.showShort("保存成功")
            }else{
                ToastUtils.showShort("提交成功")
            }
            PostVisitMsg(0).post()
            activity.finish()
        } else {
            T.showShort(result.msg)
        }
    }
}
