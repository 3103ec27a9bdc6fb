/*
 * Shows a full-screen popup that loads the province list from the server, sorts it, and lets the
 * user search it and pick several provinces. One coroutine in onCreate fetches and sorts the data
 * into listData. The search box then filters that cached list, and the adapter's selectData
 * LiveData drives the submit button's label. On submit, the selected areaIds go out through
 * onItemClick as strings. provinceIds pre-selects matching rows, but it is read only once, after
 * the list arrives.
 */
package com.velveno.jurisdiction.dialog

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.animator.TranslateAnimator
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.FullScreenPopupView
import com.velveno.base.bean.PinyinProvinceComparator
import com.velveno.base.bean.SelectProvinceBean
import com.velveno.base.bean.SelectProvinceData
import com.velveno.base.bean.filledProvinceData
import com.velveno.base.expand.afterTextChanged
import com.velveno.base.utils.SpUtils
import com.velveno.jurisdiction.R
import com.velveno.jurisdiction.adapter.JurisdicProvinceAdapter
import java.util.ArrayList
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/**
 * Full-screen popup whose layout, list, search and submit wiring are all set up in onCreate.
 */
class SelectJurisdicProvinceDialog(context: Context) : FullScreenPopupView(context) {

    val adapter by lazy { JurisdicProvinceAdapter() }
    /**
     * Ids to pre-select, compared as strings with each item's areaId.toString(). They must be set
     * before the province response arrives, because later changes are not applied.
     */
    var provinceIds :ArrayList<String> = arrayListOf()
    /**
     * An explicit setter renamed for the JVM, so it does not clash with the setter Kotlin
     * generates for the var property.
     */
    @JvmName("provinceIdsValue") fun setProvinceIds(value: ArrayList<String>) { provinceIds = value }
    /**
     * The full sorted province list. Search filters from it and restores it when the query is
     * cleared. It stays empty until the request finishes, so typing earlier finds zero matches.
     */
    private var listData = arrayListOf<SelectProvinceData>()


    /**
     * A value held by the SpUtils delegate under key "token". It is sent as the Authorization
     * header of the province request.
     */
    private var variable:String by  SpUtils("token","")
    /**
     * Receives the selection on submit. It is null-safe, so without a listener the popup just
     * dismisses.
     */
    var onItemClick: JurisdicAreaDialog.OnItemClick? = null
    @JvmName("onItemClickValue") fun setOnItemClick(value: JurisdicAreaDialog.OnItemClick?) { onItemClick = value }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_province_jurisdic
    }


    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = "选择辖区省份"
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The request runs in the network library's lifecycle-bound scope, so the UI updates below
        // happen on the popup's coroutine.
        scopeNetLife {
            // Get itself returns a deferred result, which is why there are two awaits: the first
            // for the async block, the second for the request. The response data is then cast to
            // ArrayList.
            var list = async(Dispatchers.IO+ SupervisorJob()) {
                Get<SelectProvinceBean>("/tgsAPI/jurisdictionCdc/getProvinceList") {
                    addHeader("Authorization",variable)
                }}.await().await().data as ArrayList<SelectProvinceData>

            // The result of filledProvinceData is sorted in place by PinyinProvinceComparator
            // before anything is shown.
            listData = list.filledProvinceData()
            Collections.sort(listData, PinyinProvinceComparator())
            // With no data, the empty layout replaces the list and the footer is removed.
            if (listData.isNullOrEmpty()){
                adapter.removeAllFooterView()
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            }else{
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                adapter.replaceData(listData)
                // Pre-selection keeps only the loaded items whose areaId text is in provinceIds
                // and hands them to the adapter in one call.
                if (provinceIds.isNotEmpty()){
                    adapter.search = false
                    var list = arrayListOf<SelectProvinceData>()
                    listData.forEach {
                        if (provinceIds.contains(it.areaId.toString())){
                            list.add(it)
                        }
                    }
                    adapter.addSelectAll(list)
                }

                // The footer is removed before it is added, so repeated refreshes keep exactly one
                // footer.
                adapter.removeAllFooterView()
                val footerView: View = View.inflate(context, R.layout.recycleview_footer, null)
                adapter.addFooterView(footerView)
            }
        }
        val et_search = findViewById<EditText>(R.id.et_search)
        // Runs on every edit. The query is handed to the adapter first, then the view shows either
        // the full list or the filtered one.
        et_search.afterTextChanged {
            adapter.setSearchTxt(it)
            // An empty query hides the clear icon and result count and restores listData with its
            // footer.
            if (TextUtils.isEmpty(it)){
                findViewById<ImageView>(R.id.ivClear).visibility = View.GONE
                adapter.search = false
                findViewById<TextView>(R.id.tvResult).text = ""
                findViewById<TextView>(R.id.tvResult).visibility = View.GONE

                adapter.replaceData(listData)
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                adapter.removeAllFooterView()
                val footerView: View = View.inflate(context, R.layout.recycleview_footer, null)
                adapter.addFooterView(footerView)

            }else{
                findViewById<ImageView>(R.id.ivClear).visibility = View.VISIBLE
                var list = arrayListOf<SelectProvinceData>()
                // Case-sensitive substring match on name. For example, a one-character query keeps
                // every name that contains that character. A null name would throw here.
                listData.forEach { traCity ->
                    if (traCity.name!!.contains(it)){
                        adapter.search = true
                        list.add(traCity)
                    }
                }
                // Shows the match count, with the number wrapped in a colored font tag that is
                // rendered through Html.fromHtml.
                findViewById<TextView>(R.id.tvResult).text =
                    Html.fromHtml(
                        "共搜索到 " + "<font color='#4077F2'>" + list.size + "</font>" + " 条数据"
                    )
                findViewById<TextView>(R.id.tvResult).visibility = View.VISIBLE
                if (list.isNullOrEmpty()){
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE

                    adapter.removeAllFooterView()
                }else{
                    findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    adapter.replaceData(list)

                    adapter.removeAllFooterView()
                    val footerView: View = View.inflate(context, R.layout.recycleview_footer, null)
                    adapter.addFooterView(footerView)
                }
            }
        }
        // Tracks the adapter's selection. With three selected, the button reads "完成选择（3）" and uses
        // the active background; with none, it reads 0 and uses the inactive one.
        adapter.selectData.observe(this){
              if (it.isEmpty()){
                  findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10_no_select)
                  findViewById<TextView>(R.id.tvSbmit).text = "完成选择（0）"
              }else{
                  findViewById<TextView>(R.id.tvSbmit).setBackgroundResource(R.drawable.bt_bg_10)
                  findViewById<TextView>(R.id.tvSbmit).text = "完成选择（"+it.size+"）"
              }
        }
        findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            findViewById<EditText>(R.id.et_search).text.clear()
        }
       // Submit does nothing while nothing is selected. Otherwise it gathers areaIds as strings.
       // One choice sends that province's name as the label; two choices send "已选  2  省". The
       // first argument is always 1, and the popup closes afterwards.
       findViewById<TextView>(R.id.tvSbmit).setOnClickListener {
           if (adapter.selectData.value.isNullOrEmpty())
            return@setOnClickListener
           else{
               if (adapter.selectData.value?.isNullOrEmpty() == false){
                   val arrayListOf = arrayListOf<String>()
                   adapter.selectData.value!!.forEach {
                       arrayListOf.add(it.areaId.toString())
                   }
                   if (arrayListOf.size == 1){
                       onItemClick?.onItem(1,arrayListOf,adapter.selectData.value!![0].name.toString())
                   }else{
                       onItemClick?.onItem(1,arrayListOf, "已选  "+arrayListOf.size+"  省")
                   }
                   dismiss()
               }

           }
       }
    }

    /**
     * Slides the content in from the right over the popup's configured animation duration.
     */
    override fun getPopupAnimator(): PopupAnimator? {
        return TranslateAnimator(popupContentView,animationDuration,
            PopupAnimation.TranslateFromRight)
    }
}
