/*
 * Wraps one shared AMapLocationClient, built on the application context, for one-shot,
 * high-accuracy location requests. It also offers static checks of the system location providers
 * and a shortcut to the location settings screen. Callers get the client through instance(), pass
 * a listener to requestLocation and remove it with unRegistListener.
 */
package com.velveno.base.utils;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.velveno.base.BaseApp;

public class LocationUtils {
    private static LocationUtils instance=null;
    private final AMapLocationClient mLocationClient;

    /**
     * The client is created lazily on the first call and reused afterwards, so every caller shares
     * one client and its options.
     */
    public static LocationUtils instance(){
        if (instance==null){
            instance=new LocationUtils();
        }
        return instance;
    }

    /**
     * The options are applied here, before the instance is returned, so every request runs with
     * them.
     */
    private LocationUtils(){
        mLocationClient = new AMapLocationClient(BaseApp.Companion.getContext());
        initOption();
    }

    public void requestLocation(AMapLocationListener mLocationListener) {
        mLocationClient.setLocationListener(mLocationListener);
        mLocationClient.startLocation();
    }

    public void unRegistListener(AMapLocationListener mLocationListener) {
        mLocationClient.unRegisterLocationListener(mLocationListener);
    }

    private void initOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Once-location mode makes each startLocation yield a single fix; address lookup is on,
        // while mock locations and cached fixes are refused.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        option.setMockEnable(false);
        option.setLocationCacheEnable(false);
        mLocationClient.setLocationOption(option);
    }

    public static boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) BaseApp.Companion.getContext().getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) BaseApp.Companion.getContext().getSystemService(Context.LOCATION_SERVICE);
        // Returns true when either the network or the GPS provider is on, unlike isGpsEnabled,
        // which checks GPS only.
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void openGpsSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The new-task flag is required because the settings screen is started from the
        // application context rather than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.Companion.getContext().startActivity(intent);
    }
}
