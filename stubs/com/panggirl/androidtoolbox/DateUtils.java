// Small working stand-in for the outside library com.panggirl.androidtoolbox, written for this app.
package com.panggirl.androidtoolbox;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    // 毫秒时间按 pattern 格式化（默认时区）
    public static String date2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
