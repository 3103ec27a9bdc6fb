/*
 * Shows one in-progress education record as a row and lets the user cancel it. setData fills the
 * texts and tag as the finished row does, then makes tv_cancel open a CancelVisitDialog through
 * XPopup. The reason the dialog returns is stored in the record's remark, and updateStatus sends
 * the whole record. A successful reply shows its message, posts PostVisitMsg(0) and sets true on
 * the "cancelResult" LiveDataBus channel. A failed reply only shows its message.
 */
package com.velveno.home.visit.education.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.velveno.base.bean.post.PostVisitMsg
import com.velveno.base.utils.GsonUtils
import com.velveno.base.utils.LiveDataBus
import com.velveno.base.utils.SpUtils
import com.velveno.base.widget.toast.T
import com.velveno.date.ResultEducationListData
import com.velveno.date.ResultEnty
import com.velveno.home.R
import com.velveno.home.dialog.CancelVisitDialog
import com.velveno.home.net.Puts
import kotlinx.android.synthetic.main.item_education_ing.view.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class EducationIngItemView  @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * One Job per view. Every cancel request launched from this view runs under it; a supervisor,
     * so one failed request does not cancel the later ones.
     */
    private val job by lazy { SupervisorJob() }
    /**
     * Read through the SpUtils delegate under the key "token", with "" as the default, and sent
     * unchanged as the Authorization header.
     */
    private val variable: String by SpUtils("token", "")
    init {
        View.inflate(context,R.layout.item_education_ing,this)
    }
    fun setData(data: ResultEducationListData){
        tvName.text = data.skuName
        tvAreaName.text = data.areaName
        // A source other than 0 or 1 leaves the tag's previous text and style in place.
        when(data.educationSource){
            0->{
                tvType.text = "自主创建";
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan1);
                tvType.setTextColor(ContextCompat.getColor(context,R.color.visit_type_top_1))
            }
            1->{
                tvType.text = "下达任务";
                tvType.setBackgroundResource(R.drawable.share_visit_tag_plan3);
                tvType.setTextColor(ContextCompat.getColor(context,R.color.visit_type_top_3))
            }
        }
        tvTypeName.text = data.educationTypeName
        // Each setData call replaces this listener, so a click cancels the record bound most
        // recently.
        tv_cancel.setOnClickListener {
            val dialog = CancelVisitDialog(context)
            dialog.setResultCancelListener(object : CancelVisitDialog.onResultCancelListener {
                override fun setResult(result: String) {
                    // The record is changed in place before it is serialized, so the request
                    // carries the reason along with every other field of the record.
                    data.remark = result
                    updateStatus(data)
                }
            })
            XPopup.Builder(context)
                .moveUpToKeyboard(false)
                .asCustom(dialog)
                .show()
        }
    }
    private fun updateStatus(data: ResultEducationListData){
        // An exception thrown in this block is shown as a short toast with its message, or with
        // its toString when the message is null.
        CoroutineScope(job).launch(Dispatchers.Main + CoroutineExceptionHandler { _, e -> T.showShort(e.message ?: e.toString()) }) {
            // This async runs under its own new SupervisorJob, not as a child of the launch. A
            // failure inside it therefore reaches the handler only when await() rethrows it here.
            val none = async(Dispatchers.IO + SupervisorJob())
            {
                Puts<ResultEnty>("/tgsAPI/education/cancel"){
                    json(GsonUtils.toJson(data))
                    addHeader("Authorization", variable)
                }.await()
            }.await()
            // The success flag in the reply, not the HTTP call itself, decides which branch runs.
            if (none.success) {
                ToastUtils.showShort(none.msg)
                PostVisitMsg(0).post()
                LiveDataBus.get().getChannel<Boolean>("cancelResult").value = true
            } else {
                T.showShort(none.msg)
            }
        }
    }
}
