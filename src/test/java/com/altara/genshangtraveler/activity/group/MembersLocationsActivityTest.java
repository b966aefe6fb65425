/*
 * Runs MembersLocationsActivity with a LocationManager shadow that throws when GPS updates are
 * requested without fine-location permission. With permission, the test feeds a GPS fix once a
 * listener is registered and idles until the WebView loads. It then rebuilds the expected URL from
 * the fix the AMap client answered and checks its parameters and SignUtil signature. A load error
 * must show the error view, and both retry and refresh must reload the same URL. Without
 * permission, the permission dialog must appear and no page loads.
 */
package com.altara.genshangtraveler.activity.group;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.TestServer;
import com.altara.genshangtraveler.utils.SignUtil;
import com.amap.api.location.AMapLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the members' locations page, signed with the location fix; refresh and retry reload it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MembersLocationsActivityTest.CheckingLocationManager.class)
public class MembersLocationsActivityTest {

    /**
     * The token returned by login; it must appear in the URL and among the signed parameters.
     */
    private String token;

    @Before
    public void setUp() {
        TestServer.reset();
        token = TestServer.login("13900139001");
    }

    @Test
    public void loadsTheSignedPageAfterAFixAndReloadsIt() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MembersLocationsActivity screen = open(host);
        // the fix that the AMap client answers the app: the one fed below, or one kept from an earlier test
        List<AMapLocation> answered = TestServer.answeredFixes();
        ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.webView));
        ShadowLocationManager gps = shadowOf((LocationManager) host.getSystemService(Context.LOCATION_SERVICE));
        long end = System.currentTimeMillis() + 10000;
        // Advances the main looper 100 ms per pass, because the AMap client answers about 1.8 s
        // after it starts. The loop stops at the first load or after about 10 s.
        while (web.getLastLoadedUrl() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A fix is fed only once the app has registered a GPS listener; before that no
            // listener would receive it.
            if (!gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty()) {
                Location tokyo = new Location(LocationManager.GPS_PROVIDER);
                tokyo.setLatitude(35.68);
                tokyo.setLongitude(139.69);
                tokyo.setAccuracy(5);
                tokyo.setTime(System.currentTimeMillis());
                tokyo.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                gps.simulateLocation(tokyo);
            }
        }
        String url = web.getLastLoadedUrl();
        assertFalse(answered.isEmpty());
        // The last answered fix is the one the app used, so lng and lat come from it and not from
        // the coordinates fed above.
        AMapLocation fix = answered.get(answered.size() - 1);
        double lng = fix.getLongitude(), lat = fix.getLatitude();
        String prefix = System.getProperty("app.h5BaseUrl") + "location/getMemberLocationList?teamId=t1"
                + "&client_id=YOUR_CLIENT_ID&lng=" + lng + "&lat=" + lat + "&access_token=" + token + "&timestamp=";
        assertTrue(url, url.startsWith(prefix));
        // The timestamp is whatever lies between the prefix and "&ver=1.0&sign=", so the test need
        // not know the clock value the app read.
        String timestamp = url.substring(prefix.length(), url.indexOf("&ver=1.0&sign="));
        // The signature is recomputed over the same seven parameters with the same secret. lng and
        // lat go in as doubles, as they appear in the URL.
        Map<String, Object> signed = new HashMap<>();
        signed.put("teamId", "t1");
        signed.put("client_id", "YOUR_CLIENT_ID");
        signed.put("access_token", token);
        signed.put("timestamp", timestamp);
        signed.put("ver", "1.0");
        signed.put("lng", lng);
        signed.put("lat", lat);
        assertTrue(url.endsWith("&sign=" + SignUtil.sign(signed, "YOUR_CLIENT_SECRET")));

        // a failed load shows the error view; retry, then refresh, load the page again
        WebView view = screen.findViewById(R.id.webView);
        web.getWebViewClient().onReceivedError(view, -2, "offline", url);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutNetWorkError).getVisibility());
        // Loading another URL first means the next equality shows that retry really reloaded the
        // page.
        view.loadUrl("javascript:void(0)");
        screen.findViewById(R.id.click_retry).performClick();
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals(View.GONE, screen.findViewById(R.id.layoutNetWorkError).getVisibility());
        // Same trick before refresh, so the final check proves the refresh button reloads the
        // page.
        view.loadUrl("javascript:void(0)");
        screen.findViewById(R.id.bar_right_img).performClick();
        assertEquals(url, web.getLastLoadedUrl());
    }

    @Test
    public void withoutLocationPermissionShowsThePermissionDialog() {
        Activity host = Robolectric.setupActivity(Activity.class);
        shadowOf(host.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MembersLocationsActivity screen = open(host);
        TestServer.idleUntil(() -> {
            // Each poll advances the main looper 500 ms so delayed work, including the dialog,
            // gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.permission_location), shadowOf(dialog).getMessage().toString());
        // No URL was loaded, since updates could not be requested.
        assertNull(shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** As on a device: asking for GPS updates without the permission throws. */
    @Implements(LocationManager.class)
    public static class CheckingLocationManager extends ShadowLocationManager {
        @Implementation
        @Override
        protected void requestLocationUpdates(String provider, long minTime, float minDistance,
                                              LocationListener listener, Looper looper) {
            // Reads the permission state that grantPermissions or denyPermissions set in the test.
            // The listener reaches the base shadow only when the permission is granted.
            if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException(provider + " needs ACCESS_FINE_LOCATION");
            }
            super.requestLocationUpdates(provider, minTime, minDistance, listener, looper);
        }
    }

    private static MembersLocationsActivity open(Activity host) {
        // The team id passed here appears as teamId in the expected page URL.
        MembersLocationsActivity.actionStart(host, "t1");
        return Robolectric.buildActivity(MembersLocationsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }
}
