/*
 * Shows a full-width dialog pinned to the bottom of the screen with a title and one WheelView of
 * items of any type. Callers chain setData, which stores the preselected item, sets the title,
 * fills the wheel and registers the listener. Confirm passes the wheel's current item to that
 * listener, while only cancel closes the dialog.
 */
package com.velveno.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velveno.base.R
import com.velveno.base.view.WheelView

class ButtomDialog<T> : Dialog{
    var t : T? =null
    constructor(context: Context) : this(context,R.style.dialog) {

    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId){
        setContentView(R.layout.dialog_buttom)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)

        val dialog = this
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dialog.dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // The cast to T is unchecked because of erasure, so an item of another type only fails
            // where the listener uses it. The dialog also stays open unless the listener dismisses
            // it.
            onClickLister?.onClicker(
                findViewById<WheelView>(R.id.wheelview).selectedItemData as T
            )
        }
    }

     fun initView(list : List<T>){
        findViewById<WheelView>(R.id.wheelview).apply {
            setData( list)
            setShowDivider(true)
            setDividerColorRes(R.color.line)
            setDividerHeight(1f)
        }
        findViewById<WheelView>(R.id.wheelview).setTextSize(16f, true)
        findViewById<WheelView>(R.id.wheelview)
            .setSelectedItemTextColor(ContextCompat.getColor(context, R.color.txt_color_3))
        findViewById<WheelView>(R.id.wheelview).setNormalItemTextColorRes(R.color.txt_color_6)
        // Preselection uses equality through indexOf, so t must equal an element of the list
        // rather than just look like one.
        if (null!=t){
            findViewById<WheelView>(R.id.wheelview).setSelectedItemPosition(list.indexOf(t!!))
        }
    }

    var onClickLister : OnDialogSelectOnClickLister<T> ?=null

    fun interface OnDialogSelectOnClickLister<T>{
        fun onClicker(bean: T)
    }

    fun setData(title:String,list: List<T>,txt : T?, listener: OnDialogSelectOnClickLister<T>):
            ButtomDialog<T> {
        // t is set before initView, because initView reads it to choose the starting position.
        t = txt
        findViewById<TextView>(R.id.tv_title).text = title
        initView(list)
        // The listener is attached last, so a confirm tap before setData does nothing through the
        // safe call.
        onClickLister = listener
        return this
    }

}
