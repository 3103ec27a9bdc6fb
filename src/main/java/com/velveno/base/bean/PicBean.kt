/*
 * Describes a picture file through names, suffixes, paths, size, type and attached Params, and
 * every field may be null.
 */
package com.velveno.base.bean

import com.velveno.date.Params

data class PicBean(
    var downloadUrl: String?,
    var fileSize: String?,
    var name: String?,
    var oldName: String?,
    var oldNameSuffix: String?,
    var oneLargest: String?,
    var params: Params?,
    var picFilepath: String?,
    var picPath: String?,
    var secondLargest: String?,
    var suffix: String?,
    var type: Int?
)
