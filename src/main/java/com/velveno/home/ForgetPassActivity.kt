/*
 * Hosts the forget-password flow inside the host_fragment container and styles both system bars
 * white with dark status-bar icons. Back presses close the whole activity while ForgetPassFragment
 * is the host's primary navigation fragment. On any other page, the default back handling runs.
 */
package com.velveno.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.velveno.base.activity.BaseActivity
import com.velveno.home.fragment.ForgetPassFragment

@Route(path = "/forgetpass/fragment")
class ForgetPassActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_forget_pass
    }

    override fun initView(savedInstanceState: Bundle?) {
        // fitsSystemWindows(true) pads the layout so content sits below the white status bar
        // instead of under it.
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
    }

    override fun onBackPressed() {
        // If the container holds no fragment, neither branch runs and the back press is consumed
        // without effect.
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.host_fragment)

        if (fragment != null) {
            // Leaving the first page of the flow closes the activity
            if (fragment.childFragmentManager.primaryNavigationFragment is ForgetPassFragment) {
                finish()
            } else {
                super.onBackPressed()
            }
        }
    }

}
