/*
 * Shows a notification screen with a back button, a thickened title and two tabs in a ViewPager,
 * one MsgeTabFragment of type "0" and one of type "1". Fragments and tab titles are built as
 * parallel lists and handed to ViewPagerAdapter, and the TabLayout is then bound to that same
 * pager.
 */
package com.velveno.message

import android.graphics.Paint
import android.os.Bundle
import android.text.TextPaint
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.velveno.base.activity.BaseActivity
import com.velveno.base.adapter.ViewPagerAdapter

@Route(path = "/main_msg/activity")
class MsgeActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_message
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .init()
        findViewById<ImageView>(R.id.iv_left_back).setOnClickListener {
            finish()
        }
        val tv = findViewById<TextView>(R.id.tv_title)
        val paint: TextPaint = tv.paint
        // FILL_AND_STROKE with a 0.7 stroke width thickens the glyphs, giving a bold look without
        // a bold typeface.
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 0.7F
        tv.text = "通知"
        // Entry i here must match entry i of mTitleList, since both lists go to the adapter by
        // position.
        val mViewList = ArrayList<Fragment>()
        mViewList.add(MsgeTabFragment("0"))
        mViewList.add(MsgeTabFragment("1"))
        val mTitleList = ArrayList<String>()
        mTitleList.add("公司发布")
        mTitleList.add("平台发布")
        val viewPagerAdapter = ViewPagerAdapter(supportFragmentManager)
        viewPagerAdapter.setMViewList(mViewList)
        viewPagerAdapter.setTitle(mTitleList)
        findViewById<ViewPager>(R.id.viewPager).adapter = viewPagerAdapter
        // This runs after the adapter is set, so the tabs are built from the adapter's pages and
        // take their labels from it.
        findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(findViewById(R.id.viewPager))
    }
}
