/*
 * Shows a bottom sheet for adding, editing or deleting a custom item name. Whether enclosureData
 * is null decides the mode when onCreate runs, so the setters must be called before the dialog is
 * shown. Submitting checks the text in order: it must not be empty, must be at most 10 characters,
 * and if it is unchanged in edit mode the sheet just closes. The text must also not match any name
 * in list or list2. The result then goes to onClickLinsener, and the given position is passed back
 * unchanged.
 */
package com.velveno.home.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.KeyboardUtils
import com.velveno.base.expand.afterTextChanged
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultFileEnclosureData
import com.velveno.date.vo.FileVos
import com.velveno.home.R
import kotlinx.android.synthetic.main.dialog_add_zdy.view.*

class DialogAddZidingyi constructor(context: Context) :
    BottomPopupView(context) {


    // Null means add mode; otherwise the sheet is in edit mode, filled with this item's name and
    // showing the delete button.
    var enclosureData: ResultFileEnclosureData? = null
    @JvmName("enclosureDataValue") fun setEnclosureData(value: ResultFileEnclosureData?) { enclosureData = value }
    var onClickLinsener: resultOnClickLinsener? = null
    @JvmName("onClickLinsenerValue") fun setOnClickLinsener(value: resultOnClickLinsener?) { onClickLinsener = value }
    // The dialog only hands this back to the listener and never reads it itself.
    var position: Int? = null
    @JvmName("positionValue") fun setPosition(value: Int?) { position = value }
    // Its module file names are checked for duplicates on submit, together with the names in
    // list2.
    var list = ArrayList<FileVos>()
    @JvmName("listValue") fun setList(value: ArrayList<FileVos>) { list = value }
    var list2 = ArrayList<ResultFileEnclosureData>()
    @JvmName("list2Value") fun setList2(value: ArrayList<ResultFileEnclosureData>) { list2 = value }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_zdy
    }

    override fun onCreate() {
        super.onCreate()
        // This only changes how the button looks; the submit handler does its own check for empty
        // text.
        et_content.afterTextChanged {
            //监听输入
            if (TextUtils.isEmpty(it)) {
                tvSubmit.setBackgroundResource(R.drawable.bt_bg_10_no)
            } else {
                tvSubmit.setBackgroundResource(R.drawable.bt_bg_10)
            }
        }

        if (enclosureData == null) {
            tv_delete.visibility = View.GONE
            tvtitle.text = "添加自定义"
        } else {
            tv_delete.visibility = View.VISIBLE
            et_content.setText(enclosureData?.name)
            if (!TextUtils.isEmpty(enclosureData?.name)) {
                // Places the cursor after the name, e.g. a name of 3 characters sets the selection
                // to 3.
                et_content.setSelection(enclosureData?.name?.length!!)
            }
            tvtitle.text = "编辑自定义"
        }

        ivClose.setOnClickListener {
            dismiss()
        }

        tv_delete.setOnClickListener {
            if (enclosureData != null) {
                // Delete is reported only in edit mode, but the sheet closes in both modes.
                onClickLinsener?.delResult(position, enclosureData!!)
            }
            dismiss()
        }

        tvSubmit.setOnClickListener {
            var content = et_content.text.toString()
            if (TextUtils.isEmpty(content)) {
                return@setOnClickListener
            }
            // Counts UTF-16 characters, so 10 Chinese characters pass and 11 are rejected.
            if (content.length > 10) {
                //内容超过10个字符
                T.showShort("内容不能超过10个字符")
                return@setOnClickListener
            }
            // An unchanged name in edit mode closes the sheet without calling the listener and
            // skips the duplicate checks.
            if (null != enclosureData && content == enclosureData?.name) {
                dismiss()
                return@setOnClickListener
            }

            // The match is exact and case-sensitive, and the first match stops the submit.
            for (item in list) {
                if (content == item.moduleFile.name) {
                    //您在这里有该字段了
                    T.showShort("请勿添加重复的项目名称")
                    return@setOnClickListener
                }
            }

            for (item in list2) {
                if (content == item?.name) {
                    //您在这里有该字段了
                    T.showShort("请勿添加重复的项目名称")
                    return@setOnClickListener
                }
            }
            // enclosureData is null in add mode and is the edited item in edit mode.
            onClickLinsener?.addResult(content, position, enclosureData)
            dismiss()

        }
    }

    interface resultOnClickLinsener {
        fun addResult(content: String, position: Int?, enclosureData: ResultFileEnclosureData?)
        fun delResult(position: Int?, enclosureData: ResultFileEnclosureData)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Hides the soft keyboard opened for et_content when the sheet closes.
        KeyboardUtils.hideSoftInput(et_content)
    }

}
