/*
 * Lists the messages of one category, chosen by type: "0" reads getGSTasks and "1" reads
 * getPTTasks from MegeRepository, and any other value loads nothing. Each resume observes the
 * chosen source with the fragment as owner. A non-empty result hides the empty view, shows the
 * footer and replaces the adapter's rows, and an empty result does the reverse. Tapping a row
 * opens "/native/activity" with the message id and a detail path in a Bundle.
 */
package com.velveno.message

import android.widget.LinearLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.view.MaxRecyclerView
import com.velveno.message.adapter.MsgTabAdapter
import com.velveno.message.bean.MsgeBean
import com.velveno.message.dao.MegeRepository

import android.os.Bundle
import android.view.View

class MsgeTabFragment(var type: String = "") : BaseFragment() {
    /**
     * Built on first use, which is initView attaching it to the RecyclerView.
     */
    private val adapter: MsgTabAdapter by lazy {
        MsgTabAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_msg_list
    }

    override fun initView() {
        requireView().findViewById<MaxRecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as MsgeBean
            val bundle = Bundle()
            bundle.putInt("id", item.id)
            // The target activity receives this path under "url" together with the message id.
            bundle.putString("url", "/msgdetails/fragment")
            ARouter.getInstance()
                .build("/native/activity")
                .with(bundle)
                .navigation()
        }
    }

    override fun onResume() {
        super.onResume()
        // A type other than "0" or "1" registers no observer, so the list stays empty and both
        // views keep their layout defaults.
        if (type == "0") {
            MegeRepository.getInstance(activity).getGSTasks().observe(this) {
                if (it.isNotEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.ll_empty_view).visibility =
                        View.GONE
                    requireView().findViewById<View>(R.id.footer).visibility = View.VISIBLE
                    // replaceData swaps the whole list rather than appending, so each emission
                    // fully redraws the rows.
                    adapter.replaceData(it)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_empty_view).visibility =
                        View.VISIBLE
                    requireView().findViewById<View>(R.id.footer).visibility = View.GONE
                }
            }
        } else if (type == "1") {
            MegeRepository.getInstance(activity).getPTTasks().observe(this) {
                if (it.isNotEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.ll_empty_view).visibility =
                        View.GONE
                    requireView().findViewById<View>(R.id.footer).visibility = View.VISIBLE
                    adapter.replaceData(it)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_empty_view).visibility =
                        View.VISIBLE
                    requireView().findViewById<View>(R.id.footer).visibility = View.GONE
                }
            }
        }
    }
}
