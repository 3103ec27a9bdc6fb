// Stand-in for XPopup's TranslateAnimator (com.lxj.xpopup, not served). It does not move the view over time:
// showing places the content at its end position at once, and dismissing removes it with the popup.
package com.lxj.xpopup.animator;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public class TranslateAnimator extends PopupAnimator {
    public TranslateAnimator(View target, int animationDuration, PopupAnimation popupAnimation) {
        super(target, animationDuration, popupAnimation);
    }

    @Override
    public void initAnimator() {
        targetView.setTranslationX(0);
        targetView.setTranslationY(0);
    }

    @Override
    public void animateShow() {
    }

    @Override
    public void animateDismiss() {
    }
}
