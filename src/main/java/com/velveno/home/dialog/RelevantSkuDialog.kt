/*
 * Bottom sheet listing related sku results in a RecyclerView, capped at 80% of the app height. It
 * reuses a shared selection layout and sets its own title. setList must be called before onCreate,
 * which reads the data only once.
 */
package com.velveno.home.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.velveno.date.ResultVisitSkuData
import com.velveno.home.R
import com.velveno.home.adapter.RelevantSkuAdapter

/**
 * 相关 SKU
 */
class RelevantSkuDialog(context: Context) : BottomPopupView(context) {

    private val adapter: RelevantSkuAdapter by lazy {
        RelevantSkuAdapter()
    }
    private var list: List<ResultVisitSkuData>? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_enterprise
    }

    override fun onCreate() {
        super.onCreate()

        // The layout is shared, so the title is set here.
        findViewById<TextView>(R.id.tvtitle).text = "相关疫苗SKU"

        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        list?.let {
            // The empty view is hidden only when items exist. A null or empty list leaves it as
            // the layout defines it.
            if (it.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
            }
            adapter.replaceData(it)
        }

    }

    override fun getPopupHeight(): Int {
        // For example, an app height of 2000 px gives a popup height of 1600 px.
        return (XPopupUtils.getAppHeight(context) * 0.8).toInt()
    }

    fun setList(tgsList: List<ResultVisitSkuData>?){
        list = tgsList
    }

}
