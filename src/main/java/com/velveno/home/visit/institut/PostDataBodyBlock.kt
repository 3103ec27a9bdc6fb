/*
 * Request option for visit submission that sets the JSON body, then the Authorization header from
 * the activity's variable.
 */
package com.velveno.home.visit.institut

import com.velveno.home.net.BodyPutRequest

class PostDataBodyBlock(private val json:String,
    private val activity: EditNewVisitActivity):

    (BodyPutRequest)->Unit { // 拜访提交（新建与修改）的请求体与授权头
    override fun invoke(request: BodyPutRequest) {
        request.json(json)
        request.addHeader("Authorization",activity.variable)
    }
}
