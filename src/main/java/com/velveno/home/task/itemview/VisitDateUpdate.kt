/*
 * Sends a visit's new planned date to the server as a JSON PUT request and, when the server
 * reports success, shows that date in the item's visit-time text, toasting the server's message in
 * either case.
 */
package com.velveno.home.task.itemview

import android.widget.TextView
import com.velveno.base.utils.GsonUtils
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultEnty
import com.velveno.date.ResultTaskListData
import com.velveno.date.vo.PutUpdateVisitPlanDateVo
import com.velveno.home.R
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.updateVisitDate(
    data: ResultTaskListData,
    time: String,
    view: TaskIngView

) {
    // The visitId!! throws when the task has no visit id, so no request is made for such items.
    val vo = PutUpdateVisitPlanDateVo(
        data.visitId!!,
        time,
    )
    val params = GsonUtils.toJson(vo)
    // Puts runs the request on Dispatchers.IO + SupervisorJob() and returns the Deferred
    val deferred = Puts<ResultEnty>("/tgsAPI/visit/updateVisitPlanDate") {
        addHeader("Authorization", view.getVariable())
        json(params)
    }
    // Suspends until the response is parsed.
    val enty = deferred.await()
    if (enty.success) {
        // The text only changes on success, so a failed update leaves the old date on screen.
        view.findViewById<TextView>(R.id.tvVisitTime).text = time
        T.showShort(enty.msg)
    } else {
        T.showShort(enty.msg)
    }

}
