/*
 * Inflates a product SKU row that shows a display name and a one-line specification.
 */
package com.velveno.activity.product.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout

import com.velveno.R
import com.velveno.base.bean.MeProduceSkuBean
import kotlinx.android.synthetic.main.item_activity_product_new.view.*

class ProductListItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.item_activity_product_new, this)
    }


    fun setData(data: MeProduceSkuBean) {
        // commonName is preferred, and vaccineSkuName is the fallback when commonName is null or
        // empty.
        var commonName = data.commonName
        if(TextUtils.isEmpty(commonName)){
            tv_sku_name.text = data.vaccineSkuName
        }else{
            tv_sku_name.text =  commonName
        }
        // Values a, b, c and d for shortName, specUnit, pack and dosage produce "a • b • c • d".
        tv_sku_specs.text = data.shortName + " • " + data.specUnit + " • " + data.pack + " • " + data.dosage

    }


}
