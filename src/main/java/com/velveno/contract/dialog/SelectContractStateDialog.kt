/*
 * Shows a dropdown shadow popup listing nine contract states, highlights the chosen one and
 * reports it to a listener. Each row click stores a state code in positon and recolors the rows
 * through showStateUI, which also dismisses the popup. The click then calls onItemClick with the
 * code and the row's label. onShow and onDismiss swap the arrow icon on the optional
 * dialog_select_state view to match whether the popup is open.
 */
package com.velveno.contract.dialog

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lxj.xpopup.impl.PartShadowPopupView
import com.velveno.contract.R

/**
 * 合同状态筛选
 */
class SelectContractStateDialog : PartShadowPopupView {


    /**
     * Optional external label whose right-hand arrow icon is swapped on show and dismiss; while it
     * is null, showUI and dismissUI change nothing.
     */
    var dialog_select_state:TextView?=null

    /**
     * Currently selected state code, where null means all contracts. It stays set between showings
     * of the same instance, so reopening the popup keeps the previous highlight.
     */
    var positon:Int?=null
    constructor(context: Context) : super(context) {


    }

    /**
     * The layout must contain TextViews state1 to state9, since onCreate and showStateUI look them
     * up by id without null checks.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_contract_state
    }


    override fun onCreate() {
        super.onCreate()
        // Each listener sets the code before calling showStateUI, because that method reads
        // positon to pick the highlighted row.
        findViewById<TextView>(R.id.state1).setOnClickListener {
            positon=null
            showStateUI(true)
            onItemClick?.onItem(positon,"全部合同")
        }

        findViewById<TextView>(R.id.state2).setOnClickListener {
            positon=1
            showStateUI(true)
            onItemClick?.onItem(positon,"发货未完成合同")
        }
        findViewById<TextView>(R.id.state3).setOnClickListener {
            positon=2
            showStateUI(true)
            onItemClick?.onItem(positon,"发货已完成合同")
        }
        findViewById<TextView>(R.id.state4).setOnClickListener {
            positon=3
            showStateUI(true)
            onItemClick?.onItem(positon,"到货未完成合同")
        }
        findViewById<TextView>(R.id.state5).setOnClickListener {
            positon=4
            showStateUI(true)
            onItemClick?.onItem(positon,"到货已完成合同")
        }
        findViewById<TextView>(R.id.state6).setOnClickListener {
            positon=5
            showStateUI(true)
            onItemClick?.onItem(positon,"回款未完成合同")
        }
        findViewById<TextView>(R.id.state7).setOnClickListener {
            positon=6
            showStateUI(true)
            onItemClick?.onItem(positon,"已完成合同")
        }
        // Codes are not in row order here: state8 sends 8 and state9 sends 7, and showStateUI maps
        // them back the same way.
        findViewById<TextView>(R.id.state8).setOnClickListener {
            positon=8
            showStateUI(true)
            onItemClick?.onItem(positon,"已中止合同")
        }
        findViewById<TextView>(R.id.state9).setOnClickListener {
            positon=7
            showStateUI(true)
            onItemClick?.onItem(positon,"已作废合同")
        }
        // Passes false so the first layout highlights the stored code without closing the popup;
        // positon starts as null, so row state1 is highlighted.
        showStateUI(false)
    }

    /**
     * Resets all nine rows to the normal color, then paints one row in the selection color. For
     * example, positon 7 paints state9, and null or any unlisted code falls to state1.
     */
    fun showStateUI(isDismiss:Boolean){
        findViewById<TextView>(R.id.state1).setTextColor(ContextCompat.getColor(context,R.color.txt_color_6))
        findViewById<TextView>(R.id.state2).setTextColor(ContextCompat.getColor(context,R.color.txt_color_6))
        findViewById<TextView>(R.id.state3).setTextColor(ContextCompat.getColor(context,R.color.txt_color_6))
        findViewById<TextView>(R.id.state4).setTextColor(ContextCompat.getColor(context,R.color.txt_color_6))
        findViewById<TextView>(R.id.state5).setTextColor(ContextCompat.getColor(context,R.color.txt_color_6))
        findViewById<TextView>(R.id.state6).setTextColor(ContextCompat.getColor(context,R.color.txt_color_6))
        findViewById<TextView>(R.id.state7).setTextColor(ContextCompat.getColor(context,R.color.txt_color_6))
        findViewById<TextView>(R.id.state8).setTextColor(ContextCompat.getColor(context,R.color.txt_color_6))
        findViewById<TextView>(R.id.state9).setTextColor(ContextCompat.getColor(context,R.color.txt_color_6))
        when(positon){
            1->
               findViewById<TextView>(R.id.state2).setTextColor(ContextCompat.getColor(context,R.color.select_contract_color_select))

            2->
                findViewById<TextView>(R.id.state3).setTextColor(ContextCompat.getColor(context,R.color.select_contract_color_select))

            3->
                findViewById<TextView>(R.id.state4).setTextColor(ContextCompat.getColor(context,R.color.select_contract_color_select))

            4->
                findViewById<TextView>(R.id.state5).setTextColor(ContextCompat.getColor(context,R.color.select_contract_color_select))

            5->
                findViewById<TextView>(R.id.state6).setTextColor(ContextCompat.getColor(context,R.color.select_contract_color_select))

            6->
            findViewById<TextView>(R.id.state7).setTextColor(ContextCompat.getColor(context,R.color.select_contract_color_select))
            7-> findViewById<TextView>(R.id.state9).setTextColor(ContextCompat.getColor(context,R.color.select_contract_color_select))
            8-> findViewById<TextView>(R.id.state8).setTextColor(ContextCompat.getColor(context,R.color.select_contract_color_select))

            else->findViewById<TextView>(R.id.state1).setTextColor(ContextCompat.getColor(context,R.color.select_contract_color_select))
        }
        // Only row clicks pass true, so the popup closes right after the new highlight is applied.
        if(isDismiss) dismiss()
    }


    interface OnItemClick{
        fun onItem(position:Int?,title:String)
    }

    var onItemClick:OnItemClick?=null
    /**
     * JvmName gives this setter its own JVM name, avoiding a clash with the setter generated for
     * the onItemClick property; both assign the same field.
     */
    @JvmName("onItemClickValue") fun setOnItemClick(value: OnItemClick?) { onItemClick = value }

    override fun onShow() {
        super.onShow()
        showUI()
    }

    override fun onDismiss() {
        super.onDismiss()
        dismissUI()
    }

    fun showUI(){
        val unchecked = resources.getDrawable(R.mipmap.icon_dialog_statue_up)
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first.
        unchecked.setBounds(0, 0, unchecked.minimumWidth, unchecked.minimumHeight)
        dialog_select_state?.setCompoundDrawables(null, null, unchecked,null)
    }

    fun dismissUI(){
        val unchecked = resources.getDrawable(R.mipmap.icon_dialog_statue)
        unchecked.setBounds(0, 0, unchecked.minimumWidth, unchecked.minimumHeight)
        dialog_select_state?.setCompoundDrawables(null, null, unchecked,null)
    }
}
