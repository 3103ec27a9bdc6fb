/*
 * One onboarding page that shows the image resource passed in as guidImage. Its skip button sets
 * isFrist to true, opens login when variable is empty or the main screen otherwise, and finishes
 * the hosting activity.
 */
package com.velveno.activity.guid.fragment

import android.widget.ImageView
import android.widget.TextView
import com.velveno.MainActivity
import com.velveno.R
import com.velveno.activity.login.LoginActivity
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.utils.SpUtils

@Deprecated("暂时去掉")
class GuidOneFragment(var guidImage: Int = 0) : BaseFragment() {
    private var isFrist by SpUtils("isFrist", false)

    override fun getLayoutId(): Int {
        return R.layout.fragment_guid_one
    }

    override fun initView() {
        // With the default guidImage of 0, setImageResource sets no drawable, so the page shows no
        // image.
        requireView().findViewById<ImageView>(R.id.iv_guid_bg)
            .setImageResource(guidImage)
        requireView().findViewById<TextView>(R.id.tv_skip).setOnClickListener {
            isFrist = true
            when {
                variable.isEmpty() -> LoginActivity.startActivity(requireActivity())

                else -> MainActivity.startActivity(requireActivity())
            }

            requireActivity().finish()
        }
    }

}
