/*
 * Pairs the add-AEFI form view with its presenter; the view receives a loaded record, save
 * outcomes told apart by an integer, and errors.
 */
package com.velveno.aefi.contraller

import com.velveno.base.bean.AefiInfoBean

interface AddAEFIController {

    interface AddAEFIView{
        fun setList(bean:String)
        fun setSaveSucess(type:Int)
        fun setAefiInfo(bean: AefiInfoBean)
        fun error(message:String)
        fun showLeading()
        fun hideLeading()
    }


    interface AddAEFIPresenter{
        fun getItemList(typeId:Int)
    }
}
