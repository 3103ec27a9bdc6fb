/*
 * Opens the visit details route through ARouter when a list item is clicked, passing the visit id
 * in a Bundle.
 */
package com.velveno.census

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.velveno.census.bean.ResultManageListData

// only completed or cancelled visits open the details page
val VisitDetailsClickHandler: (ResultManageListData) -> Unit = { item ->
    if (item.completionState == 1 || item.completionState == 2) {
        val detail = Bundle()
        val visitId = item.visitId
        // A null visitId still navigates, just without the id extra.
        if (visitId != null) {
            detail.putInt("visitId", visitId)
        }
        ARouter.getInstance().build("/details_visit1/activity").with(detail).navigation()
    }
}
