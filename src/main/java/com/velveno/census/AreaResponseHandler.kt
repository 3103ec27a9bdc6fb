/*
 * Handles the area lookup response for VisitManageActivity: both callbacks first hide its loading
 * indicator, then a success passes the list to setAreaList and a failure shows a toast.
 */
package com.velveno.census

import com.velveno.base.bean.Entity
import com.velveno.base.bean.ProvinceCityCountyBean
import com.velveno.base.net.ResponseHandler
import com.velveno.base.widget.toast.T

class AreaResponseHandler(
    private val activity: VisitManageActivity
) : ResponseHandler<Entity<ArrayList<ProvinceCityCountyBean>>>() {
    override fun onErrorData(msg: String) {
        activity.hideLeading()
        T.showShort(msg)
    }

    override fun onSuccessData(result: Entity<ArrayList<ProvinceCityCountyBean>>) {
        activity.hideLeading()
        // Only a success opens the area picker.
        if (result.isSucessce) {
            activity.setAreaList(result.data)
            return
        }
        // A failed result without a message shows nothing.
        result.msg?.let { msg ->
            T.showShort(msg)
        }
    }
}
