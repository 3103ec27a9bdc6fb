package com.velveno.base.utils;

import android.util.Log;

/**
 * The app's debug log: one tag, switched on only for debug builds.
 */
public class LogUtils {
    private static String tag = "LogUtils";
    private static boolean debug = false;

    public static void changeLog(String newTag, boolean isDebug) {
        tag = newTag;
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }
}
