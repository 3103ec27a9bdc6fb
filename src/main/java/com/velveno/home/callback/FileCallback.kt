/*
 * Callback that receives a finished list of files tagged with their TypeFile kind.
 */
package com.velveno.home.callback

import com.velveno.date.vo.FileListVo

interface FileCallback {

    fun onCompleted(result: ArrayList<FileListVo>, type: TypeFile)

}
