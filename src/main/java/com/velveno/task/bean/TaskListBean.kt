/*
 * Holds a non-null list of TaskListData entries alongside nullable code, msg and total values.
 */
package com.velveno.task.bean

data class TaskListBean(var code: Int?,
                        var current: Any?,
                        var data: ArrayList<TaskListData>,
                        var msg: String?,
                        var pageSize: Any?,
                        var total: Int?)
