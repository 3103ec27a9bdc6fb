package com.velveno.player.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

import xyz.doikki.videoplayer.exo.ExoMediaPlayer;
import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.PlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * A DKPlayer video view played by ExoPlayer. With the cache on, the stream is read through
 * ExoPlayer's disk cache, so a video watched again is not downloaded again.
 */
public class ExoVideoView extends VideoView {
    private boolean cacheEnabled;

    public ExoVideoView(Context context) {
        this(context, null);
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPlayerFactory(new PlayerFactory<AbstractPlayer>() {
            @Override
            public AbstractPlayer createPlayer(Context c) {
                return new ExoMediaPlayer(c) {
                    @Override
                    public void setDataSource(String path, Map<String, String> headers) {
                        mMediaSource = mMediaSourceHelper.getMediaSource(path, headers, cacheEnabled);
                    }
                };
            }
        });
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }
}
