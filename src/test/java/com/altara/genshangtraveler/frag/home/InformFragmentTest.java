/*
 * Checks the home screen's inform tab. The three rows must show the server's unread and
 * unconfirmed counts, and a click on each row must start its list screen with the right extras.
 * Once the announcement list has marked items read, the counts must follow the server. A second
 * test lets an answer arrive after the home screen is destroyed and checks that no toast is shown.
 */
package com.altara.genshangtraveler.frag.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.TestServer;
import com.altara.genshangtraveler.activity.HomeActivity;
import com.altara.genshangtraveler.activity.inform.InformListActivity;
import com.altara.genshangtraveler.activity.inform.NoticeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the inform tab's counts as the server counts them, and each row opening its list. */
@RunWith(RobolectricTestRunner.class)
public class InformFragmentTest {
    /**
     * Assigned from the home screen in the first test; text and open read it, so they must not be
     * called before it is set.
     */
    private RecyclerView rows;

    @Test
    public void rowsShowTheServersCountsAndOpenTheirLists() {
        StandInServer server = TestServer.reset();
        TestServer.login("13800138000");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        rows = home.findViewById(R.id.recyclerview_pager);
        // Waiting for the first row's unread badge to become visible ensures the counts have
        // arrived, not just the rows.
        TestServer.idleUntil(() -> rows.findViewHolderForAdapterPosition(0) != null
                && text(0, R.id.tv_inform_unread).getVisibility() == View.VISIBLE);
        assertEquals("通知", text(0, R.id.tv_inform_title).getText().toString());
        assertEquals("4", text(0, R.id.tv_inform_unread).getText().toString());
        assertEquals("3条未确认", text(0, R.id.tv_inform_unconfirmed).getText().toString());
        assertEquals("2", text(1, R.id.tv_inform_unread).getText().toString());
        assertEquals("2条未确认", text(1, R.id.tv_inform_unconfirmed).getText().toString());
        assertEquals("2", text(2, R.id.tv_inform_unread).getText().toString());
        // The third row has no unconfirmed count, so its label is hidden instead of showing zero.
        assertEquals(View.GONE, text(2, R.id.tv_inform_unconfirmed).getVisibility());

        // Each open taps a row and takes the next started intent, so the three calls read three
        // separate intents in order.
        Intent notices = open(home, 0);
        assertEquals(InformListActivity.class.getName(), notices.getComponent().getClassName());
        assertEquals(0, notices.getIntExtra("FromType", -1));
        // The extra is present but empty, not missing.
        assertEquals("", notices.getStringExtra("TeamId"));
        Intent gathers = open(home, 1);
        assertEquals(InformListActivity.class.getName(), gathers.getComponent().getClassName());
        assertEquals(1, gathers.getIntExtra("FromType", -1));
        Intent announcements = open(home, 2);
        assertEquals(NoticeListActivity.class.getName(), announcements.getComponent().getClassName());
        assertEquals("", announcements.getStringExtra("TeamId"));

        // the announcement list marks them read; back on the tab the counts follow the server
        Robolectric.buildActivity(NoticeListActivity.class, announcements).setup();
        // Waits until the server records announcement a3 as read for user u1, which opening the
        // announcement list brings about.
        TestServer.idleUntil(() -> server.data().read.get("u1").contains("a3"));
        // Pausing and resuming gives the tab a chance to ask for the counts again; the next wait
        // expects the third row's badge to be hidden after that.
        controller.pause().resume();
        TestServer.idleUntil(() -> text(2, R.id.tv_inform_unread).getVisibility() == View.GONE);
        // The tab badge shows 6, the 4 and 2 unread of the first two rows, now that the third
        // row's items are read.
        assertEquals("6", ((TextView) home.findViewById(R.id.tab_inform_unread)).getText().toString());
    }

    @Test
    public void anAnswerAfterTheScreenClosedShowsNothing() {
        TestServer.reset();
        TestServer.login("13800138000");
        // The expired token makes the request fail, and the null toast check below shows that this
        // failure, arriving after destroy, is not displayed.
        MyApplication.getInstance().getImdata().setAccess_token("expired");
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class);
        // The first action starts the request and the second closes the screen; the answer is
        // expected only after both have run.
        TestServer.answerAfterLeaving(c::setup, () -> c.pause().stop().destroy());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private TextView text(int row, int id) {
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(row);
        return holder.itemView.findViewById(id);
    }

    private Intent open(HomeActivity home, int row) {
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // A null intent means the click started nothing, and asserting here fails more clearly
        // than a NullPointerException later.
        assertTrue(intent != null);
        return intent;
    }
}
