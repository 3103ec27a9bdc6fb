/*
 * Shows a drop-down jurisdiction filter with an all row and three rows that open the province,
 * city and tvJK pickers. Each picker opens as its own XPopup. When a picker reports a choice, this
 * popup relabels the matching row with the selected count, passes position, list and title to
 * onItemClick, then dismisses itself. onCreate reads the three id lists to restore labels and
 * highlight colours, so callers set them before the popup is built. While the popup is shown, the
 * optional ll_province_dialog TextView takes an active style, which is reset on dismiss.
 */
package com.velveno.jurisdiction.dialog

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.PartShadowPopupView
import com.velveno.jurisdiction.R

/**
 * 辖区筛选弹窗：全部、省级、市级、疾控
 */
class JurisdicAreaDialog(context: Context) : PartShadowPopupView(context) {

    /**
     * Ids already chosen at province level. They are handed to the province picker and counted in
     * onCreate; an empty list leaves tvProvince with its default label.
     */
    var provinceIds = arrayListOf<String>()
    @JvmName("provinceIdsValue") fun setProvinceIds(value: ArrayList<String>) { provinceIds = value }
    /**
     * Same pattern as provinceIds, feeding the city picker and the tvCity label.
     */
    var cityIds = arrayListOf<String>()
    @JvmName("cityIdsValue") fun setCityIds(value: ArrayList<String>) { cityIds = value }
    /**
     * Same pattern, feeding JurisdicDiseaseDialog and the tvJK label.
     */
    var cdcIds = arrayListOf<String>()
    @JvmName("cdcIdsValue") fun setCdcIds(value: ArrayList<String>) { cdcIds = value }

    /**
     * The layout must contain tvAll, tvProvince, tvCity and tvJK; a missing id throws when
     * onCreate dereferences it.
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_select_jurisdic_area

    /**
     * Wires the four rows, paints their default look, then overrides that look from the stored id
     * lists, so the labels reflect the lists as they are at this moment.
     */
    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tvAll).setOnClickListener {
            // The all row reports position 0 with an empty list, so listeners receive no ids for
            // it.
            onItemClick?.onItem(0, ArrayList(), "全部辖区")
            dismiss()
        }

        findViewById<TextView>(R.id.tvProvince).setOnClickListener {
            // A new picker is built on every tap and seeded with the current provinceIds.
            val selectJurisdicProvinceDialog = SelectJurisdicProvinceDialog(context)
            selectJurisdicProvinceDialog.setProvinceIds(provinceIds)
            selectJurisdicProvinceDialog.setOnItemClick(object : OnItemClick {
                override fun onItem(position: Int, list: ArrayList<String>, title: String) {
                    // The label shows the size of the returned list; for example, three ids give
                    // 选择省级(已选 3 省).
                    findViewById<TextView>(R.id.tvProvince).text = "选择省级(已选 ${list.size} 省)"
                    findViewById<TextView>(R.id.tvProvince).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorAccent
                        )
                    )
                    // The child's position, list and title pass through unchanged. provinceIds
                    // itself is not updated here, so the caller must store the list and set it
                    // again.
                    onItemClick?.onItem(position, list, title)
                    dismiss()
                }
            })
            // autoFocusEditText(false) stops XPopup from focusing an input field in the picker
            // when it opens, so the soft keyboard does not appear on its own.
            XPopup.Builder(context).autoFocusEditText(false).asCustom(
                selectJurisdicProvinceDialog
            ).show()
        }

        findViewById<TextView>(R.id.tvCity).setOnClickListener {
            val selectJurisdicCityDialog = SelectJurisdicCityDialog(context)
            selectJurisdicCityDialog.setCityIds(cityIds)
            selectJurisdicCityDialog.setOnItemClick(onItemClick)
            selectJurisdicCityDialog.setOnItemClick(object : OnItemClick {
                override fun onItem(position: Int, list: ArrayList<String>, title: String) {
                    // Same flow as the province row: show the count, highlight, forward, dismiss.
                    findViewById<TextView>(R.id.tvCity).text = "选择市级(已选 ${list.size} 市)"
                    findViewById<TextView>(R.id.tvCity).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorAccent
                        )
                    )
                    onItemClick?.onItem(position, list, title)
                    dismiss()
                }
            })
            XPopup.Builder(context).autoFocusEditText(false).asCustom(
                selectJurisdicCityDialog
            ).show()
        }

        // The tvJK row follows the same flow, using JurisdicDiseaseDialog and cdcIds.
        findViewById<TextView>(R.id.tvJK).setOnClickListener {
            val jurisdicDiseaseDialog = JurisdicDiseaseDialog(context)
            jurisdicDiseaseDialog.setCdcIds(cdcIds)
            jurisdicDiseaseDialog.setOnItemClick(object : OnItemClick {
                override fun onItem(position: Int, list: ArrayList<String>, title: String) {
                    findViewById<TextView>(R.id.tvJK).text = "选择疾控(已选 ${list.size} 疾控)"
                    findViewById<TextView>(R.id.tvJK).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorAccent
                        )
                    )
                    onItemClick?.onItem(position, list, title)
                    dismiss()
                }
            })
            XPopup.Builder(context).autoFocusEditText(false).asCustom(
                jurisdicDiseaseDialog
            ).show()
        }

        // Defaults come first: all three picker rows get their plain label and txt_color_6, and
        // tvAll is highlighted with colorAccent as the active choice.
        findViewById<TextView>(R.id.tvProvince).text = "选择省级"
        findViewById<TextView>(R.id.tvProvince).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.txt_color_6
            )
        )
        findViewById<TextView>(R.id.tvCity).text = "选择市级"
        findViewById<TextView>(R.id.tvCity).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.txt_color_6
            )
        )
        findViewById<TextView>(R.id.tvJK).text = "选择疾控"
        findViewById<TextView>(R.id.tvJK).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.txt_color_6
            )
        )
        findViewById<TextView>(R.id.tvAll).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.colorAccent
            )
        )

        // Any non-empty list highlights its own row with the count and turns tvAll back to
        // txt_color_6. With two provinceIds and an empty cityIds, tvProvince reads 选择省级(已选 2 省) in
        // accent while tvCity stays default. Several rows can be highlighted at once.
        if (provinceIds.isNotEmpty()) {
            findViewById<TextView>(R.id.tvProvince).text = "选择省级(已选 ${provinceIds.size} 省)"
            findViewById<TextView>(R.id.tvProvince).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorAccent
                )
            )
            findViewById<TextView>(R.id.tvAll).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.txt_color_6
                )
            )
        }

        if (cityIds.isNotEmpty()) {
            findViewById<TextView>(R.id.tvCity).text = "选择市级(已选 ${cityIds.size} 市)"
            findViewById<TextView>(R.id.tvCity).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorAccent
                )
            )
            findViewById<TextView>(R.id.tvAll).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.txt_color_6
                )
            )
        }

        if (cdcIds.isNotEmpty()) {
            findViewById<TextView>(R.id.tvJK).text = "选择疾控(已选 ${cdcIds.size} 疾控)"
            findViewById<TextView>(R.id.tvJK).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorAccent
                )
            )
            findViewById<TextView>(R.id.tvAll).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.txt_color_6
                )
            )
        }
    }

    /**
     * Optional trigger view restyled by showUI and dismissUI; when it is null, the safe calls skip
     * every styling step.
     */
    var ll_province_dialog: TextView? = null
    /**
     * Renamed to avoid the same JVM signature clash as the id setters.
     */
    @JvmName("ll_province_dialogValue") fun setLl_province_dialog(value: TextView?) { ll_province_dialog = value }

    /**
     * XPopup calls this once the popup appears, and the anchor switches to its selected look.
     */
    override fun onShow() {
        super.onShow()
        showUI()
    }

    /**
     * Reverses showUI when the popup closes, including the dismiss() calls made after each pick.
     */
    override fun onDismiss() {
        super.onDismiss()
        dismissUI()
    }

    private fun showUI() {
        val shapeBg =
            resources.getDrawable(R.drawable.shape_bg_select_dialog_select)
        // Bounds are set explicitly to the drawable's minimum size before it becomes the
        // background.
        shapeBg.setBounds(
            0,
            0,
            shapeBg.minimumWidth,
            shapeBg.minimumHeight
        )
        ll_province_dialog?.background = shapeBg
        ll_province_dialog?.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.select_contract_color_select
            )
        )

        // setCompoundDrawables draws with the drawable's current bounds, unlike
        // setCompoundDrawablesWithIntrinsicBounds, so without setBounds the arrow would have zero
        // size. 16dp becomes 48px on a density-3 screen.
        val up =
            resources.getDrawable(R.mipmap.icon_model_up)
        up.setBounds(
            0, 0, ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f)
        )
        //四个参数：左上右下
        ll_province_dialog?.setCompoundDrawables(null, null, up, null)
    }

    /**
     * Mirror of showUI: the unselected background, select_contract_color text and the down arrow,
     * sized to the same 16dp square.
     */
    private fun dismissUI() {
        val shapeBg =
            resources.getDrawable(R.drawable.shape_bg_select_dialog)
        shapeBg.setBounds(
            0,
            0,
            shapeBg.minimumWidth,
            shapeBg.minimumHeight
        )
        ll_province_dialog?.background = shapeBg
        ll_province_dialog?.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.select_contract_color
            )
        )

        val down =
            resources.getDrawable(R.mipmap.icon_model_down)
        down.setBounds(
            0, 0, ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f)
        )
        //四个参数：左上右下
        ll_province_dialog?.setCompoundDrawables(null, null, down, null)
    }

    /**
     * Single receiver for every result of this popup; when it is null, results are dropped but the
     * popup still dismisses.
     */
    var onItemClick: OnItemClick? = null
    @JvmName("onItemClickValue") fun setOnItemClick(value: OnItemClick?) { onItemClick = value }

    /**
     * position comes from the child picker (0 for the all row), list holds the chosen ids, and
     * title is the label string (全部辖区 for the all row).
     */
    interface OnItemClick {
        fun onItem(position: Int, list: ArrayList<String>, title: String)
    }
}
