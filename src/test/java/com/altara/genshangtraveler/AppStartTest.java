/*
 * Checks under Robolectric that the running application is the object MyApplication.getInstance
 * returns and that the package's launch intent names LoginActivity. It then starts that class from
 * the same intent and checks that the phone, password, send-code and login views are shown, that
 * login is not yet clickable and that the bar logo is gone.
 */
package com.altara.genshangtraveler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.altara.genshangtraveler.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 1: the application starts and the launcher named by the manifest shows the login form. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsLoginForm() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        // getLaunchIntentForPackage resolves the activity the merged manifest marks as main and
        // launcher, so this check follows the manifest.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        for (int id : new int[]{R.id.input_phoneNumET, R.id.input_passwordET, R.id.sendCodeBTN, R.id.btn_login}) {
            // isShown is true only if the view and every ancestor are visible and attached.
            assertTrue(activity.findViewById(id).isShown());
        }
        assertTrue(!activity.findViewById(R.id.btn_login).isClickable());
        assertEquals(View.GONE, activity.findViewById(R.id.bar_logo).getVisibility());
    }
}
