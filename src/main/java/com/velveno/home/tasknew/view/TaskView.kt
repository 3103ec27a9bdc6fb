/*
 * Base for task rows: the constructor inflates the layout named by the subclass into this
 * LinearLayout, and subclasses bind a ResultTaskListData through setData.
 */
package com.velveno.home.tasknew.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.velveno.date.ResultTaskListData

abstract class TaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // layoutId is read during base construction, before subclass property initializers run, so
        // overrides must return it from a getter rather than a stored field.
        View.inflate(context, layoutId, this)
    }

    abstract fun setData(data: ResultTaskListData)
    abstract val layoutId: Int
}
