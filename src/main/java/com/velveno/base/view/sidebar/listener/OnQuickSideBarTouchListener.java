package com.velveno.base.view.sidebar.listener;

/**
 * 触摸快速索引条
 */

public interface OnQuickSideBarTouchListener {
    /**
     * 触摸字母变化
     *
     * @param letter
     * @param position
     * @param y
     */
    void onLetterChanged(String letter, int position, float y);

    /**
     * 触摸时
     *
     * @param touched
     */
    void onLetterTouching(boolean touched);
}
