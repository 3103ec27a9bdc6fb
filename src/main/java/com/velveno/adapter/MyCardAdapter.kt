/*
 * Shows MyCardBean rows as MyCardItem views, passing only each bean's sku to the view; a null
 * context throws.
 */
package com.velveno.adapter

import android.content.Context
import com.velveno.base.adapter.BaseAdapter
import com.velveno.base.bean.MyCardBean
import com.velveno.widget.MyCardItem

class MyCardAdapter : BaseAdapter<MyCardBean, MyCardItem>() {
    override fun refreshItemView(itemView: MyCardItem, data: MyCardBean) {
        itemView.setData(data.sku)
    }

    override fun getItemView(context: Context?): MyCardItem {
        return MyCardItem(context!!)
    }
}
