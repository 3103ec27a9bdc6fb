// Stand-in for XPopup's ImageViewerPopupView (com.lxj.xpopup, not served): one image on black, filling the
// screen; the app's XPopupImageLoader makes the page.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.lxj.xpopup.photoview.PhotoView;

public class ImageViewerPopupView extends BasePopupView {
    public OnImageViewerLongPressListener longPressListener;
    private final ImageView srcView;
    private final Object url;
    private final XPopupImageLoader loader;

    public ImageViewerPopupView(@NonNull Context context, ImageView srcView, Object url, XPopupImageLoader loader) {
        super(context);
        this.srcView = srcView;
        this.url = url;
        this.loader = loader;
        setBackgroundColor(Color.BLACK);
    }

    @Override
    protected LayoutParams getContentLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        FrameLayout content = (FrameLayout) getPopupContentView();
        // The snapshot is the loader's placeholder for the page; its tag is the position it stands for.
        PhotoView snapshot = new PhotoView(getContext());
        snapshot.setTag(0);
        snapshot.setVisibility(View.INVISIBLE);
        content.addView(snapshot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loader.loadSnapshot(url, snapshot, srcView);
        ProgressBar progressBar = new ProgressBar(getContext());
        // Only one page, at position 0, is made here; XPopup's own viewer pages through a list of
        // images.
        content.addView(loader.loadImage(0, url, this, snapshot, progressBar),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
