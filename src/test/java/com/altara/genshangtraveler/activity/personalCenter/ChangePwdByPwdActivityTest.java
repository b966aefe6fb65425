/*
 * Changes the password on the old-password screen for a logged-in user whose server password
 * starts as abc123. A successful submit stores the new password with surrounding spaces removed
 * and finishes the screen. OK is clickable only while all three fields hold non-blank text. A
 * mismatch, a five-character password and a wrong old password each give their own toast and leave
 * the stored password unchanged.
 */
package com.altara.genshangtraveler.activity.personalCenter;

import android.widget.Button;
import android.widget.EditText;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: change the password with the old one. */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdByPwdActivityTest {

    private StandInServer server;
    private ChangePwdByPwdActivity activity;

    @Before
    public void setUp() {
        server = TestServer.reset();
        TestServer.login("13800138000");
        activity = Robolectric.buildActivity(ChangePwdByPwdActivity.class).setup().get();
    }

    @Test
    public void storesTheNewPassword() {
        assertEquals("密码设置成功", submit("abc123", "newpass1", "newpass1"));
        assertTrue(activity.isFinishing());
        assertEquals("newpass1", server.user("13800138000").password);
    }

    @Test
    public void spacesAroundThePasswordsAreNotSent() {
        // Spaces around the old and new fields are trimmed before sending, so the old one still
        // matches and the stored password has no space.
        assertEquals("密码设置成功", submit(" abc123", "newpass1 ", "newpass1"));
        assertEquals("newpass1", server.user("13800138000").password);
    }

    @Test
    public void buttonNeedsAllFieldsAndBadInputIsRefused() {
        Button ok = activity.findViewById(R.id.btn_ok);
        assertFalse(ok.isClickable());
        type(R.id.id_et_password_old, "abc123");
        type(R.id.id_et_password_new, "newpass1");
        assertFalse(ok.isClickable());
        type(R.id.id_et_password_new_confirm, "newpass1");
        assertTrue(ok.isClickable());
        // An old password of only spaces counts as empty and disables the button again.
        type(R.id.id_et_password_old, "  ");
        assertFalse(ok.isClickable());

        assertEquals("登录密码与确认密码不一致，请检查后重试", submit("abc123", "newpass1", "newpass2"));
        // Five characters falls below the six-to-sixteen rule the toast states.
        assertEquals("登录密码必须是6-16位英文字母、数字、字符组合", submit("abc123", "abc12", "abc12"));
        // the server's retCode 11
        assertEquals("原密码输入错误，请检查后重试", submit("abc999", "newpass1", "newpass1"));
        assertFalse(activity.isFinishing());
        assertEquals("abc123", server.user("13800138000").password);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    // fills the form, taps the button and returns the toast it gives
    private String submit(String old, String password, String confirm) {
        type(R.id.id_et_password_old, old);
        type(R.id.id_et_password_new, password);
        type(R.id.id_et_password_new_confirm, confirm);
        Button ok = activity.findViewById(R.id.btn_ok);
        // submit requires a clickable button, so it is only used with all three fields non-blank.
        assertTrue(ok.isClickable());
        // Resetting first keeps an earlier toast from satisfying the wait.
        ShadowToast.reset();
        ok.performClick();
        TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
