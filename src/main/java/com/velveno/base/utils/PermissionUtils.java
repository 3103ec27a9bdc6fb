/*
 * Runs runtime permission requests and reports the outcome to a listener. Permissions already held
 * never reach the system, and the listener is answered at once if none are missing or if no
 * Activity wraps the context. Otherwise the listener is stored by request code until the host
 * forwards the result.
 */
package com.velveno.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runtime permission requests with a callback. The host activity forwards its
 * onRequestPermissionsResult here (BaseActivity does).
 */
public class PermissionUtils {

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied(String[] deniedPermissions);
    }

    /**
     * Holds one pending listener per request code. A second request with the same code before its
     * result arrives replaces the first listener.
     */
    private static final Map<Integer, OnPermissionListener> listeners = new HashMap<>();

    public static void requestPermissions(Context context, int requestCode, String[] permissions, OnPermissionListener listener) {
        String[] denied = denied(context, permissions);
        if (denied.length == 0) {
            listener.onPermissionGranted();
            return;
        }
        Activity activity = activityOf(context);
        if (activity == null) {
            listener.onPermissionDenied(denied);
            return;
        }
        listeners.put(requestCode, listener);
        ActivityCompat.requestPermissions(activity, denied, requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        OnPermissionListener listener = listeners.remove(requestCode);
        if (listener == null) return;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching grant result, as when grantResults is shorter, counts
            // as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        // An empty permissions array is reported as a denial with no names, not as a grant.
        if (denied.isEmpty() && permissions.length > 0) listener.onPermissionGranted();
        else listener.onPermissionDenied(denied.toArray(new String[0]));
    }

    private static String[] denied(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        }
        return denied.toArray(new String[0]);
    }

    private static Activity activityOf(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found. An application context ends
        // with a base that is no wrapper, so it gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
