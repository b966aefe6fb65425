/*
 * Sets a password through the SMS-code screen for a logged-in phone, started by actionStart with
 * that phone. The test sends a code, then submits code, password and confirmation. A wrong code is
 * refused, with no password stored and no HAVEPASSWORD flag set. The real code then stores the
 * password, clears the code, sets the flag to 1 and finishes the screen.
 */
package com.altara.genshangtraveler.activity.personalCenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: set a password with an SMS code sent to the given phone. */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdByAuthActivityTest {

    private static final String PHONE = "13800138001";
    private ChangePwdByAuthActivity activity;

    @Test
    public void sendsACodeAndSetsThePasswordWithIt() {
        StandInServer server = TestServer.reset();
        TestServer.login(PHONE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The phone travels in the start intent, so the screen is built from that intent.
        ChangePwdByAuthActivity.actionStart(from, PHONE);
        Intent intent = shadowOf(from).getNextStartedActivity();
        activity = Robolectric.buildActivity(ChangePwdByAuthActivity.class, intent).setup().get();

        Button send = activity.findViewById(R.id.sendCodeBTN);
        assertEquals("验证码已通过短信发送", tap(send));
        String code = server.code(PHONE);
        // Codes are six characters, so 000000 or 111111 always makes a differing wrong code.
        assertEquals(6, code.length());
        assertFalse(send.isEnabled());
        assertEquals("重新发送(60)", send.getText().toString());

        // a wrong code: retCode 1001, nothing set
        assertEquals("验证码输入错误，请检查后重试", submit(code.equals("000000") ? "111111" : "000000"));
        // Until a success the user's stored password is empty.
        assertEquals("", server.user(PHONE).password);
        assertNull(MyApplication.getInstance().getParam("HAVEPASSWORD"));

        assertEquals("密码设置成功", submit(code));
        assertTrue(activity.isFinishing());
        assertEquals("lina456", server.user(PHONE).password);
        assertNull(server.code(PHONE));
        assertEquals(1, MyApplication.getInstance().getParam("HAVEPASSWORD"));
    }

    private String submit(String code) {
        ((EditText) activity.findViewById(R.id.id_et_auth)).setText(code);
        ((EditText) activity.findViewById(R.id.id_et_password)).setText("lina456");
        ((EditText) activity.findViewById(R.id.id_et_password_confirm)).setText("lina456");
        Button ok = activity.findViewById(R.id.btn_ok);
        // OK is clickable once all three fields are filled.
        assertTrue(ok.isClickable());
        return tap(ok);
    }

    // taps and returns the toast that follows
    private static String tap(Button button) {
        // Resetting first keeps an earlier toast from satisfying the wait.
        ShadowToast.reset();
        button.performClick();
        TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
