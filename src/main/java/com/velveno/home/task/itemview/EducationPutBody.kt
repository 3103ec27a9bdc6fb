/*
 * Fills a BodyPutRequest with a JSON PostEducationData built from the task's visitId and the given
 * result, plus the view's Authorization header. As a Function1 it can be passed as the configuring
 * block of putEducationRequest.
 */
package com.velveno.home.task.itemview

import com.velveno.base.utils.GsonUtils
import com.velveno.date.PostEducationData
import com.velveno.date.ResultTaskListData
import com.velveno.home.net.BodyPutRequest

/**
 * 提交宣教数据的请求体
 */
class EducationPutBody(
    private val data: ResultTaskListData,
    private val result: String,
    private val view: TaskIngView
) : Function1<BodyPutRequest, Unit> {
    override fun invoke(request: BodyPutRequest) {
        val postEducationData = PostEducationData(data.visitId, result)
        val json = GsonUtils.toJson(postEducationData)
        request.json(json)
        request.addHeader("Authorization", view.variable)

    }
}
