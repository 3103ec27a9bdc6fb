/*
 * Shows a bottom popup that loads a county's SKU list over the network and lets the user
 * multi-select entries, returning the selection through setItemClickener on submit. Callers set
 * selectList, countyId and the listener before the popup is created, since onCreate reads them.
 * Selections are edited in selectList1, a working copy of selectList, and the request runs under
 * job, which onDismiss cancels.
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
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.velveno.base.utils.SpUtils
import com.velveno.date.ResultSkuVData
import com.velveno.date.ResultVisitSkuList
import com.velveno.home.R
import com.velveno.home.adapter.SelectPlanCompetitAdapter

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SelectPlanCompetitDialog(context: Context) : BottomPopupView(context) {
    /**
     * Parent job for the SKU request coroutine, so one cancel in onDismiss stops it.
     */
    private val job by lazy { Job() }

    var selectList = ArrayList<ResultSkuVData>()
    @JvmName("selectListValue") fun setSelectList(value: ArrayList<ResultSkuVData>) { selectList = value }
    /**
     * Working selection shown as checked by the adapter; it is refilled from selectList in
     * onCreate and passed to the listener on submit.
     */
    var selectList1 = ArrayList<ResultSkuVData>()
    var countyId: Int? = null
    @JvmName("countyIdValue") fun setCountyId(value: Int?) { countyId = value }
    var provinceId: Int? = null
    @JvmName("provinceIdValue") fun setProvinceId(value: Int?) { provinceId = value }
    var cityId: Int? = null
    @JvmName("cityIdValue") fun setCityId(value: Int?) { cityId = value }

    private val adapter: SelectPlanCompetitAdapter by lazy { SelectPlanCompetitAdapter() }
    var itemClickener: setItemClickener? = null
    @JvmName("itemClickenerValue") fun setItemClickener(value: setItemClickener?) { itemClickener = value }

    /**
     * Read through SpUtils under key "token" with an empty default, and sent as the Authorization
     * header.
     */
    var variable by SpUtils("token", "")

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_sku_popup
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<TextView>(R.id.tvTitle).text = "选择疫苗"
        findViewById<TextView>(R.id.tv_sunber).visibility = View.GONE
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvSbmit).setOnClickListener {
            itemClickener?.onClick(selectList1)
            dismiss()

        }

        // Copying rather than sharing keeps selectList unchanged, since toggles only touch
        // selectList1.
        selectList1.clear()
        selectList1.addAll(selectList)
        adapter.setSelectList(selectList1)

        adapter.setOnItemClickListener { _, _, position ->
            val item = this.adapter.getItem(position)

            // Membership is tested with ResultSkuVData equality, so each toggle builds the entry
            // the same way, with null first two fields.
            val skuId = ResultSkuVData(null, null, item.skuId!!, item.vaccineName)

            if (selectList1.contains(skuId)) {
                selectList1.remove(skuId)
            } else {
                selectList1.add(skuId)
            }
            this.adapter.notifyDataSetChanged()
        }

        // Runs on the main dispatcher, so the empty view and adapter are updated directly after
        // await.
        CoroutineScope(job).launch(Dispatchers.Main) {
            val url = "/tgsAPI/extension/selectSkuByUserIdAndCountyId?countyId=$countyId"
            val select = try {
                Get<ResultVisitSkuList>(url) {
                    addHeader("Authorization", this@SelectPlanCompetitDialog.variable)
                }.await()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ToastUtils.showShort("获取sku失败" + e.message.orEmpty())
                return@launch
            }
            if (select.success) {
                val data = select.data
                if (data.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
                }
                adapter.replaceData(data)
            } else {
                ToastUtils.showShort("获取sku失败" + select.msg)
            }
        }


    }

    override fun getPopupHeight(): Int {
        // Popup takes 80% of app height, e.g. 2000 px gives 1600.
        return (XPopupUtils.getAppHeight(context) * 0.8).toInt()
    }

    override fun onDismiss() {
        super.onDismiss()
        job.cancel()
    }

    interface setItemClickener {
        fun onClick(bean: ArrayList<ResultSkuVData>?)
    }

}
