/*
 * Describes one entry as metadata fields plus a nullable list of FileListVo; every property is
 * nullable, so an absent value stays null rather than getting a default.
 */
package com.velveno.date

import com.velveno.date.vo.FileListVo

/**
 * limitCount is the only val, so changing it needs copy().
 */
data class ResultFileEnclosureData(
    var beginTime: Any?,
    var createBy: String?,
    var createTime: String?,
    var delFlag: String?,
    var endTime: Any?,
    var fileFormat: String?,
    var filter: Any?,
    val limitCount: Int?,
    var limitCountMin: Int?,
    var module: Int?,
    var moduleFileId: Int?,
    var moduleType: Int?,
    var name: String?,
    var params: Params?,
    var remark: Any?,
    var searchValue: Any?,
    var updateBy: String?,
    var updateTime: String?,
    var whetherCustom: Int?,
    var whetherRequire: Int?,
    var fileVos: List<FileListVo>?
)
