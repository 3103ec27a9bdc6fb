// Stand-in for the Matisse fork (com.zhihu.matisse): init(n) sets the most files the picker lets
// the user choose at once, whatever a caller's maxSelectable asks.
package com.zhihu.matisse.internal.utils;

public class UIUtils {
    private static int maxCount = Integer.MAX_VALUE;

    public static void init(int count) {
        maxCount = count;
    }

    public static int getMaxCount() {
        return maxCount;
    }
}
