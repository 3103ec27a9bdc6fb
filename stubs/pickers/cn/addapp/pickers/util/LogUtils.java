// Stand-in for the android-pickers fork (cn.addapp.pickers): verbose logging tagged by the caller.
package cn.addapp.pickers.util;

import android.util.Log;

public class LogUtils {
    public static void verbose(Object object, String msg) {
        Log.v(object == null ? "pickers" : object.getClass().getSimpleName(), msg);
    }
}
