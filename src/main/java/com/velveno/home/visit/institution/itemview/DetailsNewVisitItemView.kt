/*
 * Collapsible card that shows one visit detail: product name, an open or maintain tag, objective,
 * result, competitor rows and photos. The constructor inflates the layout and makes the top row
 * toggle the content area and its arrow icon. setData then fills the views from a
 * TgsVisitDetailData. For photos it keeps a list of path strings in imageInfoList beside the
 * adapter's bean list. A tap passes the adapter position into ImagePreview over that string list,
 * so both lists must stay in the same order.
 */
package com.velveno.home.visit.institution.itemview

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cc.shinichi.library.ImagePreview

import com.velveno.base.bean.visit.TgsVisitDetailData
import com.velveno.base.view.MaxRecyclerView
import com.velveno.home.R
import com.velveno.home.adapter.ShowCompetitAdapter
import com.velveno.home.visit.education.adapter.LookImageAdapter

/**
 * Description:自定义View
 *
 */
@Deprecated("暂时不用了")
class DetailsNewVisitItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Both adapters are created lazily on first use and reused by every later setData call, so
     * replaceData swaps rows instead of building new adapters.
     */
    private val imageAdapter: LookImageAdapter by lazy {
        LookImageAdapter()
    }
    private val competitAdapter: ShowCompetitAdapter by lazy {
        ShowCompetitAdapter()
    }
    /**
     * 创建一个图片集合。
     * （搭配图片预览功能使用）
     */
    private val imageInfoList: MutableList<String> = mutableListOf()
    init {
        inflate(context, R.layout.item_details_new_visit, this)
        findViewById<LinearLayout>(R.id.llTop)
            .setOnClickListener {
                // The content's current visibility is the only toggle state; each tap flips it and
                // sets the matching up or down arrow.
                if (findViewById<LinearLayout>(R.id.ll_content).visibility == LinearLayout.GONE){
                    findViewById<LinearLayout>(R.id.ll_content).visibility = LinearLayout.VISIBLE
                    findViewById<ImageView>(R.id.iv_icon)
                        .setBackgroundResource(R.mipmap.icon_visit_up)
                }else{
                    findViewById<LinearLayout>(R.id.ll_content).visibility = LinearLayout.GONE
                    findViewById<ImageView>(R.id.iv_icon)
                        .setBackgroundResource(R.mipmap.icon_visit_down)
                }
            }
    }
    @SuppressLint("SetTextI18n")
    fun setData(data: TgsVisitDetailData){
        findViewById<TextView>(R.id.tvSkuName).text=data.vaccineName
        // Both tags are hidden first so a second setData call does not keep the tag from earlier
        // data. isOpen null or 0 shows tvWeiHu, 1 shows tvKaiHu, and any other value shows
        // neither.
        findViewById<TextView>(R.id.tvKaiHu).visibility = GONE
        findViewById<TextView>(R.id.tvWeiHu).visibility = GONE
        val open=data.isOpen
        if (open==null||open==0){
            findViewById<TextView>(R.id.tvWeiHu).visibility = VISIBLE
        }
        if (open==1){
            findViewById<TextView>(R.id.tvKaiHu).visibility = VISIBLE
        }

        val visitObjective=data.visitObjective
        // An empty objective or result leaves the view's current text unchanged rather than
        // clearing it.
        if(!TextUtils.isEmpty(visitObjective)){
            findViewById<TextView>(R.id.tvvisitObjective).text = visitObjective
        }
        //拜访结果
        val visitResult=data.visitResult
        if(!TextUtils.isEmpty(visitResult)){
            findViewById<TextView>(R.id.tvResult).text = visitResult
        }
        //竞品数据
        val jpSkuList=data.tgsVisitCompetitors
        // With no competitors, jpResult is shown in place of the list; tvjp_sku stays visible in
        // both branches.
        if (jpSkuList.isNullOrEmpty()){
            findViewById<TextView>(R.id.tvjp_sku).visibility = VISIBLE
            findViewById<MaxRecyclerView>(R.id.recyclerView_sku).visibility = GONE
            findViewById<TextView>(R.id.jpResult).visibility = VISIBLE
        }else{
            findViewById<TextView>(R.id.tvjp_sku).visibility = VISIBLE
            findViewById<MaxRecyclerView>(R.id.recyclerView_sku).visibility = VISIBLE
            findViewById<TextView>(R.id.jpResult).visibility = GONE
            findViewById<MaxRecyclerView>(R.id.recyclerView_sku).adapter = competitAdapter
            // Nested scrolling is off so the list moves with its scrolling parent rather than
            // scrolling on its own.
            findViewById<MaxRecyclerView>(R.id.recyclerView_sku).isNestedScrollingEnabled=false
            findViewById<MaxRecyclerView>(R.id.recyclerView_sku).setHasFixedSize(true)
            competitAdapter.replaceData(jpSkuList)
        }

        //图片
        if (data.tgsVisitPics.isNullOrEmpty()){
            findViewById<TextView>(R.id.tvimage).visibility = GONE
            findViewById<RecyclerView>(R.id.imageRecycler).visibility = GONE
        }else{
            // Cleared first because the list is a field that outlives each setData call; without
            // it, paths from earlier data would be appended and preview indexes would no longer
            // match the adapter.
            imageInfoList.clear()
            val imagelist=data.tgsVisitPics
            for (bean in imagelist!!) {
                // loadPicPath is preferred and picPath is the fallback when it is null or empty.
                // A null result adds an empty entry, so the preview list stays the same length as
                // the adapter.
                var item = bean.loadPicPath
                if (TextUtils.isEmpty(item)) {
                    item = bean.picPath
                }
                imageInfoList.add(item ?: "")
            }
            //图片
            findViewById<TextView>(R.id.tvimage).visibility = VISIBLE
            findViewById<RecyclerView>(R.id.imageRecycler).visibility = VISIBLE
            findViewById<RecyclerView>(R.id.imageRecycler).adapter = imageAdapter
            imageAdapter.replaceData(imagelist)
            //点击图片展示
            imageAdapter.setOnItemClickListener { _, _, position ->
                ImagePreview.getInstance()
                    .setContext(context)
                    .setIndex(position)
                    .setShowDownButton(false)
                    .setImageList(imageInfoList)
                    .start()
            }
        }
    }
}
