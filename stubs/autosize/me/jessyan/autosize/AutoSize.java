// Stand-in for AndroidAutoSize (me.jessyan.autosize): scales every activity (and, with
// setCustomFragment, every fragment) so that the screen is design_width_in_dp wide: the density of
// its resources becomes screen width in pixels / design width.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import me.jessyan.autosize.utils.ScreenUtils;

public final class AutoSize {
    private static boolean initialized;

    /**
     * Hooks the adaptation into every activity the application starts; repeated calls do nothing.
     */
    public static void initCompatMultiProcess(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        Application application = (Application) context.getApplicationContext();
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            config.designWidthInDp = info.metaData == null ? 0 : info.metaData.getInt("design_width_in_dp");
        } catch (PackageManager.NameNotFoundException e) {
            config.designWidthInDp = 0;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                autoConvertDensity(activity, activity);
                if (config.isCustomFragment() && activity instanceof FragmentActivity) {
                    ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                            new FragmentManager.FragmentLifecycleCallbacks() {
                                @Override
                                public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, Bundle state) {
                                    autoConvertDensity(f, activity);
                                }
                            }, true);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    private static void autoConvertDensity(Object target, Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        onAdaptListener listener = config.getOnAdaptListener();
        if (listener != null) {
            listener.onAdaptBefore(target, activity);
        }
        // Every target is adapted the same way here, on the width only; AndroidAutoSize skips
        // targets that implement CancelAdapt and takes the design size from targets that implement
        // CustomAdapt.
        if (config.designWidthInDp > 0) {
            float density = ScreenUtils.getScreenSize(activity)[0] / (float) config.designWidthInDp;
            for (DisplayMetrics metrics : new DisplayMetrics[]{activity.getResources().getDisplayMetrics(),
                    activity.getApplication().getResources().getDisplayMetrics()}) {
                float fontScale = metrics.scaledDensity / metrics.density;
                metrics.density = density;
                metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
                metrics.scaledDensity = density * fontScale;
            }
        }
        if (listener != null) {
            listener.onAdaptAfter(target, activity);
        }
    }
}
