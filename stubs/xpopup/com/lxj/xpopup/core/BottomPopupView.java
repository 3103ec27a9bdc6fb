// Stand-in for XPopup's BottomPopupView (com.lxj.xpopup, not served): the content at the bottom, full width,
// over a dim; getPopupHeight() sets its height.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(@NonNull Context context) {
        super(context);
        setBackgroundColor(SHADOW_COLOR);
    }

    @Override
    protected LayoutParams getContentLayoutParams() {
        int height = getPopupHeight() > 0 ? getPopupHeight() : LayoutParams.WRAP_CONTENT;
        return new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
    }
}
