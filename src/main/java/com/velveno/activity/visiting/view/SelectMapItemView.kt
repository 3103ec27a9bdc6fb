/*
 * A row for picking a map place. It inflates its layout into itself and shows an AMap PoiItem's
 * title and snippet, and the caller decides whether the selection marker shows.
 */
package com.velveno.activity.visiting.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.amap.api.services.core.PoiItem
import com.velveno.R

class SelectMapItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.item_activity_map_eidt, this)
    }

    fun setData(data: PoiItem, show: Boolean) {
        findViewById<TextView>(R.id.tv_companyName).text = data.title
        findViewById<TextView>(R.id.tv_companyAdress).text = data.snippet
        if (show) {
            findViewById<TextView>(R.id.tv_select).visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the marker's space, so the row's layout does not shift when the
            // selection changes.
            findViewById<TextView>(R.id.tv_select).visibility = View.INVISIBLE
        }
    }
}
