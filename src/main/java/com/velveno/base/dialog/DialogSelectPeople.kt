/*
 * Shows a bottom dialog where the user picks one item of type T from a WheelView. The constructor
 * inflates the layout and wires the cancel and confirm buttons. A setData overload then sets the
 * title, fills and styles the wheel through initView, and stores the listener. Confirm reads the
 * wheel's selected item, casts it to T and passes it to the listener, so a listener must be set
 * with setData before the user confirms.
 */
package com.velveno.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velveno.base.R
import com.velveno.base.view.WheelView

/**
 * 底部滚轮选择弹窗
 */
class DialogSelectPeople<T> : Dialog {
    var onClickLister: OnDialogSelectOnClickLister<T>? = null
    /**
     * Item to preselect. initView finds it in the list with indexOf, which compares by equals, and
     * passes the index it gets to the wheel.
     */
    var t: T? = null


    /**
     * Falls back to the R.style.dialog theme.
     */
    constructor(context: Context) : this(context, R.style.dialog)
    constructor(
        context: Context,
        themeResId: Int
    ) : super(context, themeResId) {
        setContentView(R.layout.dialog_select_people)
        // The window sits at the bottom of the screen, fills the full width and is only as tall as
        // its content.
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        // Confirm does not dismiss the dialog; the listener decides that. If no listener is set,
        // the tap does nothing. The cast to T is unchecked, so a wrong item type only fails where
        // the caller uses the value.
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            @Suppress("UNCHECKED_CAST")
            onClickLister?.onClicker(findViewById<WheelView>(R.id.wheelview).selectedItemData as T)
        }
    }


    /**
     * Passes the list and type straight to the wheel; the overloads without a type pass 0.
     */
    fun initView(list: ArrayList<T>, type: Int) {
        findViewById<WheelView>(R.id.wheelview).setData(list as List<Any>?)
        findViewById<WheelView>(R.id.wheelview).setType(type)
        //绘制中间两条分割线
        findViewById<WheelView>(R.id.wheelview).setShowDivider(true)
        findViewById<WheelView>(R.id.wheelview).setDividerColorRes(R.color.line)
        findViewById<WheelView>(R.id.wheelview).setDividerHeight(1f)
        //设置文字大小
        findViewById<WheelView>(R.id.wheelview).setTextSize(15f,true)
        findViewById<WheelView>(R.id.wheelview).setSelectedItemTextColor(ContextCompat.getColor(context,R.color.txt_color_3))
        //设置文字颜色
        findViewById<WheelView>(R.id.wheelview).setNormalItemTextColorRes(R.color.txt_color_6)
        // Copied into a local so the null check holds while t, a mutable property, is read.
        val t = this.t
        if (t != null) {
            findViewById<WheelView>(R.id.wheelview).setSelectedItemPosition(list.indexOf(t))
        }
    }

    /**
     * t is set before initView so the preselection applies on this call.
     */
    fun setData(title: String, bean:  T?, list: ArrayList<T>, listener: OnDialogSelectOnClickLister<T>): DialogSelectPeople<T> {
        findViewById<TextView>(R.id.tv_title).text = title
        this.t = bean
        initView(list, 0)
        onClickLister = listener
        return this
    }

    /**
     * Leaves t unchanged, so an item set by an earlier call is still preselected if it is in the
     * new list.
     */
    fun setData(title: String, list: ArrayList<T>, listener: OnDialogSelectOnClickLister<T>): DialogSelectPeople<T> {
        findViewById<TextView>(R.id.tv_title).text = title
        initView(list, 0)
        onClickLister = listener
        return this
    }

    fun setData(title: String, type: Int, list: ArrayList<T>, listener: OnDialogSelectOnClickLister<T>): DialogSelectPeople<T> {
        findViewById<TextView>(R.id.tv_title).text = title
        initView(list, type)
        onClickLister = listener
        return this
    }

    interface OnDialogSelectOnClickLister<T> {
        fun onClicker(bean: T)
    }
}
