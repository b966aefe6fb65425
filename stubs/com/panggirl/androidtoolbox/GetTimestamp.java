// Small working stand-in for the outside library com.panggirl.androidtoolbox, written for this app.
package com.panggirl.androidtoolbox;

public class GetTimestamp {

    // 当前时间的毫秒数，纯数字字符串
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
