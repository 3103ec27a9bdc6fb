package com.velveno.date

/** GET /tgsAPI/visit/selectSkuOpenList: which SKUs an org has opened (isOpen 1). */
data class ResultVisitSkuOrg(
    var code: Int,
    var data: List<ResultVisitSkuOrgData>?,
    var msg: String,
    var success: Boolean
)
