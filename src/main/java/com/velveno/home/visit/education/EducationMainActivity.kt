/*
 * Hosts the education screens inside the host_fragment container and overrides Back. On the
 * EducationIngFragment screen Back closes the activity, and elsewhere the default handling runs.
 */
package com.velveno.home.visit.education

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import com.velveno.base.activity.BaseActivity
import com.velveno.home.R
import com.velveno.home.visit.education.fragment.EducationIngFragment

@Route(path = "/education/activity")
class EducationMainActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_education_main
    }

    override fun onBackPressed() {
        // If no fragment sits in host_fragment, Back does nothing at all.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.host_fragment) ?: return
        val fragment = navHostFragment.childFragmentManager.primaryNavigationFragment
        if (fragment is EducationIngFragment) {
            finish()
        } else {
            super.onBackPressed()
        }
    }
}
