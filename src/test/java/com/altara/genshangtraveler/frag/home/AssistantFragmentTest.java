/*
 * Drives the home screen's assistant tab against the test server. It logs in, opens the tab and
 * checks the month-day and hour-minute labels. It then empties the labels, sends a time-tick
 * broadcast and waits for them to refill, and finally taps the converter row. Each check reads the
 * clock before and after the screen reads it.
 */
package com.altara.genshangtraveler.frag.home;

import android.content.Intent;
import android.widget.TextView;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.TestServer;
import com.altara.genshangtraveler.activity.HomeActivity;
import com.altara.genshangtraveler.activity.help.XchangerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the assistant tab's date and time, refreshed on the minute tick, and the converter entry. */
@RunWith(RobolectricTestRunner.class)
public class AssistantFragmentTest {

    @Test
    public void showsNowRefreshesOnTickAndOpensConverter() {
        TestServer.reset();
        TestServer.login("13800138000");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String before = now();
        home.findViewById(R.id.tab_assistant).performClick();
        // The tab's views exist only after the click, so the wait polls until month_day can be
        // found before the labels are looked up.
        TestServer.idleUntil(() -> home.findViewById(R.id.month_day) != null);
        TextView day = home.findViewById(R.id.month_day);
        TextView time = home.findViewById(R.id.hour_minute);
        assertShowsNow(before, day, time);

        // The labels are emptied first so that any text appearing after the tick can only come
        // from the refresh the broadcast causes.
        day.setText("");
        time.setText("");
        before = now();
        home.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        TestServer.idleUntil(() -> day.length() > 0);
        assertShowsNow(before, day, time);

        home.findViewById(R.id.converterRl).performClick();
        assertEquals(XchangerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static String now() {
        // The pattern gives, for example, "03月07日 09:05", which is the two labels joined by one
        // space as in assertShowsNow.
        return new SimpleDateFormat("MM月dd日 HH:mm").format(new Date());
    }

    // the minute may turn between the two readings
    private static void assertShowsNow(String before, TextView day, TextView time) {
        String shown = day.getText() + " " + time.getText();
        // The shown text is the failure message, and it passes if it matches either the earlier or
        // the later reading.
        assertTrue(shown, Arrays.asList(before, now()).contains(shown));
    }
}
