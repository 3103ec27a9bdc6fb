/*
 * Hosts the meeting screens inside the R.id.host_fragment container and overrides the back key.
 * When that container's current child fragment is MeetingIngFragment, the activity closes;
 * otherwise default back handling runs.
 */
package com.velveno.home.visit.meeting

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.velveno.base.activity.BaseActivity
import com.velveno.home.R
import com.velveno.home.visit.meeting.fragment.MeetingIngFragment

@Route(path = "/meeting/activity")
class MeetingMainActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_meeting_main
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onBackPressed() {
        val primaryNavigationFragment: Fragment? = supportFragmentManager.findFragmentById(R.id.host_fragment)
        // If no fragment is found in host_fragment, the back press is consumed and nothing
        // happens.
        if (primaryNavigationFragment != null) {
            val fragment: Fragment? = primaryNavigationFragment.childFragmentManager.primaryNavigationFragment
            if (fragment is MeetingIngFragment) {
                finish()
            } else {
                super.onBackPressed()
            }
        }
    }
}
