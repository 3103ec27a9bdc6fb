/*
 * Renders a province-level area card with a header that shows covered and total city counts, and a
 * two-column grid of child areas fed through a lazily created adapter. Tapping a child opens a
 * MyRegionDetailView popup with that child's entries. Tapping the header row shows or hides the
 * grid container and swaps the arrow icon on the header's right side.
 */
package com.velveno.activity.product.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.lxj.xpopup.XPopup
import com.velveno.R
import com.velveno.activity.product.adapter.ProductAreaChildAdapter
import com.velveno.base.bean.TgsExtensionArea
import kotlinx.android.synthetic.main.item_activity_product_area_new.view.*

class ProductAreaItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {


    init {
        inflate(context, R.layout.item_activity_product_area_new, this)
    }

    val adapter: ProductAreaChildAdapter by lazy {
        ProductAreaChildAdapter()
    }

    fun setData(data: TgsExtensionArea) {
        // For nodeName "B", nodeCount 3 and allAreaCount 12, the header reads B(3/12市).
        tv_repeat_txt.text = data.nodeName + "(" + data.nodeCount + "/" + data.allAreaCount + "市)"
        val list = data.list
        // Each setData call sets a new GridLayoutManager, so rebinding resets the grid layout.
        region_recycler_item.layoutManager = GridLayoutManager(context, 2)
        region_recycler_item.adapter = adapter
        // An empty list empties the adapter too, so a reused view shows no earlier area's children.
        adapter.updateList(list)
        // The popup takes its title from the parent area's nodeName and its rows from the tapped
        // child's list.
        adapter.setOnclckListener {
            XPopup.Builder(context)
                .asCustom(
                    MyRegionDetailView(
                        context,
                        data.nodeName,
                        it.list
                    )
                )
                .show()

        }
        // The listener only toggles visibility and setData never resets re_list, so a reused view
        // keeps its earlier expanded or collapsed state.
        ll_province.setOnClickListener {
            if (re_list.visibility == View.VISIBLE) {
                re_list.visibility = View.GONE
                setImageRight(tv_repeat_txt, R.mipmap.icon_down_order)
            } else {
                re_list.visibility = View.VISIBLE
                setImageRight(tv_repeat_txt, R.mipmap.icon_up_order)
            }
        }
    }

    // compoundDrawables is ordered left, top, right, bottom, so only the right-hand drawable is
    // replaced and the other three are kept. The new drawable's intrinsic size sets its bounds.
    fun setImageRight(tv_repeat_txt: TextView, imageId: Int) {
        val drawable = ContextCompat.getDrawable(context, imageId);
        val drawables = tv_repeat_txt.compoundDrawables
        tv_repeat_txt.setCompoundDrawablesWithIntrinsicBounds(
            drawables[0],
            drawables[1],
            drawable,
            drawables[3]
        )
    }


}
