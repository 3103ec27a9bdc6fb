/*
 * Static helper that sets the video player library's process-wide configuration.
 */
package com.velveno.player;

import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class PlayerApplicationUtils {

    /**
     * Installs a new global config with logging off and ExoPlayer-backed players, replacing any
     * earlier one.
     */
    public static void initPlayer() {
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                .setLogEnabled(false)
                .setPlayerFactory(ExoMediaPlayerFactory.create())
                .build());
    }
}
