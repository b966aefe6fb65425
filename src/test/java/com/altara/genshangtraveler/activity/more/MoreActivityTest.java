/*
 * Opens the team's more screen through its actionStart intent after resetting the server and
 * logging in. It checks the team details the screen loads and the do-not-disturb toggle, which
 * goes through the IM group settings. It also checks that each row starts its screen with the team
 * id. A second test opens the screen with an empty team id and checks that the IM's error answer
 * flips the toggle back. open builds the screen from the recorded intent, and assertOpens reads
 * the next started intent and returns it for further checks.
 */
package com.altara.genshangtraveler.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.TestServer;
import com.altara.genshangtraveler.activity.group.GroupPersonActivity;
import com.altara.genshangtraveler.activity.house.PartHouseTouristsActivity;
import com.altara.genshangtraveler.activity.inform.InformListActivity;
import com.altara.genshangtraveler.activity.inform.NoticeListActivity;
import com.altara.genshangtraveler.activity.journey.JourneyActivity;
import com.altara.genshangtraveler.bean.im.GroupInfo;
import com.tencent.TIMGroupReceiveMessageOpt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the team's "more" screen: detail, do-not-disturb through IM, and its rows. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
        TestServer.login("13800138000");
    }

    @Test
    public void showsTeamTogglesDoNotDisturbAndOpensEachRow() {
        MoreActivity more = open("t1");
        // Waiting on the member count text makes sure the team detail has loaded before the other
        // fields are read.
        TestServer.idleUntil(() -> "9".equals(text(more, R.id.groupMemberNum)));
        assertEquals("东京大阪六日游", text(more, R.id.id_tv_groupName));
        assertEquals("东京大阪六日游", text(more, R.id.id_tv_groupNameOneLine));
        assertEquals("阳光国际旅行社", text(more, R.id.id_tv_agency_name));
        // The member list adapter holds 8 entries while the count text reads 9.
        assertEquals(8, ((RecyclerView) more.findViewById(R.id.rv_team_membeer)).getAdapter().getItemCount());

        // a team never muted notifies, so do-not-disturb is off
        ToggleButton toggle = more.findViewById(R.id.mTogBtn);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        // Waiting until the IM group option becomes ReceiveNotNotify shows the click reached the
        // IM before the toggle state is checked.
        TestServer.idleUntil(() -> GroupInfo.getInstance().getGroupReceiveMessageOpt("t1") == TIMGroupReceiveMessageOpt.ReceiveNotNotify);
        assertTrue(toggle.isChecked());

        assertOpens(more, R.id.rl_team_membeer, GroupPersonActivity.class, "GroupId");
        assertOpens(more, R.id.rl_notic, NoticeListActivity.class, "TeamId");
        assertOpens(more, R.id.rl_travel, JourneyActivity.class, "TeamId");
        // Notices and gathering open the same list screen, told apart by FromType 0 and 1; the
        // default of -1 makes a missing extra fail the check.
        assertEquals(0, assertOpens(more, R.id.rl_inform, InformListActivity.class, "TeamId").getIntExtra("FromType", -1));
        assertEquals(1, assertOpens(more, R.id.rl_gather, InformListActivity.class, "TeamId").getIntExtra("FromType", -1));
        // The rooms screen takes the team under its own key, TEAM_ID.
        assertOpens(more, R.id.rl_house, PartHouseTouristsActivity.class, "TEAM_ID");
    }

    @Test
    public void anImErrorPutsTheToggleBack() {
        MoreActivity more = open("");
        // With an empty team id a toast appears on open, and waiting for it settles the screen's
        // startup work before the toggle is touched.
        TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        ToggleButton toggle = more.findViewById(R.id.mTogBtn);
        boolean before = toggle.isChecked();
        toggle.performClick();
        // The toggle flips at once on click, before any answer comes back.
        assertEquals(!before, toggle.isChecked());
        // the IM's error answer restores the toggle and sends nothing more
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs at most ten tasks, so work that keeps posting more cannot loop forever; the looper
        // must then be idle, showing nothing more is queued.
        for (int i = 0; i < 10 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());
        assertEquals(before, toggle.isChecked());
    }

    private static MoreActivity open(String teamId) {
        Activity host = Robolectric.setupActivity(Activity.class);
        MoreActivity.actionStart(host, teamId);
        return Robolectric.buildActivity(MoreActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Every row must pass team t1 under the given key; the intent is returned so callers can check
     * more extras.
     */
    private static Intent assertOpens(Activity more, int row, Class<?> screen, String teamKey) {
        more.findViewById(row).performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals("t1", intent.getStringExtra(teamKey));
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
