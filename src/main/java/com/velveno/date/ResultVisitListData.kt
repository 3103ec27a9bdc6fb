/*
 * Describes one visit entry with its dates, vaccine, organisation and nested detail list; only
 * visitId and visitTypeName are non-null.
 */
package com.velveno.date

/**
 * Two entries that differ only in tgsAPIUsers compare equal and have the same hash code.
 */
data class ResultVisitListData(
   var beginTime: Any?,
   var completionState: Any?,
   var count: Int?,
   var createBy: Any?,
   var createTime: Any?,
   var delFlag: Any?,
   var endTime: Any?,
   var filter: Any?,
   var params: Params?,
   var planDate: String?,
   var remark: Any?,
   var searchValue: Any?,
   var updateBy: Any?,
   var updateTime: Any?,
   var vaccineName: String?,
   var visitId: Int,
   var visitOrgName: String?,
   var visitSource: Int?,
   var visitTime: String?,
   var visitType: Int?,
   var visitTypeName: String,
   var tgsVisitDetails: List<ResultVisitSkuData>?
) {
   // Not part of equals, hashCode, toString or copy
   var tgsAPIUsers: Any? = null
}
