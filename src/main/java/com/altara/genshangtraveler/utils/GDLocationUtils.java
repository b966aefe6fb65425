/*
 * Runs one AMap location request at a time through a static client: getOnceGDLocation releases any
 * previous client, sets up a once-only request in Device_Sensors mode and starts it; destroyGD
 * stops and releases the client.
 */
package com.altara.genshangtraveler.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德单次定位
 */
public class GDLocationUtils {

    private static AMapLocationClient mLocationClient;

    // 定位一次，结果（失败时带错误码）在主线程回调给listener
    public static void getOnceGDLocation(Context context, AMapLocationListener listener) {
        // A new request ends the previous one, so the earlier listener gets no further results.
        destroyGD();
        // The application context is used so that the static client holds no Activity.
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(listener);
        mLocationClient.startLocation();
    }

    // 停止并销毁定位客户端
    public static void destroyGD() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}
