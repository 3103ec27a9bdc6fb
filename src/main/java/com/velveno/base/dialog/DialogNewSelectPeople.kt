/*
 * Shows a bottom dialog with two linked wheels for choosing a person. The left wheel lists groups
 * ("全部人员", plus "在职人员" and "离职人员" when they have members), and the right wheel lists the people in
 * the chosen group. setData stores the preselected person t and calls initView, which splits the
 * list by jobStatus, builds the groups, fills the right wheel and connects left-wheel selections
 * to rebuilding the right one. initRightView restyles the right wheel and moves both wheels to t.
 * Confirm reports the right wheel's current item; for the all-people group that item is a single
 * synthetic entry made with -1.
 */
package com.velveno.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velveno.base.R
import com.velveno.base.bean.visit.ResultSelectPeopleData
import com.velveno.base.bean.visit.ResultSelectPeopleLeft
import com.velveno.base.view.WheelView

class DialogNewSelectPeople : Dialog{
    /**
     * This is the person to preselect. It is assigned only in setData, so scrolling the wheels
     * never changes it.
     */
    var t : ResultSelectPeopleData? =null
    /**
     * Wheel positions map straight onto this list. The all-people entry is always first, followed
     * by the non-empty groups in order.
     */
    private val leftList = ArrayList<ResultSelectPeopleLeft>()
    constructor(context: Context) : this(context, R.style.dialog) {

    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId){
        setContentView(R.layout.dialog_new_select_people)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)

        val dialog = this
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dialog.dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // The confirm tap casts the right wheel's item and hands it over without closing the
            // dialog.
            onClickLister?.onClicker(findViewById<WheelView>(R.id.wheelview_right).selectedItemData as ResultSelectPeopleData)
        }
    }

     fun initView(list : ArrayList<ResultSelectPeopleData>){
         val onJobList = ArrayList<ResultSelectPeopleData>()
         val offJobList = ArrayList<ResultSelectPeopleData>()

         // Only jobStatus "0" or "1" places a person in a group. For statuses "0", "1" and null,
         // each group gets one person and the null one can't be picked.
         for(item in list) {
             val jobStatus = item.jobStatus
             if ("0" == jobStatus) onJobList.add(item)
             if ("1" == jobStatus) offJobList.add(item)
         }
         // The list is cleared so that calling initView again does not add the groups twice.
         leftList.clear()
         leftList.add(ResultSelectPeopleLeft("全部人员", -1))
         // For example, if everyone has status "0", leftList becomes [全部人员(-1), 在职人员(0)], so
         // position 1 means on-job and there is no off-job entry.
         if (onJobList.isNotEmpty()) leftList.add(ResultSelectPeopleLeft("在职人员", 0))
         if (offJobList.isNotEmpty()) leftList.add(ResultSelectPeopleLeft("离职人员", 1))

         findViewById<WheelView>(R.id.wheelview_left).apply {
             setData(leftList)
             setShowDivider(true)
             setDividerColorRes(R.color.line)
             setDividerHeight(1f)
         }
         findViewById<WheelView>(R.id.wheelview_left).setTextSize(15f, true)
         findViewById<WheelView>(R.id.wheelview_left)
             .setSelectedItemTextColor(ContextCompat.getColor(context, R.color.txt_color_3))
         findViewById<WheelView>(R.id.wheelview_left).setNormalItemTextColorRes(R.color.txt_color_6)


         val rightList = ArrayList<ResultSelectPeopleData>()
         // With no preselection, position 0 is the all-people entry added above, so the right
         // wheel starts with the single synthetic entry.
         if (null == t){
             findViewById<WheelView>(R.id.wheelview_left).setSelectedItemPosition(0)
             val item = leftList[0]
             if (item.type == -1){
                 rightList.clear()
                 rightList.add(ResultSelectPeopleData.create("全部人员",-1))
             }
             if(item.type == 0) {
                 rightList.clear()
                 rightList.addAll(onJobList)
             }
             if (item.type == 1) {
                 rightList.clear()
                 rightList.addAll(offJobList)
             }
         }else{
             // With a preselection, the right wheel starts on t's group. Any status other than "0"
             // or "1" falls back to the all-people entry.
             val s = t?.jobStatus
             if ("0" == s){
                 rightList.clear()
                 rightList.addAll(onJobList)
             }else if ("1" == s){
                 rightList.clear()
                 rightList.addAll(offJobList)
             }else{
                 rightList.clear()
                 rightList.add(ResultSelectPeopleData.create("全部人员",-1))
             }
         }
         // Passing null here tells initRightView that this is the first fill, so it also moves the
         // left wheel to t's group.
         initRightView(rightList,null)
         findViewById<WheelView>(R.id.wheelview_left).setOnWheelChangedListener(object : WheelView.OnWheelChangedListener{
             override fun onWheelScroll(scrollOffsetY: Int) {}

             override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {}

             // For example, choosing position 1 when on-job people exist fills the right wheel
             // with them. Passing the chosen item, not null, stops initRightView from moving the
             // left wheel the user just set.
             override fun onWheelSelected(position: Int) {
                 val item = leftList[position]
                 val type = item.type
                 rightList.clear()
                 if (type == -1) {
                     rightList.add(ResultSelectPeopleData.create("全部人员", -1))
                 } else {
                     if (type == 0) rightList.addAll(onJobList)
                     if (type == 1) rightList.addAll(offJobList)
                 }
                 initRightView(rightList,item)
             }

             override fun onWheelScrollStateChanged(state: Int) {}

         })
    }

    /**
     * This reloads and restyles the right wheel on every call. When t is set, it also selects t
     * there and, on the first fill, moves the left wheel too.
     */
    fun initRightView(right : ArrayList<ResultSelectPeopleData>,left : ResultSelectPeopleLeft ?){
        findViewById<WheelView>(R.id.wheelview_right).apply {
            setData( right)
            setShowDivider(true)
            setDividerColorRes(R.color.line)
            setDividerHeight(1f)
        }
        findViewById<WheelView>(R.id.wheelview_right).setTextSize(15f, true)
        findViewById<WheelView>(R.id.wheelview_right)
            .setSelectedItemTextColor(ContextCompat.getColor(context, R.color.txt_color_3))
        findViewById<WheelView>(R.id.wheelview_right).setNormalItemTextColorRes(R.color.txt_color_6)
        if (null!=t){
            if (left == null) {
                val s = t?.jobStatus // null 请默认选中全部人员
                // The group of t ("0" 在职, "1" 离职, else 全部人员) where it stands in leftList.
                val type = if ("0" == s) 0 else if ("1" == s) 1 else -1
                // For example, if t has status "1" and leftList is [全部人员, 离职人员], the type is 1 and
                // the left wheel moves to position 1.
                findViewById<WheelView>(R.id.wheelview_left).setSelectedItemPosition(leftList.indexOfFirst { it.type == type })
            }
            // Matching is by userId, not by equality. If several entries share the id, the last
            // one wins; if none matches, no selection call is made.
            for (item in right){
                if (item.userId == t?.userId)
                findViewById<WheelView>(R.id.wheelview_right).setSelectedItemPosition(right.indexOf(item))
            }
        }
    }

    var onClickLister : OnDialogSelectOnClickLister ?=null

    interface OnDialogSelectOnClickLister{
        fun onClicker(bean: ResultSelectPeopleData)
    }

    /**
     * t is stored before initView because both initView and initRightView read it, and the
     * listener is attached only once the wheels are filled.
     */
    fun setData(title:String,bean : ResultSelectPeopleData?,list: ArrayList<ResultSelectPeopleData>, listener: OnDialogSelectOnClickLister): DialogNewSelectPeople {
        findViewById<TextView>(R.id.tv_title).text = title
        t = bean
        initView(list)
        onClickLister = listener
        return this
    }

}
