/*
 * Checks the home screen's mine tab against the test server for two logged-in users. It covers the
 * profile labels, the ID card list and its divider lines, and logout through the confirm screen.
 * It also covers a server error toast for a bad token and silence for an answer that arrives after
 * the screen is destroyed. setUp resets the server before each test. mineTab builds a home screen,
 * waits until the first load has ended, and only then opens the mine tab. The two text helpers
 * read a label either from an activity, returning null when the view is absent, or from a row
 * view.
 */
package com.altara.genshangtraveler.frag.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.TestServer;
import com.altara.genshangtraveler.activity.HomeActivity;
import com.altara.genshangtraveler.activity.login.LoginActivity;
import com.altara.genshangtraveler.activity.personalCenter.ExitLoginActivity;
import com.tencent.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the mine tab's profile and ID cards, and logout. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void showsProfileAndCardsThenLogsOut() {
        TestServer.login("13800138000");
        HomeActivity home = mineTab();
        // The name is polled because the profile arrives asynchronously; until then text can
        // return null or empty text.
        TestServer.idleUntil(() -> "张伟".equals(text(home, R.id.id_tv_name)));
        assertEquals("男", text(home, R.id.id_tv_sex));
        assertEquals("13800138000", text(home, R.id.id_tv_phone));
        RecyclerView cards = home.findViewById(R.id.id_rv_card);
        // Waiting for position 1 makes sure both cards are bound before their labels are read.
        TestServer.idleUntil(() -> cards.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, cards.getAdapter().getItemCount());
        View card = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("护照", text(card, R.id.id_tv_card_type));
        assertEquals("E12345678", text(card, R.id.id_tv_card_num));
        // The expiry label is the prefix 有效期： followed by the card's date.
        assertEquals("有效期：2030-05-01", text(card, R.id.id_tv_card_time));
        assertEquals("身份证", text(cards.findViewHolderForAdapterPosition(1).itemView, R.id.id_tv_card_type));
        // With cards present the first divider is visible; the second test checks that both
        // dividers are hidden when there are none.
        assertEquals(View.VISIBLE, home.findViewById(R.id.id_line_rv_1).getVisibility());

        home.findViewById(R.id.id_tv_logout).performClick();
        // Logout only opens the confirm screen; nothing is cleared until its OK button is pressed.
        Intent confirm = shadowOf(home).getNextStartedActivity();
        assertEquals(ExitLoginActivity.class.getName(), confirm.getComponent().getClassName());
        Activity exit = Robolectric.buildActivity(ExitLoginActivity.class, confirm).setup().get();
        exit.findViewById(R.id.btn_exit_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertTrue(exit.isFinishing());
        // Logout reaches beyond the screens: the IM login user becomes empty, the app token
        // becomes null and access_token is removed from the imdata preferences.
        assertEquals("", TIMManager.getInstance().getLoginUser());
        assertNull(MyApplication.getInstance().getToken());
        assertFalse(home.getSharedPreferences("imdata", Context.MODE_PRIVATE).contains("access_token"));
    }

    @Test
    public void noCardsHideTheLinesAndABadTokenShowsServerError() {
        TestServer.login("13800138001");
        HomeActivity home = mineTab();
        TestServer.idleUntil(() -> "李娜".equals(text(home, R.id.id_tv_name)));
        assertEquals("女", text(home, R.id.id_tv_sex));
        assertEquals(View.GONE, home.findViewById(R.id.id_line_rv_1).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.id_line_rv_2).getVisibility());

        // A malformed token makes the next home screen's profile request fail, and the toast is
        // reset first so that only this failure's toast is counted.
        MyApplication.getInstance().getImdata().setAccess_token("not-a-token");
        ShadowToast.reset();
        HomeActivity other = mineTab();
        TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(other.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        // The name label stays empty because the failed request fills nothing.
        assertEquals("", text(other, R.id.id_tv_name));
    }

    @Test
    public void anAnswerAfterTheScreenClosedShowsNothing() {
        TestServer.login("13800138000");
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        // Waiting for the inform badge lets the home screen's first requests finish under the
        // valid token before the token is replaced.
        TestServer.idleUntil(() -> c.get().findViewById(R.id.tab_inform_unread).getVisibility() == View.VISIBLE);
        MyApplication.getInstance().getImdata().setAccess_token("expired");
        // Only the mine tab click runs under the expired token, and the screen is destroyed before
        // its answer arrives.
        TestServer.answerAfterLeaving(() -> c.get().findViewById(R.id.tab_mine).performClick(), () -> c.pause().stop().destroy());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static HomeActivity mineTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View badge = home.findViewById(R.id.tab_inform_unread);
        // Either the badge turning visible or a toast appearing marks the end of the first load,
        // so the wait does not hang when the token is bad.
        TestServer.idleUntil(() -> badge.getVisibility() == View.VISIBLE || ShadowToast.getLatestToast() != null);
        home.findViewById(R.id.tab_mine).performClick();
        return home;
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returning null instead of throwing lets the polling start before the mine tab's views
        // exist.
        return view == null ? null : view.getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
