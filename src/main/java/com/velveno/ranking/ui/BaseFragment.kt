package com.velveno.ranking.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * A page of a ViewPager that builds its view from getLayoutId, sets it up in initView and calls
 * loadData once, the first time the page is shown.
 */
abstract class BaseFragment : Fragment() {
    private var isViewCreated = false
    private var isDataLoaded = false

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun loadData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewCreated = true
        initView()
        tryLoadData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        tryLoadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isViewCreated = false
        isDataLoaded = false
    }

    private fun tryLoadData() {
        if (isViewCreated && userVisibleHint && !isDataLoaded) {
            isDataLoaded = true
            loadData()
        }
    }
}
