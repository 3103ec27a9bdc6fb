/*
 * Full-screen SKU list driven by visitViewModel. Before the popup is created, the caller must
 * assign the view model and pass the rows through setList. onCreate gives the view model to the
 * adapter, shows the current skuList size at once, and observes skuList with the popup as
 * lifecycle owner so the count follows later changes. If either value is null, that setup is
 * skipped.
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
import com.velveno.home.adapter.AddVisitSkuAdapter
import com.velveno.home.visit.institution.fragment.viewmodel.VisitViewModel

class AddVisitSkuDialog(context: Context) : FullScreenPopupView(context) {
    private val adapter by lazy { AddVisitSkuAdapter() }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_visit_sku_popup
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        visitViewModel?.apply {
            adapter.visitViewModel = this
            skuList.value?.apply {
                findViewById<TextView>(R.id.tvSkuNum).text = "已开启(${size})"
            }
            skuList.observe(this@AddVisitSkuDialog as LifecycleOwner){
                findViewById<TextView>(R.id.tvSkuNum).text = "已开启(${it.size})"
            }
        }
        list?.apply {
            // The list is sorted in place by TgsVisitDetail's natural ordering, which also
            // reorders the caller's list.
            sort()
            adapter.replaceData(this)
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private var list: ArrayList<TgsVisitDetail>? = null
    fun setList(list: ArrayList<TgsVisitDetail>) {
        this.list = list
    }

    var visitViewModel: VisitViewModel? = null
}
