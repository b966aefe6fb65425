// Small working stand-in for the outside library com.panggirl.androidtoolbox, written for this app.
package com.panggirl.androidtoolbox;

public class EmptyUtils {

    // null 返回 ""
    public static String EmptyString(String s) {
        return s == null ? "" : s;
    }

    // 数字等其他类型转成字符串，null 返回 ""
    public static String EmptyString(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    // null 或空串返回 def
    public static String EmptyString(String s, String def) {
        return s == null || s.length() == 0 ? def : s;
    }
}
