// Stand-in for JCore (cn.jiguang.api), the connection layer of the JPush push service: the push
// service's connection is not rebuilt; this keeps whether it may wake and be woken by other apps.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {
    private static boolean wakeEnable = true;

    public static void setWakeEnable(Context context, boolean enable) {
        wakeEnable = enable;
    }
}
