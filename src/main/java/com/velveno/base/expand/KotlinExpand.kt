/*
 * Shared Kotlin helpers for hiding the keyboard, filtering EditText input, compressing images with
 * Luban into a fixed folder, watching text after changes, and showing or hiding views.
 */
package com.velveno.base.expand

import android.app.Activity
import android.content.Context
import android.os.Environment
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import java.io.File
import java.util.Locale
import java.util.regex.Pattern

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

//隐藏键盘
fun Activity.hideKeyboard() {
    val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // If nothing has focus, the token passed is null.
    manager.hideSoftInputFromWindow(this.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}

//只允许输入中文
@get:JvmName("typeFilterChValue")
var typeFilterCh = InputFilter { s: CharSequence, _: Int, _: Int, _: Spanned, _: Int, _: Int ->
    val p = Pattern.compile("[\u4e00-\u9fa5]+")
    // The whole inserted text must match. If any character fails, "" is returned and the entire
    // insert is dropped. For example, pasting "ab中" inserts nothing. Returning null keeps the text
    // as typed.
    val m = p.matcher(s.toString())
    if (!m.matches()) "" else null
}

/**
 * The JvmName on the property getter stops it from clashing with this function's JVM name
 * getTypeFilterCh.
 */
fun getTypeFilterCh() = typeFilterCh

//只允许输入数字、英文和中文
@get:JvmName("typeFilterEnAndChAndEnValue")
var typeFilterEnAndChAndEn = InputFilter { s: CharSequence, _: Int, _: Int, _: Spanned, _: Int, _: Int ->
    val p = Pattern.compile("[0-9a-zA-Z\u4e00-\u9fa5]+")
    // For example, "a1中" passes, but "a 1" is rejected because of the space.
    val m = p.matcher(s.toString())
    if (!m.matches()) "" else null
}
fun getTypeFilterEnAndChAndEn() = typeFilterEnAndChAndEn


//压缩图片的存储目录
fun getPath(): String {
    // The folder is under the root of external storage. The path is returned whether mkdirs
    // created the folders or not.
    val path = Environment.getExternalStorageDirectory().toString() + "/Luban/image/"
    val file = File(path)
    if (file.mkdirs()) {
    }
    return path
}

/**
 * Compresses one image path. Empty paths and files ending in .gif, in any letter case, are
 * skipped. The result reaches onCompressListener after launch.
 */
fun Lubans(context: Context, photos: String, onCompressListener: OnCompressListener) {
    //压缩图片
    Luban.with(context) //传入要压缩的图片
        .load(photos) //忽略不压缩图片的大小
        .ignoreBy(100) //设置压缩后文件存储位置
        .setTargetDir(getPath()) //过滤空路径和gif图片
        .filter { path -> !TextUtils.isEmpty(path) && !path.lowercase(Locale.getDefault()).endsWith(".gif") }
        .setCompressListener(onCompressListener).launch()   //启动压缩
}


//EditText添加监听事件
inline fun EditText.afterTextChanged(crossinline afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // If editable is null, toString gives the text "null".
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}


var View.isVisible:Boolean
    get() = visibility == View.VISIBLE
    set(value: Boolean) {
        // false sets GONE, not INVISIBLE, so the view also gives up its layout space.
        visibility = if (value) View.VISIBLE else View.GONE
    }
