/*
 * Supplies the body for a meeting cancel request as a function object. It fills a BodyPutRequest
 * with JSON of visitId and the remark, then adds the adapter's authorization header.
 */
package com.velveno.home.tasknew.adapter

import com.velveno.base.bean.ResultTaskListBeanData
import com.velveno.base.utils.GsonUtils
import com.velveno.date.PostMeetingData
import com.velveno.home.net.BodyPutRequest

class MeetingCancelBody(private val data: ResultTaskListBeanData,private val result: String,private val adapter: TaskIngNewAdapter): (BodyPutRequest) ->Unit{
    override fun invoke(request: BodyPutRequest) {
        request.json(GsonUtils.toJson(PostMeetingData(data.visitId,result)))
        request.addHeader("Authorization",adapter.variable)
    }
}
