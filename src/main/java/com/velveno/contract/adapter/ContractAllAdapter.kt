package com.velveno.contract.adapter

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.velveno.base.fragment.BaseFragment
import com.velveno.contract.fragment.ContractDataFragment
import com.velveno.contract.fragment.ContractListFragment

/**
 * 合同Fragment
 */
class ContractAllAdapter(fragmentActivity: FragmentActivity, private val viewpage2: ViewPager2) :
    FragmentStateAdapter(fragmentActivity) {

    companion object{
        //TAB位置
        const val PAGE_HOME = 0

        //TAB位置
        const val PAGE_FIND = 1
    }


    /**
     * Keyed by the PAGE_ constants, which double as ViewPager2 positions, so the keys must stay
     * 0..n-1 with no gaps.
     */
    private val fragments = SparseArray<BaseFragment>()

    /**
     * Both pages are first built here and share the same ViewPager2 passed in.
     */
    init {
        fragments.put(PAGE_HOME, ContractListFragment.newInstance(viewpage2))
        fragments.put(PAGE_FIND, ContractDataFragment.newInstance(viewpage2))
    }

    /**
     * Builds a new instance for the position each time and keeps it under that key, so
     * positions must be keys put in init.
     */
    override fun createFragment(position: Int): Fragment {
        val fragment: BaseFragment = when (position) {
            PAGE_HOME -> ContractListFragment.newInstance(viewpage2)
            else -> ContractDataFragment.newInstance(viewpage2)
        }
        fragments.put(position, fragment)
        return fragment
    }

    /**
     * Page count follows the number of fragments registered in init, currently two.
     */
    override fun getItemCount(): Int {
        return fragments.size()
    }

}
