/*
 * Shows a full-screen list of visit details and keeps a count label in step with the view model's
 * sku list. Callers assign visitViewModel and call setList before the popup is created, because
 * onCreate reads both only once. The list is sorted in place, so the caller's ArrayList changes
 * order too.
 */
package com.velveno.home.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.impl.FullScreenPopupView
import com.velveno.date.vo.TgsVisitDetail
import com.velveno.home.R
import com.velveno.home.adapter.EditVisitSkuAdapter
import com.velveno.home.visit.institution.fragment.viewmodel.VisitViewEditModel

/**
 * 显示和编辑 SKU
 */
class EditVisitSkuDialog(context: Context) : FullScreenPopupView(context){

    /**
     * Held until onCreate; if it stays null the adapter gets no data.
     */
    private var list: ArrayList<TgsVisitDetail>? = null
    private val adapter: EditVisitSkuAdapter by lazy {
        EditVisitSkuAdapter()
    }

    /**
     * Passed on to the adapter and observed for the count, so it must be set before onCreate runs.
     */
    var visitViewModel: VisitViewEditModel? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_visit_sku_popup
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }

        visitViewModel?.let { vvm ->
            adapter.visitViewModel = vvm

            findViewById<TextView>(R.id.tvSkuNum).text = "已开启(${vvm.skuList.value?.size})"

            // The popup acts as the LifecycleOwner, so the label updates only while the popup's
            // lifecycle is active.
            vvm.skuList.observe(this as LifecycleOwner){ list ->
                findViewById<TextView>(R.id.tvSkuNum).text = "已开启(${list.size})"
            }
        }

        list?.let { tgslist ->
            tgslist.sort()
            adapter.refreshData(tgslist)
        }

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

    }

    fun setList(list: ArrayList<TgsVisitDetail>){
        this.list = list
    }

}
