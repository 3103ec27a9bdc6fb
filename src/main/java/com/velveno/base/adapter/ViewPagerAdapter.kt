/*
 * Feeds a ViewPager pages from a fragment list and tab titles from a parallel string list,
 * rebuilding every page whenever the lists are swapped.
 */
package com.velveno.base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import java.util.ArrayList

class ViewPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
    var mViewList: MutableList<Fragment> = arrayListOf()
    var listTitle: MutableList<String> = arrayListOf()
    /**
     * JvmName keeps these setters from clashing with the JVM setters generated for the properties.
     */
    @JvmName("mViewListValue") fun setMViewList(list: MutableList<Fragment>) { mViewList = list }
    @JvmName("listTitleValue") fun setListTitle(list: MutableList<String>) { listTitle = list }
    override fun getItem(position: Int): Fragment {
        return mViewList[position]
    }

    override fun getCount(): Int {
        return mViewList.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // Reporting POSITION_NONE makes notifyDataSetChanged discard and recreate each page, so a
        // replaced list takes effect.
        return PagerAdapter.POSITION_NONE
    }

    fun refuseList(list:ArrayList<Fragment>){
        mViewList = list
        notifyDataSetChanged()
    }

    fun refreshList(list: ArrayList<Fragment>) {
        mViewList = list
        notifyDataSetChanged()
    }

    fun setTitle(list: ArrayList<String>) {
        listTitle = list
        notifyDataSetChanged()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        listTitle.let {
            if (it.isNotEmpty()){
                // Once titles are set, the title list needs an entry for every page index.
                return it[position]
            }
        }
        return super.getPageTitle(position)
    }

}
