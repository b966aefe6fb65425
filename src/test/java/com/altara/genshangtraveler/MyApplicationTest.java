/*
 * Sets a token, identifier, expiry, money key and one param on MyApplication, then calls onCreate
 * again so it reloads saved state as a fresh start would. Next, clearLogin plus another onCreate
 * must drop the token, identifier, expiry and params while the money key survives, both in memory
 * and after the reload.
 */
package com.altara.genshangtraveler;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Rule: the login is kept across starts; logout forgets it and the params but keeps the currencies. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void loginSurvivesARestartAndLogoutClearsAllButCurrencies() {
        MyApplication app = MyApplication.getInstance();
        app.getImdata().setAccess_token("tok");
        app.getImdata().setIdentifier("user_zhang");
        app.getImdata().setExpires_in(7200);
        app.getImdata().setMoneykey("CNY,USD,");
        app.addParam("HAVEPASSWORD", 1);
        // Removing a key that was never added must not throw and leaves the key absent.
        app.reMoveParam("absent");
        assertNull(app.getParam("absent"));

        app.onCreate();
        assertEquals("tok", app.getToken());
        assertEquals("user_zhang", app.getImdata().getIdentifier());
        assertEquals(7200, app.getImdata().getExpires_in());

        app.clearLogin();
        assertNull(app.getToken());
        assertNull(app.getParam("HAVEPASSWORD"));
        assertEquals("CNY,USD,", app.getImdata().getMoneykey());
        app.onCreate();
        assertNull(app.getToken());
        assertNull(app.getImdata().getIdentifier());
        assertEquals(0, app.getImdata().getExpires_in());
        assertEquals("CNY,USD,", app.getImdata().getMoneykey());
        // Reads the backing "imdata" preferences directly, so the check covers what is saved and
        // not only the in-memory object.
        SharedPreferences prefs = app.getSharedPreferences("imdata", Context.MODE_PRIVATE);
        assertFalse(prefs.contains("access_token"));
    }
}
