/*
 * Helpers for listing local documents. A File is wrapped into a FileInfo with its name, path, byte
 * size and a formatted modified time. Byte counts are formatted into B/KB/MB/GB text, and file
 * names are mapped to icon resources by extension. getDocumentDataFileByType walks external
 * storage breadth-first with a queue of directories and collects FileInfo entries for the document
 * extensions requested.
 */
package com.velveno.home.utils

import android.os.Environment
import com.velveno.date.FileInfo
import com.velveno.home.R
import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.LinkedList

object FileUtilss {
    /**
     * 将文件信息封装为 FileInfo
     */
    fun getFileInfoFromFile(file: File): FileInfo {
        // Size is stored as raw bytes; FormetFileSize turns such a value into display text.
        val fileInfo = FileInfo()
        fileInfo.setFileName(file.getName())
        fileInfo.setFilePath(file.getPath())
        fileInfo.setFileSize(file.length())
        //设置最后修改时间
        val ftime: String = getFileLastModifiedTime(file)
        fileInfo.setTime(ftime)
        return fileInfo
    }

    /*
     * 获取文件最后修改时间
     */
    fun getFileLastModifiedTime(f: File): String {
        val cal = Calendar.getInstance()
        // lastModified returns 0 for a missing file, which formats as the epoch in the local time
        // zone.
        val time = f.lastModified()
        // A new formatter on each call, using the default locale and time zone.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        cal.setTimeInMillis(time)
        return formatter.format(cal.getTime())
    }

    /**
     * 格式化单位
     */
    fun FormetFileSize(fileS: Long): String {
        // "#.00" always prints two decimals and may drop a zero integer part, so 1536 bytes gives
        // 1536/1024 = 1.5, shown as "1.50KB", and 512 bytes gives "512.00B".
        val df = DecimalFormat("#.00")
        var fileSizeString = ""
        // Zero is special-cased because the pattern would render it as ".00". The later thresholds
        // are 1024, 1024² and 1024³; a negative size falls into the bytes branch.
        if (fileS == 0L) {
            fileSizeString = "0B"
        } else if (fileS < 1024) {
            fileSizeString = df.format(fileS.toDouble()) + "B"
        } else if (fileS < 1048576) {
            fileSizeString = df.format((fileS.toDouble()) / 1024) + "KB"
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((fileS.toDouble()) / 1048576) + "MB"
        } else {
            fileSizeString = df.format((fileS.toDouble()) / 1073741824) + "GB"
        }
        return fileSizeString
    }

    /**
     * Groups are tried in order and the first match wins; 0 is returned when no extension matches
     * or the name is null.
     */
    fun getFileTypeImageId(fileName: String?): Int {
        var picFilepath = 0
        if (checkSuffix(fileName, arrayOf("doc", "docx"))) {
            picFilepath = R.mipmap.icon_meeting_file
        } else if (checkSuffix(fileName, arrayOf("ppt", "pptx"))) {
            picFilepath = R.mipmap.icon_meeting_ppt
        } else if (checkSuffix(fileName, arrayOf("xls", "xlsx"))) {
            picFilepath = R.mipmap.icon_meeting_xlsx
        } else if (checkSuffix(fileName, arrayOf("pdf"))) {
            picFilepath = R.mipmap.icon_meeting_pdf
        } else if (checkSuffix(fileName, arrayOf("avi", "mov", "rmvb", "rm", "flv", "mp4", "3gp"))) {
            picFilepath = R.mipmap.icon_no_video
        } else if (checkSuffix(fileName, arrayOf("png", "jpg", "jpeg"))) {
            picFilepath = R.mipmap.leading
        }
        return picFilepath
    }

    /**
     * 检查文件名是否以给定扩展名之一结尾
     *
     * @param fileName
     * 文件名
     * @param fileSuffix
     * 扩展名
     */
    fun checkSuffix(fileName: String?, fileSuffix: Array<String>): Boolean {
        // The suffix is compared without a dot, so "xdoc" matches "doc"; a null name never
        // matches.
        for (suffix in fileSuffix) {
            // Lowercasing the name makes the match case-insensitive; the listed suffixes are
            // already lowercase.
            if (fileName?.toLowerCase()?.endsWith(suffix) == true) {
                return true
            }
        }
        return false
    }

    /**
     * lists holds the extensions to collect, compared as exact lowercase strings such as "docx";
     * any other value is ignored.
     */
    fun getDocumentDataFileByType(lists: ArrayList<String>): ArrayList<FileInfo> {
        val root = Environment.getExternalStorageDirectory().toString()
        val fileList = ArrayList<FileInfo>()
        // 定义一个队列
        val queue = LinkedList<File>()
        // 根目录文件
        val fs = File(root).listFiles() ?: return fileList
        // Files directly in the root are only printed, never collected; only subdirectories are
        // queued.
        for (i in fs.indices) {
            //如果当前File对象是文件夹，放入队列稍后处理
            if (fs[i].isDirectory) {
                queue.add(fs[i])
            } else {
                val realPath: String = fs[i].getAbsolutePath()
                println(realPath)
            }
        }
        var tmp: File
        // Directories are processed first-in, first-out, so the scan goes level by level through
        // every readable depth.
        while (!queue.isEmpty()) {
            //取文件夹进行处理，用tmp
            tmp = queue.removeFirst()
            if (tmp.isDirectory) {
                // listFiles returns null for an unreadable directory, which is skipped without
                // stopping the scan.
                val zfs = tmp.listFiles() ?: continue
                for (i in zfs.indices) {
                    if (zfs[i].isDirectory) {
                        queue.add(zfs[i])
                    } else {
                        if (lists.contains("doc")) {
                            // Unlike checkSuffix, this test includes the dot and is
                            // case-sensitive, so "A.DOC" is not collected. Because of the dot, a
                            // ".docx" file does not also match ".doc", so each file is added at
                            // most once.
                            if (zfs[i].name.endsWith(".doc")) {
                                fileList.add(
                                    getFileInfoFromFile(
                                        File(zfs[i].absolutePath)
                                    )
                                )
                            }
                        }
                        if (lists.contains("docx")) {
                            if (zfs[i].name.endsWith(".docx")) {
                                fileList.add(
                                    getFileInfoFromFile(
                                        File(zfs[i].absolutePath)
                                    )
                                )
                            }
                        }

                        if (lists.contains("xls")) {
                            if (zfs[i].name.endsWith(".xls")) {
                                fileList.add(
                                    getFileInfoFromFile(
                                        File(zfs[i].absolutePath)
                                    )
                                )
                            }
                        }

                        if (lists.contains("xlsx")) {
                            if (zfs[i].name.endsWith(".xlsx")) {
                                fileList.add(
                                    getFileInfoFromFile(
                                        File(zfs[i].absolutePath)
                                    )
                                )
                            }
                        }

                        if (lists.contains("ppt")) {
                            if (zfs[i].name.endsWith(".ppt")) {
                                fileList.add(
                                    getFileInfoFromFile(
                                        File(zfs[i].absolutePath)
                                    )
                                )
                            }
                        }


                        if (lists.contains("pptx")) {
                            if (zfs[i].name.endsWith(".pptx")) {
                                fileList.add(
                                    getFileInfoFromFile(
                                        File(zfs[i].absolutePath)
                                    )
                                )
                            }
                        }

                        if (lists.contains("pdf")) {
                            if (zfs[i].name.endsWith(".pdf")) {
                                fileList.add(
                                    getFileInfoFromFile(
                                        File(zfs[i].absolutePath)
                                    )
                                )
                            }
                        }


                    }
                }
            }
        }
        return fileList
    }


}
