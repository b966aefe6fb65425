// Plain stand-in for a helper of the Tencent IM SDK demo, written for this app (the phone checks are real).
package com.tencent.qcloud.tlslibrary.helper;

import android.content.Context;
import android.widget.Toast;

public class Util {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    // +86/86: 11 digits starting with 1; other codes: 4 to 15 digits (spaces and dashes ignored)
    public static boolean validPhoneNumber(String countryCode, String phoneNumber) {
        String code = strip(countryCode, true);
        String phone = strip(phoneNumber, false);
        if (!code.matches("\\d{1,4}") || !phone.matches("\\d+")) {
            return false;
        }
        return code.equals("86") ? phone.matches("1\\d{10}") : phone.length() >= 4 && phone.length() <= 15;
    }

    // one form for every use: code without '+', a dash, the digits, e.g. "86-13800138000"
    public static String getWellFormatMobile(String countryCode, String phoneNumber) {
        String code = strip(countryCode, true);
        String phone = strip(phoneNumber, false);
        return code.isEmpty() ? phone : code + "-" + phone;
    }

    private static String strip(String s, boolean code) {
        s = s == null ? "" : s.replaceAll("[\\s-]", "");
        return code && s.startsWith("+") ? s.substring(1) : s;
    }
}
