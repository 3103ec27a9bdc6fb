/*
 * A standalone view showing one product's visit details from TgsVisitDetailData: name,
 * account-open status, objective, result, competitor list and picture grid. setData fills it in
 * one pass and creates new inner adapters each time. Tapping a picture opens ImagePreview over the
 * paths collected into imageInfoList. It inflates the same layout as DetailsVisitAdapter's rows,
 * but looks each child up by id at each use instead of holding references.
 */
package com.velveno.home.visit.institut.itemview

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cc.shinichi.library.ImagePreview

import com.velveno.base.bean.visit.TgsVisitDetailData
import com.velveno.base.view.MaxRecyclerView
import com.velveno.date.vo.PicArr
import com.velveno.home.R
import com.velveno.home.adapter.ShowCompetitAdapter
import com.velveno.home.visit.education.adapter.LookImageAdapter

class DetailsVisitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Preview paths from the latest setData that had pictures. The click listener reads this field
     * directly, so it sees whatever the last such call stored.
     */
    private val imageInfoList: MutableList<String> = ArrayList()

    init {
        // Inflates into this LinearLayout itself, so the ids used by setData resolve as its
        // children.
        View.inflate(context, R.layout.item_details_visit, this)
    }

    fun setData(data:TgsVisitDetailData){
        val tv=findViewById<TextView>(R.id.tvSkuName)
        tv.paint.style = Paint.Style.FILL_AND_STROKE
        tv.paint.strokeWidth = 0.7f
        // Both inner lists are MaxRecyclerView here. Later lines look them up by id again rather
        // than reusing these locals.
        val  mRecyclerView=findViewById<MaxRecyclerView>(R.id.recyclerView_sku)
        val mRecyclerView_image=findViewById<MaxRecyclerView>(R.id.imageRecycler)
        mRecyclerView.isFocusable=false
        mRecyclerView_image.isFocusable=false
        tv.text=data.vaccineName
        val isOpen=data.isOpen
        // Null or 0 maps to not opened and 1 to opened; other values leave the current text.
        if (isOpen==null||isOpen==0){
            findViewById<TextView>(R.id.tvjpKaihu).text="未开户"
        }
        if (isOpen != null &&isOpen==1){
            findViewById<TextView>(R.id.tvjpKaihu).text="已开户"
        }
        val visitObjective=data.visitObjective
        // Only non-empty text is written. An empty objective or result leaves whatever the view
        // already shows.
        if(!TextUtils.isEmpty(visitObjective)){
            findViewById<TextView>(R.id.tvvisitObjective).text=visitObjective
        }
        val visitResult=data.visitResult
        if(!TextUtils.isEmpty(visitResult)){
            findViewById<TextView>(R.id.tvResult).text=visitResult
        }
        val adapter = LookImageAdapter()
        val competitAdapter = ShowCompetitAdapter()
        val tgsVisitCompetitors=data.tgsVisitCompetitors
        // With competitors, the list replaces the jpResult placeholder; tvjp_sku shows in both
        // cases.
        if(tgsVisitCompetitors!=null&&tgsVisitCompetitors.isNotEmpty()){
            findViewById<TextView>(R.id.tvjp_sku).visibility=View.VISIBLE
            findViewById<MaxRecyclerView>(R.id.recyclerView_sku).visibility=View.VISIBLE
            findViewById<TextView>(R.id.jpResult).visibility=View.GONE
            findViewById<MaxRecyclerView>(R.id.recyclerView_sku).adapter = competitAdapter
            findViewById<MaxRecyclerView>(R.id.recyclerView_sku).isNestedScrollingEnabled = false
            findViewById<MaxRecyclerView>(R.id.recyclerView_sku).setHasFixedSize(true)
            competitAdapter.replaceData(tgsVisitCompetitors)
        }else{
            findViewById<TextView>(R.id.tvjp_sku).visibility=View.VISIBLE
            findViewById<MaxRecyclerView>(R.id.recyclerView_sku).visibility=View.GONE
            findViewById<TextView>(R.id.jpResult).visibility=View.VISIBLE
        }
        val tgsVisitPics=data.tgsVisitPics
        if(tgsVisitPics!=null&&tgsVisitPics.isNotEmpty()) {
            imageInfoList.clear()
            var pathUrl: String? = null
            // loadPicPath is used unless it is null or empty, and then picPath. A null picPath
            // adds nothing for that picture.
            for (arr in tgsVisitPics){
                pathUrl=arr.loadPicPath
                if(TextUtils.isEmpty(pathUrl)){
                    pathUrl=arr.picPath
                }
                pathUrl?.let { imageInfoList.add(it) }
            }
            findViewById<TextView>(R.id.tvimage).visibility=View.VISIBLE
            findViewById<MaxRecyclerView>(R.id.imageRecycler).visibility=View.VISIBLE
            findViewById<MaxRecyclerView>(R.id.imageRecycler).adapter = adapter
            // Requires an ArrayList at runtime, or the cast throws ClassCastException.
            adapter.replaceData(tgsVisitPics as ArrayList<PicArr>)
            // The tapped position becomes the starting index into imageInfoList.
            adapter.setOnItemClickListener { adapter, view, position ->
                ImagePreview
                        .getInstance()
                        .setContext(context)
                        // 设置从第几张开始看（索引从0开始）
                        .setIndex(position)
                        // 关闭下载功能
                        .setShowDownButton(false)
                        .setImageList(imageInfoList)
                        .start()
            }
        }else{
            // Without pictures the section is hidden, and imageInfoList stays as an earlier call
            // filled it.
            findViewById<TextView>(R.id.tvimage).visibility=View.GONE
            findViewById<MaxRecyclerView>(R.id.imageRecycler).visibility=View.GONE
        }
    }

}
