/*
 * Fills one row of a BaseQuickAdapter list from a TgsVisitDetailData: product name, account-open
 * status, objective and result text, a nested competitor list and a nested picture grid. Each bind
 * builds new child adapters for the two inner lists. Picture paths are gathered into the shared
 * imageInfoList and then copied. The picture grid's click handler holds that copy and opens a
 * full-screen ImagePreview at the tapped index.
 */
package com.velveno.home.visit.institut.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cc.shinichi.library.ImagePreview

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velveno.base.bean.visit.TgsVisitDetailData
import com.velveno.base.view.MaxRecyclerView
import com.velveno.date.vo.PicArr
import com.velveno.home.R
import com.velveno.home.adapter.ShowCompetitAdapter
import com.velveno.home.visit.education.adapter.LookImageAdapter

@Deprecated("暂时不可用")
class DetailsVisitAdapter() : BaseQuickAdapter<TgsVisitDetailData, BaseViewHolder>(R.layout.item_details_visit) {

    /**
     * One list shared by every row, refilled on each bind that has pictures. Each row's preview
     * click reads a copy of it taken when that row was bound.
     */
    private val imageInfoList: MutableList<String> = ArrayList()

    override fun convert(holder: BaseViewHolder, item: TgsVisitDetailData) {
        val tv=holder.getView<TextView>(R.id.tvSkuName)
        // FILL_AND_STROKE with a 0.7px stroke thickens the glyphs slightly, giving a faux bold.
        tv.paint.style = Paint.Style.FILL_AND_STROKE
        tv.paint.strokeWidth = 0.7f
        val tvjpKaihu=holder.getView<TextView>(R.id.tvjpKaihu)
        val tvvisitObjective=holder.getView<TextView>(R.id.tvvisitObjective)
        val tvResult=holder.getView<TextView>(R.id.tvResult)
        val  tvjp_sku=holder.getView<TextView>(R.id.tvjp_sku)
        val  mRecyclerView=holder.getView<MaxRecyclerView>(R.id.recyclerView_sku)
        val  jpResult=holder.getView<TextView>(R.id.jpResult)
        val tvimage=holder.getView<TextView>(R.id.tvimage)
        val mRecyclerView_image=holder.getView<RecyclerView>(R.id.imageRecycler)
        mRecyclerView.isFocusable=false
        mRecyclerView_image.isFocusable=false
        tv!!.text=item.vaccineName
        val isOpen=item.isOpen
        // Null and 0 both read as not opened, and 1 as opened. Any other value leaves the text
        // from this recycled holder's previous binding.
        if (isOpen==null||isOpen==0){
            tvjpKaihu!!.text="未开户"
        }
        if (isOpen != null &&isOpen==1){
            tvjpKaihu!!.text="已开户"
        }
        val visitObjective=item.visitObjective
        // Empty text clears the view's current text.
        if(!TextUtils.isEmpty(visitObjective)){
            tvvisitObjective!!.text=visitObjective
        }else{
            tvvisitObjective!!.text=""
        }
        val visitResult=item.visitResult
        if(!TextUtils.isEmpty(visitResult)){
            tvResult!!.text=visitResult
        }else{
            tvResult!!.text=""
        }
        // Created anew on every bind, so no inner list state carries over between rows that reuse
        // this holder.
        val adapter = LookImageAdapter()
        val competitAdapter = ShowCompetitAdapter()
        val tgsVisitCompetitors=item.tgsVisitCompetitors
        // Competitors present: show the list and hide the jpResult placeholder. The tvjp_sku label
        // stays visible in both branches.
        if(tgsVisitCompetitors!=null&&tgsVisitCompetitors.isNotEmpty()){
            tvjp_sku!!.visibility=View.VISIBLE
            mRecyclerView!!.visibility=View.VISIBLE
            jpResult!!.visibility=View.GONE
            mRecyclerView!!.adapter = competitAdapter
            mRecyclerView!!.isNestedScrollingEnabled = false
            mRecyclerView!!.setHasFixedSize(true)
            competitAdapter.replaceData(tgsVisitCompetitors)
        }else{
            tvjp_sku!!.visibility=View.VISIBLE
            mRecyclerView!!.visibility=View.GONE
            jpResult!!.visibility=View.VISIBLE
        }
        val tgsVisitPics=item.tgsVisitPics
        if(tgsVisitPics!=null&&tgsVisitPics.isNotEmpty()) {
            imageInfoList.clear()
            var pathUrl: String? = null
            // Each picture prefers loadPicPath and falls back to picPath when that is null or
            // empty. If the fallback picPath is null, the picture adds nothing.
            for (arr in tgsVisitPics){
                pathUrl=arr.loadPicPath
                if(TextUtils.isEmpty(pathUrl)){
                    pathUrl=arr.picPath
                }
                pathUrl?.let { imageInfoList.add(it) }
            }
            val previewList: List<String> = ArrayList(imageInfoList)
            tvimage!!.visibility=View.VISIBLE
            mRecyclerView_image!!.visibility=View.VISIBLE
            mRecyclerView_image!!.adapter = adapter
            // The cast needs the list to be an ArrayList at runtime; any other List type throws
            // ClassCastException here.
            adapter.replaceData(tgsVisitPics as ArrayList<PicArr>)
            // position is the tapped cell's index in tgsVisitPics and is used as the starting
            // index into previewList.
            adapter.setOnItemClickListener { adapter, view, position ->
                ImagePreview
                        .getInstance()
                        .setContext(context)
                        // 设置从第几张开始看（索引从0开始）
                        .setIndex(position)
                        // 关闭下载功能
                        .setShowDownButton(false)
                        .setImageList(previewList)
                        .start()
            }
        }else{
            // No pictures: the label and the grid are both hidden, and imageInfoList keeps
            // whatever an earlier row put in it.
            tvimage!!.visibility=View.GONE
            mRecyclerView_image!!.visibility=View.GONE
        }

    }
}
