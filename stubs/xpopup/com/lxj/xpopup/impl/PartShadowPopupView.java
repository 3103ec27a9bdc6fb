// Stand-in for XPopup's PartShadowPopupView (com.lxj.xpopup, not served): shown under the Builder's atView, with
// the content at the top and a dim over the rest of the screen below the anchor; the screen above stays usable.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    public PartShadowPopupView(@NonNull Context context) {
        super(context);
        setBackgroundColor(SHADOW_COLOR);
    }

    @Override
    protected LayoutParams getContentLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
    }

    @Override
    protected LayoutParams getPopupLayoutParams(ViewGroup host) {
        LayoutParams params = super.getPopupLayoutParams(host);
        if (popupInfo.atView != null) {
            int[] anchor = new int[2];
            int[] origin = new int[2];
            popupInfo.atView.getLocationInWindow(anchor);
            host.getLocationInWindow(origin);
            params.topMargin = anchor[1] + popupInfo.atView.getHeight() - origin[1];
        }
        return params;
    }
}
