// Stand-in for XPopup's popup options (com.lxj.xpopup, not served): what XPopup.Builder sets on a popup.
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    /** The view a PartShadowPopupView opens under. */
    public View atView;
    public boolean moveUpToKeyboard = true;
    public boolean autoFocusEditText = true;
    public boolean dismissOnTouchOutside = true;
    public boolean hasStatusBarShadow = false;
    public boolean dismissOnBackPressed = true;
    public boolean autoDismiss = true;
    /** Largest height of the popup's content in px; 0 means no limit. */
    public int maxHeight = 0;
}
