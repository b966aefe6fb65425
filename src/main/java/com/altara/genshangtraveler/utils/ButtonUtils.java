/*
 * Runs a countdown on a Button. The button is disabled and shows countingText(max), and a Runnable
 * posted to it every step seconds lowers the count. When the count reaches zero or the activity is
 * finishing, the button gets idleText back and is enabled. A WeakHashMap remembers each button's
 * running Runnable so that a new start cancels the old one.
 */
package com.altara.genshangtraveler.utils;

import android.app.Activity;
import android.widget.Button;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 按钮倒计时
 */
public class ButtonUtils {

    // 每个按钮当前的倒计时，重新开始时先停掉旧的
    private static final Map<Button, Runnable> timers = new WeakHashMap<>();

    /**
     * 倒计时期间按钮不可点，显示 countingText(剩余秒数)；结束后恢复 idleText 并可点
     *
     * @param max      总秒数
     * @param interval 每步秒数
     */
    public static void startTimer(final Activity activity, final Button btn, final String idleText,
                                  final String countingText, final int max, int interval) {
        // Stopping the old Runnable first keeps two countdowns from writing to the same button.
        Runnable old = timers.remove(btn);
        if (old != null) {
            btn.removeCallbacks(old);
        }
        // An interval below 1 becomes 1, so the count always falls and the delay stays positive.
        final int step = Math.max(interval, 1);
        btn.setEnabled(false);
        btn.setText(countingText + "(" + max + ")");
        Runnable tick = new Runnable() {
            int left = max;

            @Override
            public void run() {
                left -= step;
                // The count can pass zero: max 10 with step 3 shows 10, 7, 4, 1 and then restores
                // the button at -2.
                if (left <= 0 || activity == null || activity.isFinishing()) {
                    timers.remove(btn);
                    btn.setText(idleText);
                    btn.setEnabled(true);
                } else {
                    btn.setText(countingText + "(" + left + ")");
                    btn.postDelayed(this, step * 1000L);
                }
            }
        };
        timers.put(btn, tick);
        btn.postDelayed(tick, step * 1000L);
    }
}
