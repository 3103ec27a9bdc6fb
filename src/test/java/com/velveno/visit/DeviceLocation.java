package com.velveno.visit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's position for the tests. AMap's location client gives no fix under Robolectric (it needs its own
 * servers for the address and area code), so in tests it reports this fix, as the SDK would: once per start, on
 * the main thread, to the listener the app set.
 */
@Implements(className = "com.amap.api.location.AMapLocationClient")
public class DeviceLocation {
    /** Where the device is: near 徐汇区疾病预防控制中心, area code 310104. */
    static AMapLocation fix() {
        AMapLocation l = new AMapLocation("gps");
        l.setLatitude(31.1880);
        l.setLongitude(121.4360);
        l.setAdCode("310104");
        l.setCity("上海市");
        l.setAddress("上海市徐汇区宛平南路100号");
        return l;
    }

    private AMapLocationListener listener;

    @Implementation
    protected void __constructor__(Context context) {}

    @Implementation
    protected void setLocationOption(AMapLocationClientOption option) {}

    @Implementation
    protected void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void startLocation() {
        AMapLocationListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> l.onLocationChanged(fix()));
    }
}
