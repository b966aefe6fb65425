package com.altara.genshangtraveler.apiservice.rx;

import com.altara.genshangtraveler.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Job: the server addresses of a release build (no app.* settings, no link from the server). */
@RunWith(RobolectricTestRunner.class)
public class RXApiConstantsTest {

    @Test
    public void releaseAddressesAreHttps() {
        String[] keys = {"app.baseUrl", "app.h5BaseUrl", "app.loginBaseUrl"}, kept = new String[3];
        for (int i = 0; i < 3; i++) {
            // clearProperty returns the previous value or null, and that value is kept so the
            // finally block restores only the properties that were set.
            kept[i] = System.clearProperty(keys[i]);
        }
        // Clearing the link means the H5 address cannot come from a link the server sent.
        MyApplication.getInstance().getImdata().setH5baselink(null);
        try {
            for (String url : new String[]{RXApiConstants.getBaseUrl(), RXApiConstants.getH5BaseUrl(), RXApiConstants.getLoginBaseUrl()}) {
                // Passing url as the message makes a failure show which address was wrong.
                assertTrue(url, url.startsWith("https://"));
            }
        } finally {
            for (int i = 0; i < 3; i++) {
                if (kept[i] != null) {
                    System.setProperty(keys[i], kept[i]);
                }
            }
        }
    }
}
