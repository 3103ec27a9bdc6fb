/*
 * Overrides the base adapter's two hooks so that it builds a TaskIngView and hands each
 * ResultTaskListData to its setData.
 */
package com.velveno.home.task.adapter

import android.content.Context

import com.velveno.base.adapter.BaseAdapter
import com.velveno.date.ResultTaskListData
import com.velveno.home.task.itemview.TaskIngView

class TaskIngAdapter : BaseAdapter<ResultTaskListData,TaskIngView>() {
    override fun refreshItemView(itemView: TaskIngView, data: ResultTaskListData) {
        itemView.setData(data)
    }

    override fun getItemView(context: Context?): TaskIngView {
        // context!! throws a NullPointerException when the base adapter supplies a null context.
        return TaskIngView(context!!)
    }
}
