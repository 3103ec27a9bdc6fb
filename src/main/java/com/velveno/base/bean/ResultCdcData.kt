package com.velveno.base.bean

/**  @PackageName: com.velveno.base.bean.
 */
data class ResultCdcData(
        var code: Int?,
        var `data`: List<OrgListBean>?,
        var msg: String?,
        var total: Int?
)
