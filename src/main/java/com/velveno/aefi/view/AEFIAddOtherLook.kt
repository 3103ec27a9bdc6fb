/*
 * Shows the appeal, attitude and news texts and two photo grids read-only. setData fills the texts
 * and hands each photo list to show, which builds a fresh adapter in look mode.
 */
package com.velveno.aefi.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velveno.aefi.R
import com.velveno.aefi.adapter.EditImageAdapter
import com.velveno.base.bean.AefiInfoBean
import com.velveno.date.vo.PicArr

/**
 * Read-only view of the other information (AEFIAddOther's twin): texts and both photo lists, no delete.
 */
class AEFIAddOtherLook @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.activity_side_effects_add_other_message_look, this)
    }

    fun setData(beans: AefiInfoBean.AefiOtherBean?) {
        if (beans == null) return
        findViewById<TextView>(R.id.tv_sqfk).text = beans.appeal
        findViewById<TextView>(R.id.tv_gftd).text = beans.attitude
        findViewById<TextView>(R.id.tv_xwyl).text = beans.news
        show(R.id.recyclerview_card, beans.picArrTwo)
        show(R.id.recyclerview_file, beans.picArrSix)
    }

    /**
     * Each call gives the grid a new adapter with moreLook set and five columns; a null list shows
     * an empty grid, and the list is copied into a new ArrayList first.
     */
    private fun show(id: Int, list: List<PicArr>?) {
        val adapter = EditImageAdapter()
        adapter.moreLook = true
        findViewById<RecyclerView>(id).layoutManager = GridLayoutManager(context, 5)
        findViewById<RecyclerView>(id).adapter = adapter
        adapter.refuleData(ArrayList(list ?: emptyList()))
    }
}
