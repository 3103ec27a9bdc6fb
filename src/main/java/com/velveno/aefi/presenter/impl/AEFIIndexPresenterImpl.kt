/*
 * Loads AEFI list pages from the server and routes them to the view. Page 1 replaces the view's
 * list and any other page number appends to it, so callers reset by asking for page 1. Non-200
 * codes and transport failures both end in view.error.
 */
package com.velveno.aefi.presenter.impl

import com.velveno.aefi.contraller.AEFIIndexController
import com.velveno.base.bean.AEFIItemBean
import com.velveno.base.bean.ResultAEFIItem
import com.velveno.base.net.ResponseHandler
import com.velveno.base.request.getAEFiList

class AEFIIndexPresenterImpl(var view: AEFIIndexController.AEFIIndexView) : AEFIIndexController.AEFIIndexPresenter {

    override fun getItemList(page: Int, state: Int) {
        // Page size is fixed at 10; for example, page 2 and state 1 give
        // size=10&current=2&state=1.
        var url: String = "/tgsAPI/aefi/selectList?size=10&current="+page+"&state="+state
        getAEFiList(url, object : ResponseHandler<ResultAEFIItem>() {

            override fun onSuccessData(result: ResultAEFIItem) {
                if (result.code == 200) {
                    if (page == 1)
                        view.setList(result.data as ArrayList<AEFIItemBean>)
                    else
                        view.setMoreList(result.data as ArrayList<AEFIItemBean>)
                } else {
                    // A non-200 reply without a msg reaches no view callback.
                    result.msg?.let { view.error(it) }
                }


            }

            override fun onErrorData(msg: String) {
                view.error(msg)
            }

        }).exeute()
    }


}
