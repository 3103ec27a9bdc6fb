/*
 * Drop-down filter shown under an anchor label that narrows contracts to all, or to selected
 * provinces, cities or tvJK entries. Choosing all reports code 0 with an empty list. Each other
 * row opens a nested picker seeded with the matching id list; the picker's result updates that
 * row's count label, is forwarded through onItemClick with code 1, 2 or 3, and closes this
 * dropdown. The id lists need to be assigned before onCreate, which paints the rows from them.
 * onShow and onDismiss toggle the anchor between its highlighted and idle look.
 */
package com.velveno.contract.dialog

import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.PartShadowPopupView
import com.velveno.contract.R

class ContractProvinceDialog(context: Context) : PartShadowPopupView(context) {

    /**
     * Previously chosen ids per category; a nonempty list marks its row as active in onCreate, and
     * the list is handed to the matching picker.
     */
    var cdcIds: ArrayList<String> = arrayListOf()
    var cityIds: ArrayList<String> = arrayListOf()
    var provinceIds: ArrayList<String> = arrayListOf()
    var mfrsIds: ArrayList<String> = arrayListOf()
    var skuIds: ArrayList<String> = arrayListOf()

    /**
     * Anchor label outside the popup that is restyled on show and dismiss; while it is null, no
     * restyling happens.
     */
    var ll_province_dialog: TextView? = null

    var onItemClick: OnItemClick? = null
    /**
     * The var onItemClick already compiles to a JVM setter named setOnItemClick, so this function
     * needs a different JVM name to avoid a signature clash; Kotlin callers can still write
     * setOnItemClick(listener).
     */
    @JvmName("onItemClickValue") fun setOnItemClick(value: OnItemClick?) { onItemClick = value }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_contract_province
    }

    override fun onCreate() {
        super.onCreate()

        // Reports code 0 with an empty list and the all-scope title, then closes.
        findViewById<TextView>(R.id.tvAll).setOnClickListener {
            onItemClick?.onItem(0, arrayListOf(), "全部辖区/疾控")
            dismiss()
        }
        findViewById<TextView>(R.id.tvProvince).setOnClickListener {

            // The picker receives the current provinceIds. On its result, this row shows the new
            // count in the accent color, the parent listener gets code 1, and this dropdown
            // closes.
            val popup = SelectProvinceDialog(context).apply {
                provinceIds = this@ContractProvinceDialog.provinceIds
                setOnItemSelectClick(object : OnItemSelectClick {
                    override fun onItem(
                        list: ArrayList<String>, title: String,
                    ) {
                        this@ContractProvinceDialog.findViewById<TextView>(R.id.tvProvince).text = "选择省级(已选 ${list.size} 省)"

                        this@ContractProvinceDialog.findViewById<TextView>(R.id.tvProvince).setTextColor(
                            ContextCompat.getColor(
                                this@ContractProvinceDialog.context, R.color.colorAccent
                            )
                        )

                        this@ContractProvinceDialog.onItemClick?.onItem(1, list, title)
                        this@ContractProvinceDialog.dismiss()
                    }
                })
            }

            // autoFocusEditText(false) keeps XPopup from focusing an input in the picker and
            // raising the keyboard when it opens.
            XPopup.Builder(context).autoFocusEditText(false).asCustom(popup).show()

        }
        findViewById<TextView>(R.id.tvCity).setOnClickListener {

            // Same flow as the province row, using cityIds and reporting code 2.
            val popup = SelectCityDialog(context).apply {
                cityIds = this@ContractProvinceDialog.cityIds
                setOnItemSelectClick(object : OnItemSelectClick {
                    override fun onItem(list: ArrayList<String>, title: String) {
                        this@ContractProvinceDialog.findViewById<TextView>(R.id.tvCity).text = "选择市级(已选 ${list.size} 市)"

                        this@ContractProvinceDialog.findViewById<TextView>(R.id.tvCity).setTextColor(
                            ContextCompat.getColor(
                                this@ContractProvinceDialog.context, R.color.colorAccent
                            )
                        )

                        this@ContractProvinceDialog.onItemClick?.onItem(2, list, title)
                        this@ContractProvinceDialog.dismiss()
                    }
                })
            }

            XPopup.Builder(context).autoFocusEditText(false).asCustom(popup).show()

        }

        findViewById<TextView>(R.id.tvJK).setOnClickListener {

            // Same flow, using cdcIds and reporting code 3.
            val popup = SelectDiseaseDialog(context).apply {
                cdcIds = this@ContractProvinceDialog.cdcIds
                setOnItemSelectClick(object : OnItemSelectClick {
                    override fun onItem(list: ArrayList<String>, title: String) {
                        this@ContractProvinceDialog.findViewById<TextView>(R.id.tvJK).text = "选择疾控(已选 ${list.size} 疾控)"

                        this@ContractProvinceDialog.findViewById<TextView>(R.id.tvJK).setTextColor(
                            ContextCompat.getColor(
                                this@ContractProvinceDialog.context, R.color.colorAccent
                            )
                        )
                        this@ContractProvinceDialog.onItemClick?.onItem(3, list, title)
                        this@ContractProvinceDialog.dismiss()

                    }
                })
            }
            XPopup.Builder(context).autoFocusEditText(false).asCustom(popup).show()

        }

        // Paints the default state first: the three rows show plain titles in gray and tvAll is in
        // the accent color. Each nonempty id list below then overrides its own row.
        findViewById<TextView>(R.id.tvProvince).text = "选择省级"

        findViewById<TextView>(R.id.tvProvince).setTextColor(
            ContextCompat.getColor(
                context, R.color.txt_color_6
            )
        )
        findViewById<TextView>(R.id.tvCity).text = "选择市级"

        findViewById<TextView>(R.id.tvCity).setTextColor(
            ContextCompat.getColor(
                context, R.color.txt_color_6
            )
        )

        findViewById<TextView>(R.id.tvJK).text = "选择疾控"

        findViewById<TextView>(R.id.tvJK).setTextColor(
            ContextCompat.getColor(
                context, R.color.txt_color_6
            )
        )
        findViewById<TextView>(R.id.tvAll).setTextColor(
            ContextCompat.getColor(
                context, R.color.colorAccent
            )
        )

        // Any nonempty list turns tvAll gray. For example, provinceIds of size 3 puts a count of 3
        // into tvProvince's label, while an empty cityIds leaves tvCity at its default text.
        if (provinceIds.isNotEmpty()) {
            findViewById<TextView>(R.id.tvProvince).text = "选择省级(已选 ${provinceIds.size} 省)"

            findViewById<TextView>(R.id.tvProvince).setTextColor(
                ContextCompat.getColor(
                    context, R.color.colorAccent
                )
            )

            findViewById<TextView>(R.id.tvAll).setTextColor(
                ContextCompat.getColor(
                    context, R.color.txt_color_6
                )
            )
        }
        if (cityIds.isNotEmpty()) {
            findViewById<TextView>(R.id.tvCity).text = "选择市级(已选 ${cityIds.size} 市)"

            findViewById<TextView>(R.id.tvCity).setTextColor(
                ContextCompat.getColor(
                    context, R.color.colorAccent
                )
            )
            findViewById<TextView>(R.id.tvAll).setTextColor(
                ContextCompat.getColor(
                    context, R.color.txt_color_6
                )
            )
        }
        if (cdcIds.isNotEmpty()) {
            findViewById<TextView>(R.id.tvJK).text = "选择疾控(已选 ${cdcIds.size} 疾控)"

            findViewById<TextView>(R.id.tvJK).setTextColor(
                ContextCompat.getColor(
                    context, R.color.colorAccent
                )
            )
            findViewById<TextView>(R.id.tvAll).setTextColor(
                ContextCompat.getColor(
                    context, R.color.txt_color_6
                )
            )
        }


    }


    /**
     * Highlights the anchor while the dropdown is open; onDismiss reverts it.
     */
    override fun onShow() {
        super.onShow()

        showUI()


    }


    override fun onDismiss() {
        super.onDismiss()
        dismissUI()
    }


    /**
     * setCompoundDrawables draws using the drawable's current bounds, so the arrow is given a 16dp
     * square first; without bounds it would not appear at that size.
     */
    private fun showUI() {
        val drawable = resources.getDrawable(R.drawable.shape_bg_select_dialog_select)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        ll_province_dialog?.background = drawable
        ll_province_dialog?.setTextColor(ContextCompat.getColor(context, R.color.select_contract_color_select))

        val drawable2 = resources.getDrawable(R.mipmap.icon_model_up)
        drawable2.setBounds(0, 0, com.blankj.utilcode.util.ConvertUtils.dp2px(16f), com.blankj.utilcode.util.ConvertUtils.dp2px(16f))
        ll_province_dialog?.setCompoundDrawables(null, null, drawable2, null)
    }


    private fun dismissUI() {
        // Restores the anchor's idle background, text color and down arrow, again with explicit
        // 16dp bounds.
        val drawable = resources.getDrawable(R.drawable.shape_bg_select_dialog)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        ll_province_dialog?.background = drawable
        ll_province_dialog?.setTextColor(ContextCompat.getColor(context, R.color.select_contract_color))
        val drawable2 = resources.getDrawable(R.mipmap.icon_model_down)
        drawable2.setBounds(0, 0, com.blankj.utilcode.util.ConvertUtils.dp2px(16f), com.blankj.utilcode.util.ConvertUtils.dp2px(16f))

        ll_province_dialog?.setCompoundDrawables(null, null, drawable2, null)
    }


    /**
     * Callback the nested pickers use to return the chosen ids and a title.
     */
    interface OnItemSelectClick {
        fun onItem(list: ArrayList<String>, title: String)
    }


    /**
     * position is 0 for all, 1 for the province row, 2 for the city row and 3 for the tvJK row.
     */
    interface OnItemClick {
        fun onItem(position: Int, list: ArrayList<String>, title: String)
    }


}
