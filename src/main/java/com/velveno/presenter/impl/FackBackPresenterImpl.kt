/*
 * Implements FackBackPresenter for the given view, and saveFackBack performs no work.
 */
package com.velveno.presenter.impl

import com.velveno.presenter.FackBackPresenter
import com.velveno.view.FackBackView

class FackBackPresenterImpl(var view:FackBackView):FackBackPresenter {
    override fun saveFackBack() {
    }
}
