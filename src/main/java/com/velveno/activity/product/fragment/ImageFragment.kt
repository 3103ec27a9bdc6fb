/*
 * Shows a list of pictures with pull-to-refresh and load-more turned off, and opens a full-screen
 * viewer when one is tapped. setData stores the pictures, rebuilds the path list in the same order
 * and switches the empty view. viewEmpty is only set in initView, so before then setData leaves
 * visibility alone.
 */
package com.velveno.activity.product.fragment

import android.view.View
import com.draggable.library.extension.ImageViewerHelper
import com.velveno.R
import com.velveno.activity.product.adapter.ImageAdapter
import com.velveno.base.bean.Picture
import com.velveno.base.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_produce_list.*

class ImageFragment : BaseFragment() {
    var list: List<Picture>? = null
    var viewEmpty: View? = null
    val adapter by lazy { ImageAdapter() }
    // File paths of the pictures, handed to the image viewer
    var list1 = arrayListOf<String>()
    override fun getLayoutId() = R.layout.fragment_produce_list


    override fun initView() {
        recyclerView.adapter = adapter
        viewEmpty = empty_view
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(false)
        adapter.setOnclckListener {
            list?.let { list ->
                val showPos = list.indexOf(it)
                ImageViewerHelper.showImages(activity!!, list1, showPos, true)
            }
        }
    }

    fun setData(list: List<Picture>) {
        this.list = list
        list1.clear()
        for (picture in list) {
            list1.add(picture.picFilepath)
        }
        if (list.isEmpty()) {
            viewEmpty?.visibility = View.VISIBLE
        } else {
            viewEmpty?.visibility = View.GONE
            adapter.updateList(list)
        }
    }
}
