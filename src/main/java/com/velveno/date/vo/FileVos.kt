/*
 * Groups a module file id and name with a mutable list of FileListVo entries and a
 * ResultFileEnclosureData value.
 */
package com.velveno.date.vo

import com.velveno.date.ResultFileEnclosureData

class FileVos(
        var moduleFileId: Int?,
        var fileList: MutableList<FileListVo>,
        var moduleFile: ResultFileEnclosureData,
        var name: String
)
