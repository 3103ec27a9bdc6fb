/*
 * Shows picture tiles and an optional add tile in a RecyclerView. Entries whose type is -1 use
 * AddImageViewItem and all others use BaseItemView. addData and removeData keep one placeholder
 * while the real count is below num and drop it at num. Both tile kinds report clicks to one
 * listener with a type code.
 */
package com.velveno.base.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velveno.base.config.Contents2
import com.velveno.base.utils.ImageComparator
import com.velveno.base.widget.AddImageViewItem
import com.velveno.base.widget.BaseItemView
import com.velveno.date.vo.PicArr
import java.util.ArrayList
import java.util.Collections

class BaseImageAdapter : RecyclerView.Adapter<BaseImageAdapter.ImageHolder>() {
    var list: ArrayList<PicArr> = arrayListOf()

    var showDel = false
    /**
     * Last click kind handed to listener: 1 for a picture tile, -1 for the add tile; each click
     * overwrites it.
     */
    var type = -1
    /**
     * Upper bound on real pictures; the add tile is removed once the count reaches it.
     */
    var num = Contents2.setletNum
    var listener: ((PicArr, Int) -> Unit)? = null

    var delOnclickFace: DelOnclickFace? = null

    fun setdelOnclickFace(delOnclickFace: DelOnclickFace) {
        this.delOnclickFace = delOnclickFace
    }

    interface DelOnclickFace {
        fun onClick(picArr: PicArr)
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        if (viewType==0){
            val view = BaseItemView((parent.context))
            // The delete callback is wired only when a holder is created, so it must be set before
            // the first layout to reach every tile.
            if (this.delOnclickFace != null) {
                view.setdelOnclickFace(this.delOnclickFace!!)
            }
            return ImageHolder(view)
        }else{
            val view = AddImageViewItem((parent.context))
            return ImageHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        val itemView = holder.itemView
        if (itemView is BaseItemView) {
            (itemView).run {
                setListData(list)
                this.position = position
                this.listener = this@BaseImageAdapter.listener
                setData(showDel, list[position])
                // The click closure keeps the position from bind time and reports that entry with
                // type 1.
                setOnClickListener {
                    listener?.let {
                        type = 1
                        it(list[position], type)
                    }
                }
            }
        }else if (itemView is AddImageViewItem){
            (itemView).run {
                setData()
                setOnClickListener {
                    listener?.let {
                        type = -1
                        // Passes the placeholder entry itself, tagged -1, so the receiver can tell
                        // an add request from a picture tap.
                        it(list[position], type)
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = list[position]
        if (item.type==-1){
            return 1
        }
        return 0;
    }

    fun refuleData(picArr: ArrayList<PicArr>) {
        list.clear()
        list.addAll(picArr)
        notifyDataSetChanged()
    }

    fun emptyData(): PicArr {
        return PicArr.create(-1)
    }

    fun getDataSize(): Int {
        return if (list.contains(emptyData())) list.size - 1 else list.size
    }

    fun getAddDataSize(): Int {
        val itemCount = num - getDataSize()
        // For num 9 and 3 pictures this gives 6; with 9 pictures the difference is 0, which is
        // reported as 1.
        return if (itemCount == 0) 1 else itemCount
    }

    fun getData(): ArrayList<PicArr> {
        // Sorts the adapter's own list in place and returns it, so callers see and can change the
        // live list.
        Collections.sort(list, ImageComparator())
        return list
    }

    fun addData(picArr: ArrayList<PicArr>) {
        this.list.addAll(picArr)
        Collections.sort(list, ImageComparator())
        // With num 9, eight pictures plus the placeholder plus one new picture give ten entries
        // and a data size of 9, so the placeholder is dropped.
        if (getDataSize() == num) {
            list.remove(emptyData())
        }
        notifyDataSetChanged()
    }

    fun addData(picArr: PicArr) {
        this.list.add(picArr)
        Collections.sort(list, ImageComparator())
        if (getDataSize() == num) {
            list.remove(emptyData())
        }
        notifyDataSetChanged()
    }

    fun removeData(picArr: PicArr) {
        this.list.remove(picArr)
        // The placeholder is appended without sorting, so it sits at the end until the next sort.
        if (getDataSize() < num && list.contains(emptyData()).not()) {
            this.list.add(emptyData())
        }
        notifyDataSetChanged()
    }

    fun setMainListener(listener: (PicArr, Int) -> Unit) {
        this.listener = listener
    }

    fun getRealData(): ArrayList<PicArr> {
        return ArrayList(getData()).apply {
            if (!isNullOrEmpty()) {
                // This removes the placeholder from a copy, so the adapter's own list keeps it.
                remove(PicArr.create(-1))
            }
        }
    }

}
