/*
 * Backs an image grid where picked pictures sit next to one placeholder entry, a PicArr of type
 * -1, which is drawn as an add tile. The add methods and removeData keep the placeholder only
 * while the real picture count is below num. Taps on either kind of tile go to one listener, with
 * 1 for a picture and -1 for the add tile.
 */
package com.velveno.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velveno.base.config.Contents2
import com.velveno.base.utils.ImageComparator
import com.velveno.date.vo.PicArr
import com.velveno.widget.AddImageViewItem
import com.velveno.widget.ImageViewItem
import java.util.Collections

class EditImageAdapter : RecyclerView.Adapter<EditImageAdapter.ImageHolder>() {

    var delOnclickFace: DelOnclickFace? = null
    var list: ArrayList<PicArr> = arrayListOf()
    var listener: ((PicArr, Int) -> Unit)? = null
    var showDel: Boolean = false
    var type: Int = -1
    var moreLook: Boolean = false
    var num: Int = Contents2.setletNum

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        if (viewType == 0) {
            return ImageHolder(ImageViewItem(parent.context).apply {
                // The delete callback is attached only when the view is created, so delOnclickFace
                // must be set before any holders are made.
                if (delOnclickFace != null) setdelOnclickFace(delOnclickFace!!)
            })
        }

        return ImageHolder(AddImageViewItem(parent.context))
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        if (holder.itemView is ImageViewItem) {
            (holder.itemView as ImageViewItem).apply {
                setListLook(moreLook, position, this@EditImageAdapter.list)
                setData(showDel, list[position])
                setOnClickListener {
                    listener?.let {
                        type = 1
                        it(list[position], type)
                    }
                }
            }
        } else if (holder.itemView is AddImageViewItem) {
            (holder.itemView as AddImageViewItem).apply {
                setData()
                setOnClickListener {
                    listener?.let {
                        type = -1
                        it(list[position], type)
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (this.list[position].type == -1) {
            1
        } else {
            0
        }
    }

    class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun refreshData(picArr: ArrayList<PicArr>) {
        list.clear()
        /**
         * Entries are copied as given and no placeholder is added or removed, so the caller has to
         * include it.
         */
        list.addAll(picArr)
        notifyDataSetChanged()
    }

    //空数据
    fun emptyData(): PicArr {
        return PicArr.create(-1)
    }

    ///记录当前有效实际数据大小
    fun getDataSize(): Int {
        // contains compares with equals, so the placeholder is found only if PicArr equality
        // matches a fresh create(-1). Example: three pictures plus the placeholder give 3.
        return if (list.contains(emptyData())) {
            list.size - 1
        } else
            list.size
    }

    fun getAddDataSize(): Int {
        val s = num - getDataSize()
        // Example: with num 9, three pictures give 6, and a full set gives 0, which is reported as
        // 1.
        return if (s == 0) 1 else s
    }

    fun getData(): ArrayList<PicArr> {
        // Sorts the live list in place and returns that same list without notifying, so any edits
        // the caller makes change the adapter's data.
        Collections.sort(list, ImageComparator())
        return list
    }

    ///添加数据
    fun addData(picArr: ArrayList<PicArr>) {
        list.addAll(picArr)
        Collections.sort(list, ImageComparator())
        // Only an exact match with num drops the placeholder. Example: 8 pictures at num 9 plus
        // one added gives 9.
        if (getDataSize() == num)
            list.remove(emptyData())
        notifyDataSetChanged()
    }

    ///添加数据
    fun addData(picArr: PicArr) {
        list.add(picArr)
        Collections.sort(list, ImageComparator())
        if (getDataSize() == num)
            list.remove(emptyData())
        notifyDataSetChanged()
    }

    ///移除图片
    fun removeData(picArr: PicArr) {
        list.remove(picArr)
        if (getDataSize() < num) {
            if (!list.contains(emptyData())) {
                // The restored placeholder is appended at the end and the list is not sorted
                // again.
                list.add(emptyData())
            }
        }
        notifyDataSetChanged()
    }

    interface DelOnclickFace {
        fun onClick(picArr: PicArr)
    }

    fun setMainListener(listener: (PicArr, Int) -> Unit) {
        this.listener = listener
    }
}
