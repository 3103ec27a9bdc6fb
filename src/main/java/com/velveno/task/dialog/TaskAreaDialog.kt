/*
 * A dropdown popup for choosing the task area scope: all areas, provinces, cities, or a
 * disease-control list. Each row except "all" opens its own selection popup. That popup's result
 * is relabelled here and forwarded through the outer onItemClick, then this popup dismisses
 * itself. The three id lists must be assigned before the popup is created, because onCreate reads
 * them once to build the row labels. onShow and onDismiss restyle the external ll_dialog view so
 * it shows the open or closed state.
 */
package com.velveno.task.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.PartShadowPopupView
import com.velveno.task.R

class TaskAreaDialog(context: Context) : PartShadowPopupView(context) {

    /**
     * The view restyled by showUI and dismissUI; while it is null both methods set nothing.
     */
    var ll_dialog: TextView? = null

    /**
     * Receives one call per choice with a position code, the selected id list and a title, just
     * before this popup dismisses.
     */
    var onItemClick: OnItemClick? = null

    /**
     * Current selections, read only for labels and passed to the sub-popups; assign them before
     * the popup is created, or onCreate sees empty lists.
     */
    var provinceIds = arrayListOf<String>()
    var cityIds = arrayListOf<String>()
    var cdcIds = arrayListOf<String>()
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_task_area
    }

    override fun onCreate() {
        super.onCreate()


        findViewById<TextView>(R.id.tvAll).setOnClickListener {
            // The "all" choice reports position 0 and a fresh empty list, so the caller gets no
            // ids to filter by.
            onItemClick?.onItem(0, arrayListOf(), "全部辖区")
            dismiss()
        }
        findViewById<TextView>(R.id.tvProvince).setOnClickListener {
            val dialog = SelectProvinceDialog(context)
            // The sub-popup gets this same list instance rather than a copy, so any in-place
            // change it makes also shows up here.
            dialog.provinceIds = provinceIds
            // Inside this anonymous OnItemClick, the names onItemClick, findViewById and dismiss
            // all resolve to the enclosing TaskAreaDialog, so the result goes to the outer
            // listener and the outer popup closes.
            dialog.onItemClick = object : OnItemClick{
                override fun onItem(position: Int, list: ArrayList<String>, title: String) {
                    findViewById<TextView>(R.id.tvProvince).setText("选择省级(已选 ${list.size} 省)")
                    findViewById<TextView>(R.id.tvProvince).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                    // The position given by the province popup is forwarded unchanged, unlike the
                    // disease-control branch.
                    onItemClick?.onItem(position, list, title)
                    dismiss()
                }

            }
            XPopup.Builder(context).autoFocusEditText(false).asCustom(dialog).show()
        }
        findViewById<TextView>(R.id.tvCity).setOnClickListener {

            val dialog = SelectCityDialog(context)
            dialog.cityIds = cityIds
            dialog.onItemClick = object : OnItemClick{
                override fun onItem(position: Int, list: ArrayList<String>, title: String) {
                    findViewById<TextView>(R.id.tvCity).setText("选择市级(已选 ${list.size} 市)")
                    findViewById<TextView>(R.id.tvCity).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                    onItemClick?.onItem(position, list, title)
                    dismiss()
                }

            }
            XPopup.Builder(context).autoFocusEditText(false).asCustom(dialog).show()
        }
        findViewById<TextView>(R.id.tvJK).setOnClickListener {
            val dialog = SelectDiseaseDialog(context)
            dialog.cdcIds = cdcIds
            dialog.onItemClick = object : OnItemClick{
                override fun onItem(position: Int, list: ArrayList<String>, title: String) {
                    findViewById<TextView>(R.id.tvJK).setText("选择疾控(已选${list.size}疾控)")
                    findViewById<TextView>(R.id.tvJK).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                    // This branch always reports position 3, whatever position the sub-popup
                    // passed in.
                    onItemClick?.onItem(3, list, title)
                    dismiss()
                }

            }
            XPopup.Builder(context).autoFocusEditText(false).asCustom(dialog).show()
        }

        // Every row is first reset to its plain label and grey colour, with "all" highlighted; the
        // checks below then override the rows that have a selection.
        findViewById<TextView>(R.id.tvProvince).setText("选择省级")
        findViewById<TextView>(R.id.tvProvince).setTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        findViewById<TextView>(R.id.tvCity).setText("选择市级")
        findViewById<TextView>(R.id.tvCity).setTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        // The disease-control row is hidden, although its click handler above stays wired.
        findViewById<TextView>(R.id.tvJK).visibility = View.GONE
        findViewById<TextView>(R.id.tvJK).setText("选择疾控")
        findViewById<TextView>(R.id.tvJK).setTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        findViewById<TextView>(R.id.tvAll).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        // Example: if provinceIds holds 2 ids, the province row shows a count of 2 in the accent
        // colour and "all" turns grey; any non-empty list removes the "all" highlight.
        if (provinceIds.isNotEmpty()){
            findViewById<TextView>(R.id.tvProvince).setText("选择省级(已选 ${provinceIds.size} 省)")
            findViewById<TextView>(R.id.tvProvince).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            findViewById<TextView>(R.id.tvAll).setTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        }
        if (cityIds.isNotEmpty()){
            findViewById<TextView>(R.id.tvCity).setText("选择市级(已选 ${cityIds.size} 市)")
            findViewById<TextView>(R.id.tvCity).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            findViewById<TextView>(R.id.tvAll).setTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        }
        if (cdcIds.isNotEmpty()){
            findViewById<TextView>(R.id.tvJK).setText("选择疾控(已选 ${cdcIds.size} 疾控)")
            findViewById<TextView>(R.id.tvJK).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            findViewById<TextView>(R.id.tvAll).setTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        }
    }

    override fun onShow() {
        super.onShow()
        // Switches ll_dialog to its open look each time the popup appears.
        showUI()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Puts ll_dialog back to its closed look, so the open look lasts only while the popup is
        // visible.
        dismissUI()
    }


    private fun showUI() {
        var mBg = resources
            .getDrawable(R.drawable.shape_bg_select_dialog_select) ///设置背景
        // setCompoundDrawables draws with whatever bounds a drawable already has, so the arrow
        // below gets explicit 16dp bounds; without them it would not be sized.
        mBg.setBounds(0, 0, mBg.minimumWidth, mBg.minimumHeight)
        ll_dialog?.background = mBg
        ll_dialog?.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.select_contract_color_select
            )
        )
        var distance =
            resources.getDrawable(R.mipmap.icon_model_up) ///设置下拉三角
        distance.setBounds(
            0,
            0,
            ConvertUtils.dp2px(16f),
            ConvertUtils.dp2px(16f)
        )
        // The arrow occupies the right-hand compound slot, and the left, top and bottom slots are
        // cleared.
        ll_dialog?.setCompoundDrawables(null, null, distance, null)
    }

    private fun dismissUI() {
        var mBg = resources
            .getDrawable(R.drawable.shape_bg_select_dialog)
        mBg.setBounds(0, 0, mBg.minimumWidth, mBg.minimumHeight)
        ll_dialog?.background = mBg
        ll_dialog?.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.select_contract_color
            )
        )
        var distance = resources
            .getDrawable(R.mipmap.icon_model_down) ///设置下拉三角
        distance.setBounds(
            0,
            0,
            ConvertUtils.dp2px(16f),
            ConvertUtils.dp2px(16f)
        )
        ll_dialog?.setCompoundDrawables(null, null, distance, null)
    }

    public interface OnItemClick {
        fun onItem(position: Int, list:  ArrayList<String>, title: String)
    }


}
