// Small working stand-in for the outside library com.panggirl.androidtoolbox, written for this app.
package com.panggirl.androidtoolbox;

import android.os.Build;

public class DeviceInfoHelper {

    public enum Type {
        MODEL, SYSTEMVERSION
    }

    // MODEL: 机型；SYSTEMVERSION: 系统版本
    public static String getDeviceInfo(Type type) {
        return type == Type.MODEL ? Build.MODEL : Build.VERSION.RELEASE;
    }
}
