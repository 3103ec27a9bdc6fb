package com.velveno.message

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velveno.base.activity.BaseActivity

/**
 * Hosts the fragment whose route comes in the extra "url" (e.g. "/msgdetails/fragment"); the
 * fragment reads the other extras from this activity's intent.
 */
@Route(path = "/native/activity")
class NativeActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_native
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            val fragment = ARouter.getInstance().build(intent.getStringExtra("url")).with(intent.extras)
                .navigation() as Fragment
            supportFragmentManager.beginTransaction().replace(R.id.fl_native, fragment).commit()
        }
    }
}
