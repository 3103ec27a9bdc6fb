/*
 * Pairs the AEFI list view with its presenter, which loads a numbered page filtered by state; the
 * view gets first or later pages.
 */
package com.velveno.aefi.contraller

import com.velveno.base.bean.AEFIItemBean

interface AEFIIndexController {

    interface AEFIIndexView{
        fun setList(bean:ArrayList<AEFIItemBean>)
        fun setMoreList(bean:ArrayList<AEFIItemBean>)
        fun error(message:String)
        fun showLeading()
        fun hideLeading()
    }


    interface AEFIIndexPresenter{
        fun getItemList(page:Int,state:Int)
    }
}
