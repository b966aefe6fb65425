/*
 * Logs a seeded user in, opens HomeActivity and waits for the inform-tab badge to show the unread
 * total. It then clicks the three tabs in turn and checks, through the support FragmentManager,
 * that each tab's fragment appears under its tag on the first click and is shown while the others
 * are hidden. It also checks that the tab views' selected state follows the clicks. Finally, zero
 * unread must hide the badge, and the screen must have stored the user's IM profile as an
 * application param.
 */
package com.altara.genshangtraveler.activity;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.TestServer;
import com.altara.genshangtraveler.apiservice.rx.RXApiConstants;
import com.altara.genshangtraveler.frag.home.AssistantFragment;
import com.altara.genshangtraveler.frag.home.InformFragment;
import com.altara.genshangtraveler.frag.home.MineFragment;
import com.tencent.TIMUserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: the home screen's three tabs, the unread total on the inform tab and the stored IM profile. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void tabsSwitchAndInformTabShowsUnreadTotal() {
        TestServer.reset();
        TestServer.login("13800138000");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the badge beside the inform tab (the inform rows use the same id)
        TextView unread = home.findViewById(R.id.tab_inform_unread);
        // The badge stays hidden until the count arrives, so waiting for VISIBLE waits for the
        // server's answer.
        TestServer.idleUntil(() -> unread.getVisibility() == View.VISIBLE);
        // 张伟's teams hold 4 unread notices, 2 gathers and 2 announcements
        assertEquals("8", unread.getText().toString());

        FragmentManager fm = home.getSupportFragmentManager();
        assertTrue(fm.findFragmentByTag("inform") instanceof InformFragment);
        home.findViewById(R.id.tab_assistant).performClick();
        // Fragment transactions are committed later on the main looper, so the tag lookup is
        // polled instead of being checked right after the click.
        TestServer.idleUntil(() -> fm.findFragmentByTag("assistant") != null);
        assertTrue(fm.findFragmentByTag("assistant") instanceof AssistantFragment);
        assertTrue(fm.findFragmentByTag("assistant").isVisible());
        assertTrue(fm.findFragmentByTag("inform").isHidden());
        home.findViewById(R.id.tab_mine).performClick();
        TestServer.idleUntil(() -> fm.findFragmentByTag("mine") != null);
        assertTrue(fm.findFragmentByTag("mine") instanceof MineFragment);
        assertTrue(fm.findFragmentByTag("assistant").isHidden());
        assertTrue(home.findViewById(R.id.tab_mine).isSelected());
        home.findViewById(R.id.tab_inform).performClick();
        TestServer.idleUntil(() -> fm.findFragmentByTag("inform").isVisible());
        assertTrue(fm.findFragmentByTag("mine").isHidden());
        assertFalse(home.findViewById(R.id.tab_mine).isSelected());

        // A count of zero hides the badge rather than leaving it visible.
        home.setInformUnread(0);
        assertEquals(View.GONE, unread.getVisibility());
        TIMUserProfile self = (TIMUserProfile) MyApplication.getInstance().getParam(RXApiConstants.TIMUSERPROFILE_SELF);
        assertEquals("user_zhang", self.getIdentifier());
    }
}
