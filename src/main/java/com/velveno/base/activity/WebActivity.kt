/*
 * Shows a page in the Tencent WebView. StartActivity passes the title and url as intent extras.
 * initView reads them, sets the title, configures the WebView settings, drives the progress bar
 * from load progress and loads the url. The layout must contain views with the ids webview and
 * progressBar.
 */
package com.velveno.base.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import com.velveno.base.R
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class WebActivity : BaseActivity() {
    companion object {
        /**
         * Entry point for other screens. The extra keys must match the ones initView reads.
         */
        fun StartActivity(activity: Activity, title: String, url: String) {
            activity.startActivity(Intent(activity, WebActivity::class.java).apply {
                putExtra("title", title)
                putExtra("url", url)
            })
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        var title = intent.getStringExtra("title")
        // If the title is empty, it is read again from the extras bundle under the same key.
        // extras!! requires the intent to carry extras.
        if (TextUtils.isEmpty(title)) title = intent.extras!!.getString("title")
        tv_title?.text = title
        var url = intent.getStringExtra("url")
        if (TextUtils.isEmpty(url)) url = intent.extras!!.getString("url")
        val webSettings = findViewById<WebView>(R.id.webview).getSettings()
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true //将图片调整到适合webview的大小
        webSettings.allowFileAccess = true // 设置可以访问文件
        webSettings.setSupportZoom(false) //不支持缩放
        webSettings.loadWithOverviewMode = true // 缩放至屏幕的大小
        // Every load goes to the network instead of the cache.
        webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE)
        //支持https、http混合
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        findViewById<WebView>(R.id.webview).setWebViewClient(object : WebViewClient() {

            // Returning false lets the WebView load each link itself, so navigation stays inside
            // this activity.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }
        })
        webSettings.setAppCacheEnabled(false)
        webSettings.setAllowContentAccess(true)

        findViewById<WebView>(R.id.webview).setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                findViewById<ProgressBar>(R.id.progressBar).setProgress(newProgress)
                // Hidden at 100 percent. Nothing here shows the bar again for later navigations.
                if (newProgress == 100) findViewById<ProgressBar>(R.id.progressBar).setVisibility(View.GONE)
                super.onProgressChanged(view, newProgress)
            }
        })

        // Loads the url read from the intent above.
        findViewById<WebView>(R.id.webview).loadUrl(url)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }
}
