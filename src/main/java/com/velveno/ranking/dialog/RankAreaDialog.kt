/*
 * Shows a drop-down area filter anchored under a toolbar label, with rows for all areas, a
 * province picker, a city picker and a disease-control picker. Each picker row opens a nested
 * popup that gets this dialog's id list by reference. On a pick it relabels its row with the
 * count, forwards the choice through onItemClick and closes this dialog. The id lists should be
 * set before the popup is created, because onCreate reads them to decide which row looks active.
 * onShow and onDismiss restyle the external label held in ll_province_dialog so it appears open or
 * closed.
 */
package com.velveno.ranking.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.PartShadowPopupView
import com.velveno.ranking.R

class RankAreaDialog(context: Context) : PartShadowPopupView(context) {
    /**
     * Selected ids per level; the same list objects are handed to the nested pickers, so changes
     * they make to the contents are seen here. A non-empty list makes its row the active one when
     * onCreate runs.
     */
    var provinceIds = ArrayList<String>()
    var cityIds = ArrayList<String>()
    var cdcIds = ArrayList<String>()

    //    对外暴露的接口回调
    var onItemClick: OnItemClick? = null
    /**
     * Label outside this popup; showUI and dismissUI restyle it, and while it is null they change
     * nothing.
     */
    var ll_province_dialog: TextView? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_rank_area
    }

    override fun onCreate() {
        super.onCreate()

        // Choosing all areas reports position 0 with an empty list, so the receiver gets no ids to
        // filter by.
        findViewById<TextView>(R.id.tvAll).setOnClickListener {
            onItemClick?.onItem(0, ArrayList<String>(), "全部辖区")
            dismiss()
        }

//        选择省级
        findViewById<TextView>(R.id.tvProvince).setOnClickListener {

            SelectRankProvinceDialog(context).apply {
                // Assigns the reference, not a copy of the ids.
                this.provinceIds = this@RankAreaDialog.provinceIds
                this.onItemClick = object : RankAreaDialog.OnItemClick {
                    override fun onItem(position: Int, list: ArrayList<String>, title: String) {
                        // Relabels from the size of the picked list and marks the row with the
                        // accent colour before passing the result up; three picked provinces give
                        // "选择省级(已选 3 省)".
                        this@RankAreaDialog.findViewById<TextView>(R.id.tvProvince).text = "选择省级(已选 ${list.size} 省)"
                        this@RankAreaDialog.findViewById<TextView>(R.id.tvProvince).setTextColor(ContextCompat.getColor(this@RankAreaDialog.context, R.color.colorAccent))
                        // The province picker's position is passed on unchanged, and the city
                        // branch does the same.
                        this@RankAreaDialog.onItemClick?.onItem(position, list, title)
                        this@RankAreaDialog.dismiss()
                    }

                }
            }.run {
                // The nested picker is shown as its own popup; autoFocusEditText(false) keeps
                // XPopup from focusing an input field and raising the keyboard when it opens.
                XPopup.Builder(this@RankAreaDialog.context)
                    .autoFocusEditText(false)
                    .asCustom(this)
                    .show()
            }
        }


//        选择城级
        findViewById<TextView>(R.id.tvCity).setOnClickListener {

            SelectRankCityDialog(context).apply {
                this.cityIds = this@RankAreaDialog.cityIds
                this.onItemClick = object : RankAreaDialog.OnItemClick {
                    override fun onItem(position: Int, list: ArrayList<String>, title: String) {
                        this@RankAreaDialog.findViewById<TextView>(R.id.tvCity).text = "选择市级(已选 ${list.size} 市)"
                        this@RankAreaDialog.findViewById<TextView>(R.id.tvCity).setTextColor(ContextCompat.getColor(this@RankAreaDialog.context, R.color.colorAccent))
                        this@RankAreaDialog.onItemClick?.onItem(position, list, title)
                        this@RankAreaDialog.dismiss()
                    }

                }
            }.run {
                XPopup.Builder(this@RankAreaDialog.context)
                    .autoFocusEditText(false)
                    .asCustom(this)
                    .show()
            }
        }

//        选择疾控
        findViewById<TextView>(R.id.tvJK).setOnClickListener {
            SelectRankDiseaseDialog(context).apply {
                this.cdcIds = this@RankAreaDialog.cdcIds
                this.onItemClick = object : RankAreaDialog.OnItemClick {
                    override fun onItem(position: Int, list: ArrayList<String>, title: String) {
                        this@RankAreaDialog.findViewById<TextView>(R.id.tvJK).text = "选择疾控(已选 ${list.size} 疾控)"
                        this@RankAreaDialog.findViewById<TextView>(R.id.tvJK).setTextColor(ContextCompat.getColor(this@RankAreaDialog.context, R.color.colorAccent))
                        // Reports the fixed position 3 whatever position the picker passed in.
                        this@RankAreaDialog.onItemClick?.onItem(3, list, title)
                        this@RankAreaDialog.dismiss()
                    }

                }
            }.run {
                XPopup.Builder(this@RankAreaDialog.context)
                    .autoFocusEditText(false)
                    .asCustom(this)
                    .show()
            }
        }

        // Sets every row to its plain grey label, hides the disease-control row and marks tvAll as
        // active; the checks below then override this for each level whose id list is non-empty.
        findViewById<TextView>(R.id.tvProvince).text = "选择省级"
        findViewById<TextView>(R.id.tvProvince).setTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        findViewById<TextView>(R.id.tvCity).text = "选择市级"
        findViewById<TextView>(R.id.tvCity).setTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        findViewById<TextView>(R.id.tvJK).visibility = View.GONE
        findViewById<TextView>(R.id.tvJK).text = "选择疾控"
        findViewById<TextView>(R.id.tvJK).setTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        findViewById<TextView>(R.id.tvAll).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        // Any non-empty list greys out tvAll. With provinceIds of size 2 and an empty cityIds, the
        // province row reads "选择省级(已选 2 省)" in the accent colour and tvAll turns grey.
        if (!provinceIds.isEmpty()) {
            findViewById<TextView>(R.id.tvProvince).text = "选择省级(已选 ${provinceIds.size} 省)"
            findViewById<TextView>(R.id.tvProvince).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            findViewById<TextView>(R.id.tvAll).setTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        }
        if (!cityIds.isEmpty()) {
            findViewById<TextView>(R.id.tvCity).text = "选择市级(已选 ${cityIds.size} 市)"
            findViewById<TextView>(R.id.tvCity).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            findViewById<TextView>(R.id.tvAll).setTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        }
        if (!cdcIds.isEmpty()) {
            findViewById<TextView>(R.id.tvJK).text = "选择疾控(已选 ${cdcIds.size} 疾控)"
            findViewById<TextView>(R.id.tvJK).setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            findViewById<TextView>(R.id.tvAll).setTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        }
    }

    override fun onShow() {
        super.onShow()
        // Marks the anchor label as open each time the popup appears.
        showUI()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Restores the closed look once the popup is gone.
        dismissUI()
    }

    private fun showUI() {
        var drawable = resources.getDrawable(R.drawable.shape_bg_select_dialog_select)
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
        ll_province_dialog?.background = drawable
        ll_province_dialog?.setTextColor(ContextCompat.getColor(context, R.color.select_contract_color_select))
        drawable = resources.getDrawable(R.mipmap.icon_model_up)
        // setCompoundDrawables draws with the drawable's current bounds, so the 16dp square must
        // be set first or the arrow would have empty bounds and not show.
        drawable.setBounds(0, 0, ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f))
        // Only the right-hand slot gets the arrow; null clears the other three.
        ll_province_dialog?.setCompoundDrawables(null, null, drawable, null)
    }

    private fun dismissUI() {
        //删除高亮
        var drawable = resources.getDrawable(R.drawable.shape_bg_select_dialog)
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight())
        ll_province_dialog?.background = drawable
        ll_province_dialog?.setTextColor(ContextCompat.getColor(context, R.color.select_contract_color))
        drawable = resources.getDrawable(R.mipmap.icon_model_down)
        drawable.setBounds(0, 0, ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f))
        ll_province_dialog?.setCompoundDrawables(null, null, drawable, null)
    }


    //    对外暴露的接口回调
    interface OnItemClick {
        /**
         * position identifies which kind of choice was made, list holds the chosen ids and title
         * is the label for that choice.
         */
        fun onItem(
            position: Int,
            list: ArrayList<String>,
            title: String
        )
    }
}
