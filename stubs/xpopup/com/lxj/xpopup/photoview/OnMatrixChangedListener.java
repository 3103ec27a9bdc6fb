// Stand-in for PhotoView's OnMatrixChangedListener as XPopup ships it (com.lxj.xpopup, not served).
package com.lxj.xpopup.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    /** rect: where the image is drawn now, in the view's coordinates. */
    void onMatrixChanged(RectF rect);
}
