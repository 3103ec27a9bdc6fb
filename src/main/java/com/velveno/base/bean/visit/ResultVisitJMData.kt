/*
 * Holds one organisation's coordinates and distances for a visit.
 */
package com.velveno.base.bean.visit

import com.velveno.base.view.IWheelEntity

data class ResultVisitJMData(
    var latitude: String,
    var longitude: String,
    var orgId: Int,
    var visitOrgName: String,
    var checkDistance: Long,
    var distance: Double?

) : IWheelEntity {
    /**
     * Shows the organisation name as the wheel text, so organisations with the same name look
     * identical.
     */
    override fun getWheelText(): String {
        return visitOrgName
    }

}
