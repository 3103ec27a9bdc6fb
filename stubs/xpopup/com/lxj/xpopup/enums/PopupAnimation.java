// Stand-in for XPopup's PopupAnimation (com.lxj.xpopup, not served): the animations the app asks for.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    TranslateFromRight
}
