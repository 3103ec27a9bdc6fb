/*
 * Declares a screen bound to the activity_sku_details layout, opened through a companion helper
 * that builds an explicit intent with no extras.
 */
package com.velveno.jurisdiction

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.velveno.base.activity.BaseActivity

@Deprecated("最后写")
class SkuDetailsActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_sku_details

    override fun initView(savedInstanceState: Bundle?) {

    }

    companion object {
        /**
         * Passes no extras, so the screen receives no data from its caller.
         */
        fun startActivity(
            activity: Activity
        ) {
            val intent = Intent(activity, SkuDetailsActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
