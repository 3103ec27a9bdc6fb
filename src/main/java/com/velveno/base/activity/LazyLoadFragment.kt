/*
 * Defers loadData until the fragment's view exists and it is visible to the user. Either callback
 * can complete that condition. For example, setUserVisibleHint(true) before onActivityCreated
 * loads nothing until onActivityCreated runs. Subclasses must call setDataLoaded, or every later
 * hint of true runs loadData again.
 */
package com.velveno.base.activity

import android.os.Bundle
import com.velveno.base.fragment.BaseFragment

abstract class LazyLoadFragment : BaseFragment() {
    private var isViewCreated: Boolean = false
    private var isDataLoaded: Boolean = false

    // 标记页面是否可见
    var isVisibleToUser: Boolean = false

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        tryLoadData()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isViewCreated = true
        tryLoadData()
    }


    private fun tryLoadData() {
        if (isViewCreated && isVisibleToUser && !isDataLoaded) {
            loadData()
        }
    }

    protected abstract fun loadData()

    fun setDataLoaded() {
        isDataLoaded = true
    }


}
