package com.velveno.activity.product.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of the product details, in the order they are added; the listener hears which page
 * became the primary one.
 */
class PreviewPagerAdapter(manager: FragmentManager, private val listener: OnPrimaryItemSetListener?) :
    FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments = ArrayList<Fragment>()

    fun add(fragment: Fragment) {
        fragments.add(fragment)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        listener?.onPrimaryItemSet(position)
    }

    fun interface OnPrimaryItemSetListener {
        fun onPrimaryItemSet(position: Int)
    }
}
