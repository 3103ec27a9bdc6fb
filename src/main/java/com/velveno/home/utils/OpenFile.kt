package com.velveno.home.utils

import android.content.Context
import com.blankj.utilcode.util.FileUtils
import com.weltalix.library.fileviewer.FileViewer
import com.weltalix.library.fileviewer.tbs.TBSFileViewActivity
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.lxj.xpopup.XPopup
import com.velveno.base.utils.Utils
import com.velveno.base.widget.dialog.SweetAlertDialog
import com.tencent.smtt.sdk.QbSdk
import java.io.File

/**
 * Opens a document according to its extension. A remote http(s) path is downloaded once into the
 * external cache under "name-id.ext" and reused on later calls, with download progress shown in a
 * dialog. A local path is opened directly. openSelect routes office and text types to the QbSdk
 * file reader and pdf to the MuPDF viewer, then closes the dialog held in the shared
 * sweetAlertDialog field.
 */
object OpenFile {
	/**
	 * One dialog is shared by all calls and holds the Context it was created with until
	 * hideLeading clears it.
	 */
	var sweetAlertDialog: SweetAlertDialog? = null
	private fun showLeading(context: Context, msg: String) {
		if (sweetAlertDialog == null) {
			sweetAlertDialog = SweetAlertDialog(context)
		}
		sweetAlertDialog?.show()
	}

	/**
	 * Clearing the field makes the next showLeading build a fresh dialog. It does nothing when no
	 * dialog exists, as when a cached file opens directly.
	 */
	private fun hideLeading() {
		sweetAlertDialog?.dismiss()
		sweetAlertDialog = null
	}

	fun open(
		context: Context,
		fileName: String,
		filePath: String,
		id: String
	) {
		var kzp = FileUtils.getFileExtension(filePath);
		// For example, fileName "report", id "12" and a URL ending ".pdf" give "report-12.pdf";
		// the id keeps files with the same name apart in the cache.
		var name = "${fileName}-${id}.${kzp}"
		val file = File(context.externalCacheDir, name)
		if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
			// A cached copy is opened without showing any dialog.
			if (file.exists()) {
				val absolutePath = file.absolutePath
				openSelect(kzp, context, absolutePath, filePath, name)
			} else {
				showLeading( context," 加载中...")
				FileDownloader.getImpl().create(filePath)
					.setPath(file.absolutePath)
					.setListener(object : FileDownloadListener() {
						override fun pending(
							task: BaseDownloadTask,
							soFarBytes: Int,
							totalBytes: Int
						) {
							sweetAlertDialog?.titleText = "加载中0%"
						}

						override fun progress(
							task: BaseDownloadTask,
							soFarBytes: Int,
							totalBytes: Int
						) {
							// Utils.seize's result is shown as the percentage in the dialog title.
							val seize = Utils.seize(soFarBytes, totalBytes)
							sweetAlertDialog?.titleText = "加载中$seize%"
						}

						override fun paused(
							task: BaseDownloadTask,
							soFarBytes: Int,
							totalBytes: Int
						) {

						}

						// Opens the file from the path the download task wrote to, which is the
						// cache file set above.
						override fun completed(task: BaseDownloadTask) {
							val path = task.path
							openSelect(kzp, context, path, filePath, name)
						}

						// On error or warning the dialog closes and nothing is opened; a paused
						// download leaves the dialog showing.
						override fun error(task: BaseDownloadTask, e: Throwable) {
							hideLeading()
						}

						override fun warn(task: BaseDownloadTask) {
							hideLeading()
						}
					}).start()
			}
			return
		} else {
			// For a local file the same path is passed as both the absolute path and the source
			// path.
			openSelect(kzp, context, filePath, filePath, name)
		}
	}

	private fun openSelect(
		kzp: String,
		context: Context,
		absolutePath: String,
		filePath: String,
		fileName: String?
	) {
		// Matched by the extension, ignoring case. Unlisted types, images included, only close
		// the dialog.
		when (kzp.lowercase()) {
			"doc", "ppt", "txt", "xls", "docx", "pptx", "xlsx" -> {
				val params = HashMap<String, String>()
				params["style"] = "2"
				params["local"] = "true"
				QbSdk.openFileReader(
					context,
					absolutePath,
					params
				) { s -> println(s) }
				hideLeading()
			}
			"pdf" -> {
				FileViewer.viewPDFWithMuPDFByPath(
					context,
					absolutePath,
					filePath
				)
				hideLeading()
			}
			else -> {
				hideLeading()
			}
		}
	}

	/**
	 * Offers two choices: position 0 opens the file in the QbSdk reader, and position 1 opens it
	 * in TBSFileViewActivity. It reads the map keys "absolutePath", "picFilepath" and "oldName".
	 */
	private fun showSelectReadDialog(activity: Context, map: Map<String, String>) {
		val xPopup = XPopup.Builder(activity)
			.autoDismiss(true)
			.asCenterList("请选择", arrayOf("用其他应用打开", "本地打开"),
				null,
				-1) { position, text ->
				when (position) {
					0 -> {
						val params = HashMap<String, String>()
						params["style"] = "2"
						params["local"] = "true"
						QbSdk.openFileReader(
							activity,
							map["absolutePath"],
							params
						) { s -> println(s) }
					}
					1 -> {
						TBSFileViewActivity.viewFile(activity,
							map["absolutePath"],
							map["picFilepath"],
							map["oldName"])
					}
				}
			}
		xPopup.show()
	}
}
