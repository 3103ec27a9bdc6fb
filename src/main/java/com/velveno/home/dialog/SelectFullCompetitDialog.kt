/*
 * A full-screen popup loads competitor items for the visit's skuId and lets the user pick at most
 * two, handing the picks to itemClickener when they submit. In onCreate the caller's selectList is
 * copied into selectList1, and every toggle edits only that copy, so closing with ivClose leaves
 * the caller's list unchanged. The adapter gets selectList1 to mark selected rows. Set data and
 * selectList before the popup is first created, because onCreate reads them once.
 */
package com.velveno.home.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.lxj.xpopup.impl.FullScreenPopupView
import com.velveno.base.utils.SpUtils
import com.velveno.date.ResultSkuVBean
import com.velveno.date.ResultSkuVData
import com.velveno.date.vo.TgsVisitDetail
import com.velveno.home.R
import com.velveno.home.adapter.SelectVisitFullCompetitorAdapter

class SelectFullCompetitDialog(context: Context) : FullScreenPopupView(context) {

    private val adapter by lazy { SelectVisitFullCompetitorAdapter() }
    var selectList: ArrayList<ResultSkuVData> = arrayListOf()
    /**
     * JvmName is needed because the property's own setter already has the JVM signature
     * setSelectList(ArrayList); without it the two would clash.
     */
    @JvmName("selectListValue") fun setSelectList(value: ArrayList<ResultSkuVData>) { selectList = value }
    var selectList1: ArrayList<ResultSkuVData> = arrayListOf()
    var data: TgsVisitDetail? = null
    @JvmName("dataValue") fun setData(value: TgsVisitDetail?) { data = value }

    var itemClickener: setItemClickener? = null
    @JvmName("itemClickenerValue") fun setItemClickener(value: setItemClickener?) { itemClickener = value }

    /**
     * The stored value under the "token" key goes out as the Authorization header of the request
     * below.
     */
    var variable by SpUtils("token", "")

    interface setItemClickener {
        fun onClick(bean: ArrayList<ResultSkuVData>)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_sku_popup_full
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = "竞品疫苗"
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvSbmit).setOnClickListener {
            itemClickener?.onClick(selectList1)
            dismiss()
        }
        selectList1.clear()
        selectList1.addAll(selectList)
        // This visibility only reflects the starting selection; once the network call returns, the
        // branches below overwrite it.
        if (selectList1.isEmpty()) {
            findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
        }
        adapter.setSelectList(selectList1)
        adapter.notifyDataSetChanged()
        showNumBer(selectList1.size)
        // Taps toggle by skuId. Every entry with the tapped skuId is removed; if there is none,
        // the item is added only while fewer than two are selected. Example: with A and B
        // selected, tapping C shows a toast and changes nothing, and tapping A leaves one entry,
        // so the label reads (1).
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            val list = arrayListOf<ResultSkuVData>()
            selectList1.forEach { bean ->
                if (item.skuId == bean.skuId) {
                    list.add(bean)
                }
            }
            if (list.isNotEmpty()) {
                selectList1.removeAll(list)
            } else {
                if (selectList1.size >= 2) {
                    ToastUtils.showShort("最多选择两个")
                    return@setOnItemClickListener
                }
                selectList1.add(item)
            }
            showNumBer(selectList1.size)
            adapter.notifyDataSetChanged()
        }
        scopeNetLife {
            val bean = Get<ResultSkuVBean>("/tgsAPI/extension/selectCompetitorBySkuId?skuId=${data?.skuId}") {
                addHeader("Authorization", variable)
            }.await()
            // On failure the list keeps whatever it showed before, the empty view is shown and the
            // server's msg is toasted.
            if (bean.success) {
                if (bean.data.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
                }
                adapter.replaceData(bean.data)
            } else {
                findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
                ToastUtils.showShort(bean.msg)
            }

        }
    }

    /**
     * The submit button label carries the current selection count, so it is refreshed after every
     * change.
     */
    private fun showNumBer(number: Int) {
        findViewById<TextView>(R.id.tvSbmit).text = "完成选择($number)"
    }
}
