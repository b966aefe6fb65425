/*
 * Tests SelectTimeActivity's date and time wheels, its time-zone choice and the
 * SelectTimeZoneActivity it opens. On confirm, the screen leaves its result in MyApplication's
 * "inform_time" and "TIME_ZONE_SEND" params. setUp grants location permissions so the screen can
 * ask for a fix. fixAt then feeds GPS fixes to the shadow LocationManager until the current-zone
 * label appears and reports which fix the AMap client passed on. drag sends a slow touch gesture
 * to a WheelView, and dragTo turns a target index into a drag by the difference from the current
 * item.
 */
package com.altara.genshangtraveler.activity.inform;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.TestServer;
import com.altara.genshangtraveler.adapter.inform.SelectTimeZoneAdapter;
import com.altara.genshangtraveler.wheelview.WheelView;
import com.amap.api.location.AMapLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.altara.genshangtraveler.activity.inform.Screens.intentOf;
import static com.altara.genshangtraveler.activity.inform.Screens.next;
import static com.altara.genshangtraveler.activity.inform.Screens.row;
import static com.altara.genshangtraveler.activity.inform.Screens.shown;
import static com.altara.genshangtraveler.activity.inform.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: picking a time and a time zone (SelectTimeActivity, SelectTimeZoneActivity) after a location fix. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // room for the whole picker
public class SelectTimeActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
        TestServer.login("13800138000");
        Application app = RuntimeEnvironment.getApplication();
        // Without these permissions the location request would not register a GPS listener for
        // fixAt to feed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static ActivityController<SelectTimeActivity> open(int fromType) {
        // Every test uses team t1; fromType 0 is a notice and 1 is a gather.
        return Robolectric.buildActivity(SelectTimeActivity.class,
                intentOf(host -> SelectTimeActivity.actionStart(host, "t1", fromType))).setup();
    }

    // the device's GPS fix, given once the AMap SDK listens, until the current zone shows. Returns
    // the zone of the fix that the AMap client answered the app: the one given, or one kept from an
    // earlier test (the server's current zone is the destination nearest the fix)
    private static String fixAt(SelectTimeActivity a, double lat, double lng) {
        // The fixes the AMap client handed the app; the last one decides which zone name this
        // method returns.
        List<AMapLocation> answered = TestServer.answeredFixes();
        ShadowLocationManager lm = shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE));
        // Gives up with "no location fix" after 10 seconds of wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        for (int i = 0; !text(a, R.id.timeZone_text).startsWith("当前时区("); i++) {
            assertTrue("no location fix", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // About once per simulated second, and only after a GPS listener is registered, a
            // fresh fix is sent. It carries accuracy, wall time and elapsed realtime, so it is a
            // complete location.
            if (i % 10 == 0 && !lm.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty()) {
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(lat);
                fix.setLongitude(lng);
                fix.setAccuracy(5);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                lm.simulateLocation(fix);
            }
        }
        assertFalse("the AMap client answered nothing", answered.isEmpty());
        AMapLocation fix = answered.get(answered.size() - 1);
        // Exact double comparisons hold only if the client passes the fed coordinates on
        // unchanged. Any other fix returns "no fed fix", which then fails the label check.
        return fix.getLatitude() == 35.68 && fix.getLongitude() == 139.69 ? "东京"
                : fix.getLatitude() == 34.69 && fix.getLongitude() == 135.50 ? "大阪" : "no fed fix";
    }

    // a slow drag of the wheel by n items (positive: later values), then release
    private static void drag(WheelView wheel, int n) {
        // Assumes seven visible items, so a wheel 700 px high moves 100 px per item; n = 2 moves
        // the pointer up 200 px.
        float item = wheel.getHeight() / 7f, x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at 0 ms, move at 300 ms and up at 600 ms. For positive n the pointer moves up,
        // toward later values.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0, 0}, {MotionEvent.ACTION_MOVE, 300, 1}, {MotionEvent.ACTION_UP, 600, 1}}) {
            MotionEvent ev = MotionEvent.obtain(t, t + e[1], e[0], x, y - e[2] * n * item, 0);
            wheel.dispatchTouchEvent(ev);
            ev.recycle();
        }
        // Gives the wheel half a second to settle on an item before its value is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void dragTo(WheelView wheel, int index) {
        // From item 3, dragTo(wheel, 1) drags by −2.
        drag(wheel, index - wheel.getCurrentItem());
    }

    @Test
    public void pickTimeAndZoneThenConfirm() {
        ActivityController<SelectTimeActivity> c = open(0);
        SelectTimeActivity a = c.get();
        // Tokyo: the current zone is t1's destination 东京 (or the zone of a fix that the client kept)
        String zone = fixAt(a, 35.68, 139.69);
        assertEquals("当前时区(" + zone + ")", text(a, R.id.timeZone_text));
        assertFalse(shown(a, R.id.id_ll_has_time));
        a.findViewById(R.id.set_traffic_Rl).performClick();
        assertTrue(shown(a, R.id.id_ll_has_time));
        assertTrue(shown(a, R.id.set_traffic_icon));
        assertFalse(shown(a, R.id.no_traffic_icon));

        WheelView year = a.findViewById(R.id.year), month = a.findViewById(R.id.month), day = a.findViewById(R.id.day);
        TestServer.idleUntil(() -> day.getHeight() > 0);
        // y − y % 4 is the latest multiple of four not after this year; the year wheel's index is
        // the year minus 1950.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR), leap = thisYear - thisYear % 4;
        // February of a leap year: day 1 back by one is the 29th
        dragTo(year, leap - 1950);
        dragTo(month, 1);
        assertEquals("02", text(a, R.id.monthText));
        // The day wheel wraps: from day 1, one item back lands on the month's last day, 29 in a
        // leap February.
        dragTo(day, 0);
        drag(day, -1);
        assertEquals("29", text(a, R.id.dayText));
        // the year before: the 28th
        drag(year, -1);
        dragTo(day, 0);
        assertEquals("01", text(a, R.id.dayText));
        drag(day, -1);
        assertEquals("28", text(a, R.id.dayText));
        dragTo((WheelView) a.findViewById(R.id.hour), 9);
        dragTo((WheelView) a.findViewById(R.id.min), 7);
        // Hour and minute labels are not zero-padded.
        assertEquals("9", text(a, R.id.hourText));
        assertEquals("7", text(a, R.id.minuText));

        // another zone: 大阪
        a.findViewById(R.id.id_rl_select_zone).performClick();
        SelectTimeZoneActivity zones = Robolectric.buildActivity(SelectTimeZoneActivity.class, next(a)).setup().get();
        // The time screen is paused while the zone list is in front and resumed after the zone
        // list finishes.
        c.pause();
        RecyclerView list = zones.findViewById(R.id.recyclerview_time_zone);
        // Row 0 is the current zone, selected at first.
        assertEquals("当前时区(" + zone + ")", text(row(list, 0), R.id.id_tv_zone));
        assertTrue(shown(row(list, 0), R.id.id_iv_selected));
        assertEquals("大阪", text(row(list, 3), R.id.id_tv_zone));
        // the list's taps reach its own adapter's listener, though a later adapter set another
        List<Integer> taps = new ArrayList<>();
        ((SelectTimeZoneAdapter) list.getAdapter()).setOnItemClickLitener(taps::add);
        new SelectTimeZoneAdapter(zones, 0, new ArrayList<>()).setOnItemClickLitener(position -> { });
        row(list, 3).performClick();
        TestServer.idleUntil(() -> shown(row(list, 3), R.id.id_iv_selected) && !shown(row(list, 0), R.id.id_iv_selected));
        assertEquals("[3]", taps.toString());
        zones.findViewById(R.id.bar_right_title).performClick();
        assertTrue(zones.isFinishing());
        c.resume();
        // After a zone is picked from the list, the label shows its bare name without the
        // current-zone prefix.
        assertEquals("大阪", text(a, R.id.timeZone_text));

        a.findViewById(R.id.bar_right_title).performClick();
        // Month and day are zero-padded, but hour and minute are not.
        assertEquals("02月28日 9:7", MyApplication.getInstance().getParam("inform_time"));
        assertEquals("大阪", MyApplication.getInstance().getParam("TIME_ZONE_SEND"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void hourAndMinuteZeroAndTheDayKeptInAShorterMonth() {
        // Gathers open straight on the picker, so no time choice needs tapping.
        SelectTimeActivity a = open(1).get();
        WheelView month = a.findViewById(R.id.month), day = a.findViewById(R.id.day);
        WheelView hour = a.findViewById(R.id.hour), min = a.findViewById(R.id.min);
        TestServer.idleUntil(() -> day.getHeight() > 0);
        // the wheels open on the time shown (hour and minute values are their indexes)
        assertEquals(text(a, R.id.hourText), String.valueOf(hour.getCurrentItem()));
        assertEquals(text(a, R.id.minuText), String.valueOf(min.getCurrentItem()));
        dragTo(hour, 0);
        dragTo(min, 0);
        // the 31st of January, then April: the 30th
        dragTo(month, 0);
        // Index 30 is day 31. Switching to April keeps the day at that month's last day, 30,
        // rather than keeping 31.
        dragTo(day, 30);
        assertEquals("31", text(a, R.id.dayText));
        dragTo(month, 3);
        assertEquals("30", text(a, R.id.dayText));
        a.findViewById(R.id.bar_right_title).performClick();
        // Hour and minute at index 0 are written as 0:0.
        assertEquals("04月30日 0:0", MyApplication.getInstance().getParam("inform_time"));
    }

    @Test
    public void noTimeForNoticesAndAlwaysATimeForGathers() {
        SelectTimeActivity a = open(0).get();
        a.findViewById(R.id.set_traffic_Rl).performClick();
        a.findViewById(R.id.no_traffic_Rl).performClick();
        assertFalse(shown(a, R.id.id_ll_has_time));
        assertTrue(shown(a, R.id.no_traffic_icon));
        a.findViewById(R.id.bar_right_title).performClick();
        // Choosing no time for a notice sends 无 as the time.
        assertEquals("无", MyApplication.getInstance().getParam("inform_time"));
        assertEquals("", MyApplication.getInstance().getParam("TIME_ZONE_SEND"));
        assertTrue(a.isFinishing());

        // gathers: the picker at once, and the current zone (Osaka: 大阪, or a kept fix's zone) is sent
        SelectTimeActivity g = open(1).get();
        // Gathers hide both choice rows, because a gather always has a time.
        assertFalse(shown(g, R.id.no_traffic_Rl));
        assertFalse(shown(g, R.id.set_traffic_Rl));
        assertTrue(shown(g, R.id.id_ll_has_time));
        String zone = fixAt(g, 34.69, 135.50);
        assertEquals("当前时区(" + zone + ")", text(g, R.id.timeZone_text));
        g.findViewById(R.id.bar_right_title).performClick();
        String time = (String) MyApplication.getInstance().getParam("inform_time");
        // The sent time is built from the four labels in the form MM月DD日 H:M.
        assertEquals(text(g, R.id.monthText) + "月" + text(g, R.id.dayText) + "日 " + text(g, R.id.hourText) + ":"
                + text(g, R.id.minuText), time);
        // Two-digit month and day, and one or two digits for hour and minute.
        assertTrue(time, time.matches("\\d\\d月\\d\\d日 \\d{1,2}:\\d{1,2}"));
        // With no zone picked from the list, the zone from the fix is what gets sent.
        assertEquals(zone, MyApplication.getInstance().getParam("TIME_ZONE_SEND"));
    }
}
