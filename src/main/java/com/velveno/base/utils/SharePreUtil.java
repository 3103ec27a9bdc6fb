/*
 * Keeps one boolean flag in an app-private SharedPreferences file. It reaches the file through the
 * application context from BaseApp, so callers need no Context.
 */
package com.velveno.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velveno.base.BaseApp;

/**
 * 轻量级数据存储
 *
 */
public class SharePreUtil {

    private static final String SHARE_NAME = "seedling_config";

    private static String FRIST ="seedling_frist";

    private static void putBoolean(Context context, String key, boolean values) {
        SharedPreferences settings = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but later reads in the same process see the new
        // value at once.
        settings.edit().putBoolean(key, values).apply();
    }

    private static boolean getBoolean(Context context, String key, boolean values) {
        SharedPreferences settings = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, values);
    }

    public static void saveFirst(boolean frist) {
        putBoolean(BaseApp.Companion.getApplication(), FRIST, frist);
    }

    public static boolean getFirst() {
        // Returns true until a value has been saved.
        return getBoolean(BaseApp.Companion.getApplication(), FRIST, true);
    }
}
