/*
 * Final onboarding page: its begin button sets isFrist to true, opens login when variable is empty
 * or the main screen otherwise, and finishes the hosting activity so that back does not return to
 * the guide.
 */
package com.velveno.activity.guid.fragment

import android.widget.TextView
import com.velveno.MainActivity
import com.velveno.R
import com.velveno.activity.login.LoginActivity
import com.velveno.base.fragment.BaseFragment
import com.velveno.base.utils.SpUtils

@Deprecated("暂时去掉")
class GuidGoFragment : BaseFragment() {
    private var isFrist by  SpUtils("isFrist", false)
    override fun getLayoutId(): Int {
        return R.layout.frgment_guid_go
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_logo_begin).setOnClickListener {
            isFrist = true
            when {
                variable.isEmpty() -> LoginActivity.startActivity(requireActivity())

                else -> MainActivity.startActivity(requireActivity())
            }

            requireActivity().finish()
        }
    }

}
