/*
 * Screen and soft keyboard helpers. init caches the display density and the shorter screen side,
 * which dip2px and screenMin then use.
 */
package com.altara.genshangtraveler.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 屏幕尺寸和软键盘工具
 */
public class DisplayUtil {

    // 屏幕短边(px)，init之前为0
    public static int screenMin;
    /**
     * Stays 0 until init runs; dip2px checks for that.
     */
    private static float density;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        screenMin = Math.min(dm.widthPixels, dm.heightPixels);
    }

    // dp转px
    public static int dip2px(float dpValue) {
        // Before init the density is 0, so the system display density is used instead.
        float scale = density > 0 ? density : Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10dp at density
        // 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    // 隐藏软键盘
    public static void closeSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view the decor view's window token is used, so the keyboard can
            // still be hidden.
            view = activity.getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // 切换软键盘显示状态
    public static void doToggleSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
