/*
 * Shows a grid of picture entries in which a PicArr of type -1 acts as the add button and every
 * other entry as an image. Callers load or change the list through refuleData, addData and
 * removeData, and each of these redraws the whole grid. The add placeholder is dropped once real
 * images reach num and is put back when one is removed. Clicks reach listener with type 1 for an
 * image and -1 for the add button, while deletes go through DelOnclickFace, which image views
 * receive when they are created.
 */
package com.velveno.aefi.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velveno.aefi.widget.AddImageViewItem
import com.velveno.aefi.widget.ImageViewItem
import com.velveno.base.config.Contents2
import com.velveno.base.utils.ImageComparator
import com.velveno.date.vo.PicArr

class EditImageAdapter : RecyclerView.Adapter<EditImageAdapter.ImageHolder>(){

    /**
     * Read only in onCreateViewHolder, so it must be set before image views are created for them
     * to get it.
     */
    var delOnclickFace: DelOnclickFace? = null
    var listener: ((PicArr, type:Int) -> Unit)? = null

    var list = ArrayList<PicArr>()
    /**
     * Kind of the last click passed to listener: 1 for an image, -1 for the add button.
     */
    var type = -1

    var num = Contents2.setletNum

    var moreLook = false
    var showDel = false


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        return if (viewType == 0) ImageHolder(ImageViewItem(parent.context).apply { delOnclickFace?.let { setdelOnclickFace(it) } })
        else ImageHolder(AddImageViewItem(parent.context))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        if (holder.itemView is ImageViewItem){
            (holder.itemView as ImageViewItem).apply {
                // Inside apply, a bare list would be the item view's own list.
                setListLook(moreLook,position,this@EditImageAdapter.list)
                setData(showDel,this@EditImageAdapter.list[position])
                setOnClickListener {
                    listener?.let { type = 1;it(this@EditImageAdapter.list[position],type) }
                }
            }
        }else if (holder.itemView is AddImageViewItem){
            (holder.itemView as AddImageViewItem).apply {
                setData()
                setOnClickListener {
                    listener?.let { type = -1;it(list[position],type) }
                }
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        // A type of -1 marks the add placeholder, which is drawn by AddImageViewItem (view type
        // 1); every other entry uses ImageViewItem (view type 0).
        return if (list[position].type == -1) 1 else 0
    }

    class ImageHolder(view:View):RecyclerView.ViewHolder(view)

    // 刷新整个列表
    @SuppressLint("NotifyDataSetChanged")
    fun refuleData(picArr: ArrayList<PicArr>){
        list.clear()
        list.addAll(picArr)
        notifyDataSetChanged()
    }

    // 取出空数据对象
    fun emptyData():PicArr{
        return PicArr.create(-1)
    }

    // 取出数据长度(去除空数据)
    fun getDataSize():Int{
        // Finds the placeholder by equality with a fresh PicArr.create(-1) and does not count it.
        return if (list.contains(emptyData())) list.size -1 else list.size
    }

    // 取出还可以添加的数量，已满时返回1
    fun getAddDataSize():Int{
        // With num 9 and 3 images this gives 6; when the grid is full it gives 0, which is turned
        // into 1.
        val size = num - getDataSize()
        return if (size == 0) 1 else size
    }

    // 排序后取出总数据
    fun getData(): ArrayList<PicArr> {
        // Sorts the adapter's own list in place and returns that list, not a copy.
        list.sortWith(ImageComparator())
        return list
    }

    // 添加数据
    @SuppressLint("NotifyDataSetChanged")
    fun addData(picArr: ArrayList<PicArr>){
        list.addAll(picArr)
        list.sortWith(ImageComparator())
        /** 决定要不要上加号 */
        if (getDataSize() == num) list.remove(emptyData())
        notifyDataSetChanged()
    }

    // 添加数据
    @SuppressLint("NotifyDataSetChanged")
    fun addData(picArr: PicArr){
        list.add(picArr)
        list.sortWith(ImageComparator())
        /** 决定要不要上加号 */
        if (getDataSize() == num) list.remove(emptyData())
        notifyDataSetChanged()
    }

    // 移除数据
    @SuppressLint("NotifyDataSetChanged")
    fun removeData(picArr: PicArr){
        list.remove(picArr)
        // Adds the placeholder back only when below num and not already present, so repeated
        // removals never add a second one.
        if (getDataSize() < num && !list.contains(emptyData()) ) list.add(emptyData())
        notifyDataSetChanged()
    }

    // 设置点击监听
    fun setMainListener(listener: (PicArr, type: Int) -> Unit) {
        this.listener = listener
    }

    // 外部调用点击删除
    interface DelOnclickFace {
        fun onClick(picArr: PicArr)
    }

    // 外部调用点击删除
    fun setdelOnclickFace(delOnclickFace: DelOnclickFace) {
        this.delOnclickFace = delOnclickFace
    }

    // 获取真实图片的数据（去除添加按钮的图标类型）
    fun getRealData(): ArrayList<PicArr> {
        val data = ArrayList(getData())
        if (!data.isEmpty()){
            // This list is a copy, so the adapter keeps its placeholder.
            data.remove(PicArr.create(-1))
        }
        return data
    }

}
