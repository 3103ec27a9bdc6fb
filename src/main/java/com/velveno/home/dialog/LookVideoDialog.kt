/*
 * Plays one video full screen. onCreate turns on caching and, only if url was already set, loads
 * the video and starts it. onDismiss releases the player, so url must be set before the popup is
 * created.
 */
package com.velveno.home.dialog

import android.content.Context
import android.widget.ImageView
import com.lxj.xpopup.impl.FullScreenPopupView
import com.velveno.home.R
import com.velveno.player.view.ExoVideoView

/**
 * 查看视频
 */
class LookVideoDialog(context: Context) : FullScreenPopupView(context){

    var url: String? = null
    /**
     * The JvmName keeps this method from clashing with the property's generated setUrl setter.
     */
    @JvmName("urlValue") fun setUrl(value: String?) { url = value }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_look_video_popup
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }

        findViewById<ExoVideoView>(R.id.exoview).setCacheEnabled(true)

        url?.let {
            findViewById<ExoVideoView>(R.id.exoview).setUrl(it)

            findViewById<ExoVideoView>(R.id.exoview).start()
        }

    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs on every dismiss, whether or not playback ever started.
        findViewById<ExoVideoView>(R.id.exoview)?.release()
    }

}
