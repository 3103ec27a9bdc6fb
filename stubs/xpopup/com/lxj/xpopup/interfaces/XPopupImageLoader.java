// Stand-in for XPopup's XPopupImageLoader (com.lxj.xpopup, not served): how the image viewer gets its images.
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.photoview.PhotoView;

import java.io.File;

public interface XPopupImageLoader {
    /** Loads the image into the snapshot, the view that stands for it while the page loads. */
    void loadSnapshot(Object uri, PhotoView snapshot, ImageView srcView);

    /** Makes the page that shows the image at position. */
    View loadImage(int position, Object uri, ImageViewerPopupView popupView, PhotoView snapshot, ProgressBar progressBar);

    /** The image as a file; called off the main thread. */
    File getImageFile(Context context, Object uri);
}
