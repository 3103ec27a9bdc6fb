/*
 * Hosts the institution visit screens in a layout whose host_fragment holds the navigation host.
 * Back presses ask that host for its primary navigation fragment and finish the activity when it
 * is InstitutionMainFragment; otherwise the default back handling runs.
 */
package com.velveno.home.visit.institution

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.velveno.base.activity.BaseActivity
import com.velveno.home.R
import com.velveno.home.visit.institution.fragment.InstitutionMainFragment

/**
 * Registered with ARouter under this path so other screens can open it by the route string.
 */
@Route(path = "/institution/activity")
class InstitutionMainActivity : BaseActivity(){

    override fun getLayoutId(): Int {
        return R.layout.activity_institution_main
    }

    override fun initView(savedInstanceState: Bundle?) {


    }

    override fun onBackPressed() {
        val navHostFragment: Fragment? =
            supportFragmentManager.findFragmentById(R.id.host_fragment)
        if (navHostFragment != null) {
            // On the start destination, back closes the activity instead of popping the nav stack
            if (navHostFragment.childFragmentManager.primaryNavigationFragment is InstitutionMainFragment) {
                finish()
            } else {
                super.onBackPressed()
            }
        }
    }

}
