/*
 * Request block that serialises a PostEducationData, built from this item's visitId and the given
 * result, as the JSON body, then adds view.variable as the Authorization header.
 */
package com.velveno.home.tasknew.itemview

import com.velveno.base.utils.GsonUtils
import com.velveno.date.PostEducationData
import com.velveno.date.ResultTaskListData
import com.velveno.home.net.BodyPutRequest

internal class TaskIngNewViewSetData31SetResult1Body1(private val data: ResultTaskListData, private val result: String, private val view: TaskIngNewView) :
    kotlin.Function1<BodyPutRequest, kotlin.Unit> {

        override fun invoke(request: BodyPutRequest) {
            request.json(GsonUtils.toJson(PostEducationData(data.visitId, result))
            )
            request.addHeader("Authorization", view.variable)
        }

}
