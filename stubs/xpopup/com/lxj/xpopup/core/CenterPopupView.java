// Stand-in for XPopup's CenterPopupView (com.lxj.xpopup, not served): the content in the middle over a dim.
package com.lxj.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(@NonNull Context context) {
        super(context);
        setBackgroundColor(SHADOW_COLOR);
    }
}
