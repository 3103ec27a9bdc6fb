/*
 * Holds a nullable type, an old name and a local file path.
 */
package com.velveno.base.bean

data class Pics(
    var type: Int?,
    var oldName: String?,
    var localFile: String?
)
