// Stand-in for DraggableImageViewer (com.draggable.library.extension): shows the images in the
// full-screen preview of the BigImageViewPager stand-in (stubs/bigimageviewpager), which does the
// same work.
package com.draggable.library.extension;

import android.content.Context;

import java.util.List;

import cc.shinichi.library.ImagePreview;

public class ImageViewerHelper {
    public static void showImages(Context context, List<String> images, int index, boolean withDownloadIcon) {
        ImagePreview.getInstance().setContext(context).setIndex(index)
                .setShowDownButton(withDownloadIcon).setImageList(images).start();
    }
}
