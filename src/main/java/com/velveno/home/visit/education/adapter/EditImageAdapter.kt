/*
 * Holds the PicArr entries of an image grid, in which emptyData() stands for a trailing add
 * button. getItemViewType sends type -1 entries to AddImageViewItem and all others to
 * VisitItemView. Taps on either reach the setMainListener callback with type -1 or 1. addData
 * drops the add entry once the real count reaches num, and removeData restores it when the count
 * falls below num. getRealData returns the sorted entries without it.
 */
package com.velveno.home.visit.education.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velveno.base.config.Contents2
import com.velveno.base.utils.ImageComparator
import com.velveno.base.widget.AddImageViewItem
import com.velveno.date.vo.PicArr
import com.velveno.home.itemview.VisitItemView

class EditImageAdapter : RecyclerView.Adapter<EditImageAdapter.ImageHolder>() {
    var listener: ((PicArr, Int) -> Unit)? = null
    var list = ArrayList<PicArr>()
    var moreLook = false//列表查看模式
    /**
     * Set to 1 or -1 just before each click callback, equal to the second argument passed.
     */
    var type = -1
    var num = Contents2.setletNum //最多添加图片数量可以
    /**
     * A separate JVM name avoids clashing with the setter that the var num property already
     * generates.
     */
    @JvmName("numValue") fun setNum(value: Int) { num = value }

    var delOnclickFace: DelOnclickFace? = null
    interface DelOnclickFace {
        fun onClick(picArr: PicArr)
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        when (holder.itemView) {
            //正常Item
            is VisitItemView -> {
                (holder.itemView as VisitItemView).setListLook(moreLook)
                val item = list[position]
                //将列表发给Item
                (holder.itemView as VisitItemView).setListData(list)
                (holder.itemView as VisitItemView).position = position
                (holder.itemView as VisitItemView).setData(item)
                (holder.itemView as VisitItemView).delOnclickFace = delOnclickFace
                // The lambda captures position at bind time. Every change goes through
                // notifyDataSetChanged, so rows are rebound and the captured index is refreshed.
                holder.itemView.setOnClickListener {
                    listener?.let {
                        type = 1
                        //回调方法
                        it(list[position], type)
                    }
                }
            }
            // 最后一个Item
            is AddImageViewItem -> {
                (holder.itemView as AddImageViewItem).setData()
                holder.itemView.setOnClickListener {
                    listener?.let {
                        type = -1
                        //回调方法
                        it(list[position], type)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        return when(viewType) {
            //正常Item view
            0 -> {
                val itemView = VisitItemView(parent.context)
                if (delOnclickFace !=null){
                    // Only views created while delOnclickFace is set get it here; onBindViewHolder
                    // also assigns it on each bind.
                    itemView.setdelOnclickFace(delOnclickFace!!)
                }
                ImageHolder(itemView)
            }
            //追加Button view
            else -> {
                val itemView = AddImageViewItem(parent.context)
                ImageHolder(itemView)
            }
        }
    }


    override fun getItemViewType(position: Int): Int {
        // Type -1 entries map to view type 1, which is the add button in onCreateViewHolder, and
        // everything else maps to 0.
        return when (list[position].type) {
            -1 -> 1
            else -> 0
        }
    }

    /**
     * 刷新全部
     */
    fun refuleData(picArr: ArrayList<PicArr>) {
        list.clear()
        list.addAll(picArr)
        notifyDataSetChanged()
    }

    /**
     * 空数据（代表是添加Item）
     */
    fun emptyData() = PicArr.create(-1)


    /**
     * 获取列表数量
     * 答：得到真实数據的長度
     */
    fun getDataSize() = when (list.contains(emptyData())) {
        // For example, with three photos plus the add entry, size is 4 and this returns 3.
        true -> list.size - 1
        else -> list.size
    }

    /**
     * 可添加数量
     */
    fun getAddDataSize() = when(num - getDataSize()) {
        // A full grid reports 1 rather than 0. If num were 9, four real items give 5 and nine give
        // 1.
        0 -> 1
        else -> num - getDataSize()
    }

    /**
     * 获取排序后的数据
     */
    fun getData(): ArrayList<PicArr> {
        // Sorts the adapter's own list in place with ImageComparator and returns that same list,
        // so callers see the live data.
        list.sortWith(ImageComparator())
        return list
    }
    

    /**
     * 添加一组数据
     */
    fun addData(picArr: ArrayList<PicArr>) {
        // 添加数据
        list.addAll(picArr)
        list.sortWith(ImageComparator())

        // The equality test means the add entry is removed only when the count lands exactly on
        // num.
        if (getDataSize() == num) {
            // 如果集合存在则移除
            list.remove(emptyData())
        }
        notifyDataSetChanged()
    }

    /**
     * 添加一个数据
     */
    fun addData(picArr: PicArr) {

        list.add(picArr)
        list.sortWith(ImageComparator())

        if (getDataSize() == num) {
            // 如果集合存在则移除
            list.remove(emptyData())
        }
        notifyDataSetChanged()
    }

    /**
     * 删除一个数据
     */
    fun removeData(picArr: PicArr) {
        list.remove(picArr)
        // Puts the add entry back once a removal leaves room, and the contains check keeps it from
        // being added twice.
        if (getDataSize() < num && !list.contains(emptyData()))
            list.add(emptyData())
        notifyDataSetChanged()
    }

    /**
     * 设置外部的点击事件
     */
    fun setMainListener(listener: (PicArr, Int) -> Unit) {
        this.listener = listener
    }

    /**
     * 设置删除点击回调
     */
    fun setdelOnclickFace( delOnclickFace: DelOnclickFace){
        this.delOnclickFace=delOnclickFace
    }

    /**
     * 得到真实数据（去掉添加Item）
     */
    fun getRealData(): ArrayList<PicArr> {
        val data = ArrayList(getData())
        // Works on a copy, so the adapter's own list keeps its add entry.
        if (data.isNotEmpty()) data.remove(PicArr.create(-1))
        return data
    }

    /**
     * 追加一组数据，未满时补上添加Item
     */
    fun addAllData(picArr: ArrayList<PicArr>) {
        // Unlike addData this does not sort; the add entry is taken out and appended again after
        // the new items. For example, if num were 9 and three items were present, adding two gives
        // size 5, so the add entry becomes the sixth entry.
        list.remove(emptyData())
        list.addAll(picArr)
        if (list.size < num) list.add(emptyData())
        notifyDataSetChanged()
    }
}
