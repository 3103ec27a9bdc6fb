/*
 * Declares the view contract through which a loaded list of extension areas is handed to the
 * screen by setData.
 */
package com.velveno.activity.product.mvp

import com.velveno.base.bean.TgsExtensionArea
import com.velveno.base.view.BaseView

interface ProductAreaListController {
    interface ProductAreaListView : BaseView<TgsExtensionArea> {
        fun setData(data: List<TgsExtensionArea>)
    }
}
