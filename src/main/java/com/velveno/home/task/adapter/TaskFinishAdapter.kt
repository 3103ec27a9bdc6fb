/*
 * Overrides the base adapter's two hooks so that it builds a TaskFinishView and fills it from a
 * ResultTaskListData through setData.
 */
package com.velveno.home.task.adapter

import android.content.Context

import com.velveno.base.adapter.BaseAdapter
import com.velveno.date.ResultTaskListData
import com.velveno.home.task.itemview.TaskFinishView

class TaskFinishAdapter: BaseAdapter<ResultTaskListData,TaskFinishView>() {
    override fun refreshItemView(itemView: TaskFinishView, data: ResultTaskListData) {
        itemView.setData(data)
    }

    override fun getItemView(context: Context?): TaskFinishView {
        // context!! throws a NullPointerException if the base adapter passes a null context.
        return TaskFinishView(context!!)
    }
}
