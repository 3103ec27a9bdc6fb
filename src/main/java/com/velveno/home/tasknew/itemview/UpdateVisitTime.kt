/*
 * Sends the visit's new plan time to the server as a JSON PUT, suspends until the reply arrives,
 * and on success writes the time into the row's visit-time label; the server's message is toasted
 * whether or not the update succeeded.
 */
package com.velveno.home.tasknew.itemview

import android.widget.TextView
import com.drake.net.request.BodyRequest
import com.velveno.base.net.Puts
import com.velveno.base.utils.GsonUtils
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultEnty
import com.velveno.date.ResultTaskListData
import com.velveno.date.vo.PutUpdateVisitPlanDateVo
import com.velveno.home.R
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.updateVisitTime(data: ResultTaskListData, time: String, view: TaskIngNewView) {
    // A null visitId throws here, before any request is built or sent.
    val vo = PutUpdateVisitPlanDateVo(data.visitId!!, time)
    val params = GsonUtils.toJson(vo)
    // Request body carrying the serialized visit plan date
    val body: BodyRequest.() -> Unit = {
        json(params)
    }
    val requestEntry = Puts<ResultEnty>("/tgsAPI/visit/updateVisitPlanDate", block = body)

    // Suspends the calling coroutine until the response is parsed into ResultEnty.
    val enty = requestEntry.await()

    if (enty.success) {
        // Only a successful reply changes the label, so a failure leaves the old time on screen.
        view.findViewById<TextView>(R.id.tvVisitTime).text = time
        T.showShort(enty.msg)
    } else {
        T.showShort(enty.msg)
    }
}
