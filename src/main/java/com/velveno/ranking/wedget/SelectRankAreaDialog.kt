/*
 * Bottom-aligned dialog with two linked wheels: the first lists period groups and the second lists
 * the entries of the selected group. The groups come from an embedded JSON string, plus an
 * optional extra group passed through setData, which must be called before the dialog is first
 * shown because onCreate reads it. Changing the first wheel rebuilds the second and preselects the
 * entry that matches today's date. Confirm hands both selected items to the listener and closes
 * the dialog; cancel only closes it.
 */
package com.velveno.ranking.wedget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velveno.base.bean.AreaStatBeanAll
import com.velveno.base.bean.AutWeekBean
import com.velveno.base.bean.DataBean
import com.velveno.base.utils.GsonUtils
import com.velveno.base.utils.TimeUtils
import com.velveno.base.view.WheelView
import com.velveno.ranking.R

class SelectRankAreaDialog<T> @JvmOverloads constructor(context: Context, themeResId: Int = R.style.dialog) :
    Dialog(context, themeResId) {

    var onClickLister: OnDialogSelectOnClickLister<T>? = null
    var t: T? = null

    /**
     * Read once when the dialog is built; every default selection in initViewWei uses this date,
     * not the date at show time.
     */
    val today: DataBean = TimeUtils.getToday()

    /**
     * Both wheels are assigned only in initViewZhong and initViewWei, which the confirm handler
     * relies on when it dereferences them.
     */
    var wheelView1: WheelView? = null

    var wheelView2: WheelView? = null

    /**
     * Holds three groups with 3, 4 and 12 entries, numbered 1 to 19 in startWeek/endWeek. The
     * group order fixes the newPosition cases 0 to 2 in initViewWei, and the entry counts fix the
     * indexes chosen there.
     */
    var dataNew =
        "[{\"name\":\"全年\",\"partition\":[{\"startWeek\":\"1\",\"week\":\"全年\",\"endWeek\":\"1\"},{\"startWeek\":\"2\",\"week\":\"上半年\",\"endWeek\":\"2\"},{\"startWeek\":\"3\",\"week\":\"下半年\",\"endWeek\":\"3\"}]},{\"name\":\"季度\",\"partition\":[{\"startWeek\":\"4\",\"week\":\"第一季度\",\"endWeek\":\"4\"},{\"startWeek\":\"5\",\"week\":\"第二季度\",\"endWeek\":\"5\"},{\"startWeek\":\"6\",\"week\":\"第三季度\",\"endWeek\":\"6\"},{\"startWeek\":\"7\",\"week\":\"第四季度\",\"endWeek\":\"7\"}]},{\"name\":\"月度\",\"partition\":[{\"startWeek\":\"8\",\"week\":\"1月\",\"endWeek\":\"8\"},{\"startWeek\":\"9\",\"week\":\"2月\",\"endWeek\":\"9\"},{\"startWeek\":\"10\",\"week\":\"3月\",\"endWeek\":\"10\"},{\"startWeek\":\"11\",\"week\":\"4月\",\"endWeek\":\"11\"},{\"startWeek\":\"12\",\"week\":\"5月\",\"endWeek\":\"12\"},{\"startWeek\":\"13\",\"week\":\"6月\",\"endWeek\":\"13\"},{\"startWeek\":\"14\",\"week\":\"7月\",\"endWeek\":\"14\"},{\"startWeek\":\"15\",\"week\":\"8月\",\"endWeek\":\"15\"},{\"startWeek\":\"16\",\"week\":\"9月\",\"endWeek\":\"16\"},{\"startWeek\":\"17\",\"week\":\"10月\",\"endWeek\":\"17\"},{\"startWeek\":\"18\",\"week\":\"11月\",\"endWeek\":\"18\"},{\"startWeek\":\"19\",\"week\":\"12月\",\"endWeek\":\"19\"}]}]"

    /**
     * Entries for an optional fourth group; stays null unless setData is called.
     */
    var list: ArrayList<AutWeekBean>? = null

    /**
     * Returns this for chaining. The title takes effect at once because init already set the
     * content view, but the list is used only if this runs before onCreate.
     */
    fun setData(
        list: ArrayList<AutWeekBean>,
        title: String,
        listener: OnDialogSelectOnClickLister<T>
    ): SelectRankAreaDialog<T> {

        this.list = list

        findViewById<TextView>(R.id.tv_title).text = title

        onClickLister = listener
        return this
    }


    init {
        // The content view is set here rather than in onCreate, so setData can find tv_title
        // before the dialog is shown.
        setContentView(R.layout.dialog_select_data)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            //回调返回两个滚轮的选中项
            onClickLister?.let {
                // These casts match what the wheels were loaded with: AreaStatBeanAll groups on
                // the first wheel and AutWeekBean entries on the second. selectId is always 1.
                val bean1 = wheelView1!!.selectedItemData as AreaStatBeanAll
                val bean2 = wheelView2!!.selectedItemData as AutWeekBean
                it.onClicker(
                    bean1, bean2,
                    1
                )
                // Dismissal is inside the let, so without a listener the confirm button does
                // nothing.
                dismiss()
            }


        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = GsonUtils.getAreaAllList(dataNew)
        if (this.list == null) {
            initViewZhong(list)
        } else {
            // The extra group is appended last, so it becomes position 3, the case that
            // initViewWei maps to today's entry.
            list!!.add(AreaStatBeanAll("周度", this.list!!))
            initViewZhong(list)
        }
    }


    fun initViewZhong(list: ArrayList<AreaStatBeanAll>?) {
        wheelView1 = findViewById(R.id.wheelview1)
        wheelView1?.setData(list)
        wheelView1?.setShowDivider(true)
        wheelView1?.setDividerColorRes(R.color.line)
        wheelView1?.setDividerHeight(1f)
        wheelView1?.setTextSize(16f, true)
        wheelView1?.setSelectedItemTextColor(ContextCompat.getColor(context, R.color.txt_color_3))
        wheelView1?.setNormalItemTextColorRes(R.color.txt_color_6)

        wheelView1?.setOnWheelChangedListener(object : WheelView.OnWheelChangedListener {
            override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {
                // Each change reloads the second wheel with the new group's entries and reapplies
                // that group's default position.
                initViewWei(list!![newPosition].partition, newPosition)
            }

            override fun onWheelScroll(scrollOffsetY: Int) {
            }

            override fun onWheelScrollStateChanged(state: Int) {
            }

            override fun onWheelSelected(position: Int) {
            }

        })
        // The first wheel starts on group 0, so the second wheel is first filled with that group's
        // entries.
        initViewWei(list!![0].partition, 0)
    }

    fun initViewWei(list: ArrayList<AutWeekBean>, newPosition: Int) {
        wheelView2 = findViewById(R.id.wheelview2)
        wheelView2?.setData(list)
        wheelView2?.setShowDivider(true)
        wheelView2?.setDividerColorRes(R.color.line)
        wheelView2?.setDividerHeight(1f)
        wheelView2?.setTextSize(16f, true)
        wheelView2?.setSelectedItemTextColor(ContextCompat.getColor(context, R.color.txt_color_3))
        wheelView2?.setNormalItemTextColorRes(R.color.txt_color_6)
        // Group 0 always defaults to its first entry; the other groups pick an entry from today's
        // date.
        if (newPosition == 0) {
            wheelView2?.setSelectedItemPosition(0)
        } else if (newPosition == 1) {
            // Maps the month to its quarter; for example, month 8 falls in 7, 8, 9 and selects
            // position 2.
            when (today.month) {
                1, 2, 3 -> {
                    wheelView2?.setSelectedItemPosition(0)
                }
                4, 5, 6 -> {
                    wheelView2?.setSelectedItemPosition(1)
                }
                7, 8, 9 -> {
                    wheelView2?.setSelectedItemPosition(2)
                }
                10, 11, 12 -> {
                    wheelView2?.setSelectedItemPosition(3)
                }

            }
        } else if (newPosition == 2) {
            // Months are 1-based, as the quarter cases show, so month 5 selects position 4 of the
            // 12 month entries.
            wheelView2?.setSelectedItemPosition(today.month - 1)
        } else if (newPosition == 3) {
            // Builds year-month-day without zero padding, then locates the matching entry with
            // indexOf, so AutWeekBean's equality decides the match.
            val dateStr =
                "${today.year}" + "-" + "${today.month}" + "-" + "${today.day}"
            val weekBean = TimeUtils.getTimeIntervalBean(dateStr)!!
            val indexOf = list.indexOf(weekBean)
            wheelView2?.setSelectedItemPosition(indexOf)
        }

    }


    interface OnDialogSelectOnClickLister<T> {
        /**
         * selectId receives whatever value the confirm handler passes.
         */
        fun onClicker(bean: AreaStatBeanAll, txt: AutWeekBean, selectId: Int)
    }


}
