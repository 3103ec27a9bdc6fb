/*
 * Binds each MsgeBean to a row showing its title, content, read icon, clock time and a date
 * header. convert finds the item's position and passes the previous item, so setData can hide the
 * header when both messages fall on the same day. This groups consecutive rows under one date
 * label. The header says today or yesterday when the day matches those dates, and otherwise shows
 * the date itself.
 */
package com.velveno.message.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.message.R
import com.velveno.message.bean.MsgeBean

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class MsgTabAdapter : BaseQuickAdapter<MsgeBean, BaseViewHolder>(R.layout.item_message_tab1) {
    override fun convert(holder: BaseViewHolder, item: MsgeBean) {
        // indexOf returns the first equal element. Position 0 gets no predecessor, so its header
        // is shown.
        val indexOf = data.indexOf(item)
        if (indexOf == 0) {//列表第一个
            setData(holder, item, null)
        } else {
            setData(holder, item, getItem(indexOf - 1))
        }
    }

    fun setData(holder: BaseViewHolder, bean: MsgeBean, lastBean: MsgeBean?) {
        holder.getView<TextView>(R.id.tv_title).text = bean.title
        val tv3 = holder.getView<TextView>(R.id.tv_introduction)
        val tv1 = holder.getView<TextView>(R.id.tv_time)
        val tv2 = holder.getView<TextView>(R.id.tv_time_title)
        val iv = holder.getView<ImageView>(R.id.iv_left_read)
        if (bean.isRead) {
            iv.setBackgroundResource(R.mipmap.icon_message_read)
        } else {
            iv.setBackgroundResource(R.mipmap.icon_message_w)
        }
        val time = bean.time
        val messageTime = getMessageTime(time)
        val messageData = getMessageData(time)

        // An empty string never equals a formatted day, so a row with no predecessor keeps its
        // header visible.
        var lastTime = if (lastBean == null) {
            ""
        } else {
            getMessageTime(lastBean.time)
        }
        if (messageTime.equals(getToday())) {
            tv2.text = "今天"
        } else if (messageTime.equals(getYesterday())) {
            tv2.text = "昨天"
        } else {
            tv2.text = messageTime
        }

        // Example: two messages on the same day at 09:00 and 14:30 give equal day strings, so the
        // second row hides its header.
        if (lastTime.equals(messageTime)) {
            tv2.visibility = View.GONE
        } else {
            tv2.visibility = View.VISIBLE
        }
        tv1.text = SimpleDateFormat("HH:mm").format(messageData)
        tv3.text = bean.content
    }

    private fun getToday(): String {
        val day = Date()
        val sp = SimpleDateFormat("yyyy-MM-dd")
        return sp.format(day)
    }


    private fun getYesterday(): String {
        val day = Date()
        val sp = SimpleDateFormat("yyyy-MM-dd")
        val calendar = Calendar.getInstance()
        calendar.time = day
        // Calendar.add rolls the month and year back when needed, so the first of a month yields
        // the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        return sp.format(calendar.time)
    }

    /**
     * time must match "yyyy-MM-dd HH:mm". Otherwise parse throws ParseException.
     */
    private fun getMessageData(time: String): Date {
        val sp = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return sp.parse(time)
    }

    /**
     * Reformatting the parsed Date drops the clock part, leaving only the day to compare with
     * getToday and getYesterday.
     */
    private fun getMessageTime(time: String): String {
        val sp = SimpleDateFormat("yyyy-MM-dd")
        return sp.format(getMessageData(time))
    }
}
