/*
 * Drives the login screen under Robolectric against a test server that is reset before each test,
 * tapping views and waiting for the toast or finish they lead to. After that it checks the
 * server's codes and users, the IM data the application stores, and the IM login user. The success
 * path sends a code, watches the resend countdown, logs in and expects the home screen to start.
 * The other tests cover phone and code checks, wrong codes, server and network failures, and IM
 * error callbacks that either open a dialog or log out. Results arrive after the tap, so every
 * wait goes through toastAfter or TestServer.idleUntil.
 */
package com.altara.genshangtraveler.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.TestServer;
import com.altara.genshangtraveler.activity.DialogActivity;
import com.altara.genshangtraveler.activity.HomeActivity;
import com.tencent.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Data;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: login by phone and SMS code, and the paths that refuse or fail it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * An eleven-digit number starting with 1 that the server accepts; the validation test
     * contrasts it with ten-digit, twelve-digit, non-1-leading and non-digit variants.
     */
    private static final String PHONE = "13800138000";
    private StandInServer server;
    private LoginActivity activity;

    @Before
    public void setUp() {
        // The server is reset before the activity is built, so the screen's first requests already
        // reach the fresh server.
        server = TestServer.reset();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void sendsCodeAndLogsIn() {
        type(R.id.input_phoneNumET, PHONE);
        Button send = activity.findViewById(R.id.sendCodeBTN);
        // The send tap must show the code-sent toast, after which the server holds a code for this
        // phone.
        assertEquals("验证码已通过短信发送", toastAfter(R.id.sendCodeBTN));
        String code = server.code(PHONE);
        assertNotNull(code);
        // The countdown starts at 60 and keeps the button disabled; advancing the main looper by
        // one second shows 59, so the countdown ticks on that looper.
        assertEquals("重新发送(60)", send.getText().toString());
        assertFalse(send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新发送(59)", send.getText().toString());

        type(R.id.input_passwordET, code);
        activity.findViewById(R.id.btn_login).performClick();
        // A successful login finishes the screen, so waiting on isFinishing lets the token and IM
        // login complete before the checks.
        TestServer.idleUntil(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Data.User user = server.user(PHONE);
        MyApplication.ImData imData = MyApplication.getInstance().getImdata();
        // The stored access token must map back to the very same server user, and the code is gone
        // from the server once used.
        assertSame(user, server.userOfToken(imData.getAccess_token()));
        assertNull(server.code(PHONE));
        assertEquals(imData.getIdentifier(), user.userName);
        assertEquals(user.userName, TIMManager.getInstance().getLoginUser());
        // Login also sends device data: the type is Android and some UUID is present.
        assertEquals("Android", user.device.get("deviceType"));
        assertNotNull(user.device.get("deviceUuid"));
        // The H5 base link is built from the running server's port, so it follows whatever address
        // the app was pointed at.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/openapi/web/", imData.getH5baselink());
    }

    @Test
    public void phoneIsCheckedBeforeAnyRequestAndSentInOneForm() {
        type(R.id.input_passwordET, "123456");
        // Each bad phone (empty, ten digits, twelve digits, not starting with 1, containing a
        // letter) gets the same toast from both buttons and leaves no code stored.
        for (String bad : new String[]{"", "1380013800", "138001380001", "23800138000", "1380013800a"}) {
            type(R.id.input_phoneNumET, bad);
            assertEquals(bad, "请输入正确的手机号", toastAfter(R.id.sendCodeBTN));
            assertEquals(bad, "请输入正确的手机号", toastAfter(R.id.btn_login));
            assertNull(server.code(bad));
        }
        type(R.id.input_phoneNumET, PHONE);
        // A code of only a space counts as empty, so login is refused and no token is stored.
        type(R.id.input_passwordET, " ");
        assertEquals("请输入验证码", toastAfter(R.id.btn_login));
        assertNull(MyApplication.getInstance().getToken());

        // Spaces inside the number are dropped, and the phone is stored as country code, dash and
        // number in one key.
        type(R.id.input_phoneNumET, "138 0013 8000");
        assertEquals("验证码已通过短信发送", toastAfter(R.id.sendCodeBTN));
        assertNotNull(server.code("86-13800138000"));
        // A number the server does not know gets the not-invited toast when a code is requested.
        type(R.id.input_phoneNumET, "13311112222");
        assertEquals("由于未受邀请，暂时无法登录，请期待后续功能的陆续开放", toastAfter(R.id.sendCodeBTN));
    }

    @Test
    public void wrongCodeServerAndNetworkErrorsKeepTheLoginScreen() {
        type(R.id.input_phoneNumET, PHONE);
        toastAfter(R.id.sendCodeBTN);
        String code = server.code(PHONE);
        // Chooses a six-digit code that surely differs from the real one.
        type(R.id.input_passwordET, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码输入错误，请检查后重试", toastAfter(R.id.btn_login));
        // A wrong code leaves the issued code in place, so the right one still works afterwards.
        assertEquals(code, server.code(PHONE));

        type(R.id.input_phoneNumET, "13311112222");
        // Logging in with the unknown number yields the generic server error string.
        assertEquals(activity.getString(R.string.server_error), toastAfter(R.id.btn_login));

        // With the server down, the network error string appears, and the screen neither finishes
        // nor stores a token.
        server.setDown(true);
        type(R.id.input_phoneNumET, PHONE);
        type(R.id.input_passwordET, code);
        assertEquals(activity.getString(R.string.net_error), toastAfter(R.id.btn_login));
        assertFalse(activity.isFinishing());
        assertNull(MyApplication.getInstance().getToken());
    }

    @Test
    public void imErrorsOpenTheDialogOrLogOut() {
        TestServer.login(PHONE);
        // Error 6208 opens the dialog screen, while the IM user stays logged in until the dialog
        // is confirmed.
        activity.onError(6208, "kicked");
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("user_zhang", TIMManager.getInstance().getLoginUser());
        Activity shown = Robolectric.buildActivity(DialogActivity.class, dialog).setup().get();
        // Confirming the dialog starts the login screen, logs the IM user out and clears the
        // token.
        shown.findViewById(R.id.btn_dialog_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", TIMManager.getInstance().getLoginUser());
        assertNull(MyApplication.getInstance().getToken());

        // A fresh screen and login are set up for the second case: error 6017 shows the
        // login-error toast, logs out and clears the token, but starts nothing and keeps the
        // screen open.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestServer.login(PHONE);
        activity.onError(6017, "invalid params");
        TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", TIMManager.getInstance().getLoginUser());
        assertNull(MyApplication.getInstance().getToken());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view and returns the toast it leads to. */
    private String toastAfter(int id) {
        // Resetting first keeps an earlier toast from satisfying the wait below.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
