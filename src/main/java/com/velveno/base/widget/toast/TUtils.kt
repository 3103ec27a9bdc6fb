/*
 * Builds upload-limit messages from a comma-separated list of file extensions and a count. Both
 * methods split the list and test it in a fixed order: a list holding all nine document and image
 * extensions, then any image extension, then any document or video extension. The first test that
 * matches picks the wording. showToast passes the text to T.showShort, while getShowToast returns
 * it.
 */
package com.velveno.base.widget.toast

import android.text.TextUtils

object TUtils {

    /**
     * 支持多种文件格式显示
     */
    fun showToast(format: String?, limitCount: Int?) {
        // A null or empty format skips every test and falls through to the generic message that
        // names only the count.
        if (!TextUtils.isEmpty(format)) {
            var toastList: ArrayList<String>
            // Without a comma the whole string becomes one entry. Entries are compared exactly, so
            // " png" or "PNG" match nothing.
            if (format!!.contains(","))
                toastList = format.split(",") as ArrayList<String>
            else
                toastList = arrayListOf(format)

            // This test has to come first, because a list with png and jpg alongside the document
            // types would otherwise take the image branch below.
            if (toastList.contains("doc")
                && toastList.contains("docx")
                && toastList.contains("xls")
                && toastList.contains("xlsx")
                && toastList.contains("ppt")
                && toastList.contains("pptx")
                && toastList.contains("pdf")
                && toastList.contains("png")
                && toastList.contains("jpg")
            ) {
                T.showShort("最多上传" + limitCount + "个文件，上传格式" + format)
                return
            }

            // One image extension is enough here. For example, "jpg,png" with limitCount 9 gives
            // the 张 wording followed by the raw list "jpg,png".
            if (toastList.contains("png") || toastList.contains("jpg") || toastList.contains("jpeg")) {
                T.showShort("最多上传" + limitCount + "张，上传格式" + format)
                return
            }

            // A non-empty list that matches none of the three tests passes nothing on.
            if (toastList.contains("doc")
                || toastList.contains("docx")
                || toastList.contains("xls")
                || toastList.contains("xlsx")
                || toastList.contains("ppt")
                || toastList.contains("pptx")
                || toastList.contains("pdf")
                || toastList.contains("avi")
                || toastList.contains("mov")
                || toastList.contains("rmvb")
                || toastList.contains("rm")
                || toastList.contains("flv")
                || toastList.contains("mp4")
                || toastList.contains("3gp")
            ) {
                T.showShort("最多上传" + limitCount + "个文件，上传格式" + format)
                return
            }

        } else {
            T.showShort("最多上传$limitCount" + "个文件")
        }
    }

    /**
     * 支持多种文件格式显示
     */
    fun getShowToast(format: String?, limitCount: Int?): String {
        // Runs the same tests in the same order as showToast, but adds a colon after the format
        // label.
        if (!TextUtils.isEmpty(format)) {
            var toastList: ArrayList<String>
            if (format!!.contains(","))
                toastList = format.split(",") as ArrayList<String>
            else
                toastList = arrayListOf(format)

            if (toastList.contains("doc")
                && toastList.contains("docx")
                && toastList.contains("xls")
                && toastList.contains("xlsx")
                && toastList.contains("ppt")
                && toastList.contains("pptx")
                && toastList.contains("pdf")
                && toastList.contains("png")
                && toastList.contains("jpg")
            ) {
                // With six or more entries the list moves to its own line after the colon, while
                // shorter lists stay on the same line.
                if (toastList.size<6){
                    return "最多上传" + limitCount + "个文件，上传格式:" + format
                }else{
                    return "最多上传" + limitCount + "个文件，上传格式:\n" + format
                }
            }
            if (toastList.contains("png") || toastList.contains("jpg") || toastList.contains("jpeg")) {
                return "最多上传" + limitCount + "张，上传格式:" + format
            }
            if (toastList.contains("doc")
                || toastList.contains("docx")
                || toastList.contains("xls")
                || toastList.contains("xlsx")
                || toastList.contains("ppt")
                || toastList.contains("pptx")
                || toastList.contains("pdf")
                || toastList.contains("avi")
                || toastList.contains("mov")
                || toastList.contains("rmvb")
                || toastList.contains("rm")
                || toastList.contains("flv")
                || toastList.contains("mp4")
                || toastList.contains("3gp")
            ) {
                if (toastList.size<6) {
                    return "最多上传" + limitCount + "个文件，上传格式:" + format
                }else{
                    return "最多上传" + limitCount + "个文件，上传格式:\n" + format
                }
            }
            // A non-empty list that matches no test, such as "txt", yields an empty string.
            return ""
        }
        return "最多上传$limitCount" + "个文件"
    }
}
