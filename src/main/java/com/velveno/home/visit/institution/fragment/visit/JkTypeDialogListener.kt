/*
 * Handles a pick in the institution-type bottom dialog: it stores the chosen entry on the
 * activity, shows its label, passes its value to the view model and clears any organization chosen
 * before. A label containing 其他 turns the organization field into free-text input, with a watcher
 * that rechecks the button. Any other label makes the field read-only and routes taps to the
 * activity's jieGouListener. The current watcher is kept in the field's view tag, so the next pick
 * can remove it.
 */
package com.velveno.home.visit.institution.fragment.visit

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velveno.base.bean.visit.ResultDictData
import com.velveno.base.dialog.ButtomDialog
import com.velveno.base.expand.afterTextChanged
import com.velveno.home.R

/**
 * 机构类型Dialog回调
 */
class JkTypeDialogListener(
    private val dialog: ButtomDialog<ResultDictData>,
    private val activity: AddNewVisitActivity
) : ButtomDialog.OnDialogSelectOnClickLister<ResultDictData> {
    override fun onClicker(bean: ResultDictData) {
        dialog.dismiss()

        activity.jgTypeBean = bean
        val orgName = bean.dictLabel //机构类型名称

        activity.findViewById<TextView>(R.id.tvJGName).text = orgName
        activity.findViewById<TextView>(R.id.tvJGName)
            .setTextColor(ContextCompat.getColor(activity, R.color.color_blackd9))

        //更新机构类型
        activity.visitViewModel.upJgType(bean.dictValue)

        //机构类型改变了 那么已选机构就清空
        activity.resultOrgData = null
        // This runs before the old watcher is removed, but that watcher ignores empty text, so
        // this reset does not call checkButton.
        activity.findViewById<EditText>(R.id.tvOrgName).setText("")

        if (orgName.contains("其他")) {
            activity.findViewById<EditText>(R.id.tvOrgName).hint = "请输入"
            activity.findViewById<EditText>(R.id.tvOrgName).isFocusable = true
            activity.findViewById<EditText>(R.id.tvOrgName).isFocusableInTouchMode = true
            activity.findViewById<EditText>(R.id.tvOrgName).setOnClickListener(null)
            activity.findViewById<ImageView>(R.id.ivEdit).visibility = View.INVISIBLE
            // Drops a watcher left over from an earlier 其他 pick, so repeated picks do not stack
            // listeners.
            removeOrgNameWatcher()
            val watcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    //检查按钮的点亮状态
                    if (!TextUtils.isEmpty(s)) {
                        activity.checkButton()
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }
            activity.findViewById<EditText>(R.id.tvOrgName).addTextChangedListener(watcher)
            // The watcher is stored under the field's own id as the tag key, so
            // removeOrgNameWatcher can find it later.
            activity.findViewById<EditText>(R.id.tvOrgName).setTag(R.id.tvOrgName, watcher)
        } else {
            removeOrgNameWatcher()
            activity.findViewById<EditText>(R.id.tvOrgName).hint = "请选择"
            activity.findViewById<EditText>(R.id.tvOrgName).isFocusable = false
            activity.findViewById<EditText>(R.id.tvOrgName).isFocusableInTouchMode = false
            activity.findViewById<EditText>(R.id.tvOrgName).setOnClickListener(activity.jieGouListener)
            activity.findViewById<ImageView>(R.id.ivEdit).visibility = View.VISIBLE
        }



        //检查按钮的点亮状态
        activity.checkButton()
    }

    /**
     * When no watcher is stored, the cast yields null, so only the tag is reset.
     */
    private fun removeOrgNameWatcher() {
        val orgNameView = activity.findViewById<EditText>(R.id.tvOrgName)
        (orgNameView.getTag(R.id.tvOrgName) as? TextWatcher)?.let { orgNameView.removeTextChangedListener(it) }
        orgNameView.setTag(R.id.tvOrgName, null)
    }
}
