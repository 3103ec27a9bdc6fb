// Stand-in for XPopup's SSIVListener (com.lxj.xpopup, not served): hides the progress bar when a
// SubsamplingScaleImageView has its image, shows errorImage when the image fails, and fits a long image to the
// width from its top.
package com.lxj.xpopup.util;

import android.graphics.PointF;
import android.view.View;
import android.widget.ProgressBar;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class SSIVListener implements SubsamplingScaleImageView.OnImageEventListener {
    private final SubsamplingScaleImageView ssiv;
    private final ProgressBar progressBar;
    private final int errorImage;
    private final boolean longImage;

    public SSIVListener(SubsamplingScaleImageView ssiv, ProgressBar progressBar, int errorImage, boolean longImage) {
        this.ssiv = ssiv;
        this.progressBar = progressBar;
        this.errorImage = errorImage;
        this.longImage = longImage;
    }

    @Override
    public void onReady() {
        progressBar.setVisibility(View.GONE);
        if (longImage && ssiv.getSWidth() > 0) {
            ssiv.setScaleAndCenter((float) ssiv.getWidth() / ssiv.getSWidth(), new PointF(ssiv.getSWidth() / 2f, 0));
        }
    }

    @Override
    public void onImageLoaded() {
    }

    @Override
    public void onImageLoadError(Exception e) {
        progressBar.setVisibility(View.GONE);
        if (errorImage != 0) ssiv.setImage(ImageSource.resource(errorImage));
    }

    @Override
    public void onPreviewLoadError(Exception e) {
    }

    @Override
    public void onTileLoadError(Exception e) {
    }

    @Override
    public void onPreviewReleased() {
    }
}
