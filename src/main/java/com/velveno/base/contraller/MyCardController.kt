/*
 * Declares the callbacks a card screen's view implements: card data, province/city/county address
 * data, error messages and the showLeading/hideLeading pair.
 */
package com.velveno.base.contraller

import com.velveno.base.bean.MyCardBean
import com.velveno.base.bean.ProvinceCityCountyBean

interface MyCardController {
    interface MyCardView{
        fun initData(data : ArrayList<MyCardBean>)
        fun error(message:String)
        fun setAddress(data: ArrayList<ProvinceCityCountyBean>)
        fun hideLeading()
        fun showLeading()
    }

}
