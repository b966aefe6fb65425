/*
 * Tests NoticeListActivity, which lists announcements with unread markers. It checks that the
 * server records every listed announcement as read once the list has loaded. It also checks the
 * NoticeDetailsAtivity that a row opens through the parceled Intent, and the empty state for a
 * team without announcements. open starts the list through actionStart and waits until exactly one
 * of the data and empty layouts is visible.
 */
package com.altara.genshangtraveler.activity.inform;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import standin.StandInServer;

import static com.altara.genshangtraveler.activity.inform.Screens.intentOf;
import static com.altara.genshangtraveler.activity.inform.Screens.next;
import static com.altara.genshangtraveler.activity.inform.Screens.row;
import static com.altara.genshangtraveler.activity.inform.Screens.shown;
import static com.altara.genshangtraveler.activity.inform.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: the announcements (NoticeListActivity) and one announcement (NoticeDetailsAtivity). */
@RunWith(RobolectricTestRunner.class)
public class NoticeListActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.reset();
        TestServer.login("13800138000");
    }

    private static NoticeListActivity open(String teamId, int type) {
        NoticeListActivity a = Robolectric.buildActivity(NoticeListActivity.class,
                intentOf(host -> NoticeListActivity.actionStart(host, teamId, type))).setup().get();
        // The != makes the wait end only when exactly one layout is visible, not while both or
        // neither are.
        TestServer.idleUntil(() -> shown(a, R.id.id_ll_has_data) != shown(a, R.id.id_rl_no_data));
        return a;
    }

    @Test
    public void announcementsAreListedMarkedReadAndOpenTheirDetail() {
        // An empty teamId with type 0 lists the announcements of every team.
        NoticeListActivity a = open("", 0);
        RecyclerView list = a.findViewById(R.id.recyclerview_infrom);
        assertEquals("公告", text(a, R.id.bar_center_title));
        assertEquals(3, list.getAdapter().getItemCount());
        // a2 and a3 were unread, a1 read already; now the server has them all read
        View a2 = row(list, 0);
        assertEquals("酒店入住说明", text(a2, R.id.tv_notice_title));
        assertEquals("东京大阪六日游", text(a2, R.id.tv_notice_team));
        // The markers keep the unread state from before the load, even though the server has
        // already recorded all three announcements as read for u1.
        assertTrue(shown(a2, R.id.v_notice_unread));
        assertFalse(shown(row(list, 1), R.id.v_notice_unread));
        assertEquals("签证材料清单", text(row(list, 2), R.id.tv_notice_title));
        assertTrue(shown(row(list, 2), R.id.v_notice_unread));
        assertTrue(server.data().read.get("u1").containsAll(new HashSet<>(Arrays.asList("a1", "a2", "a3"))));

        row(list, 2).performClick();
        // The detail screen reads its title, team, sender and content from the Intent the row
        // click started.
        NoticeDetailsAtivity detail = Robolectric.buildActivity(NoticeDetailsAtivity.class, next(a)).setup().get();
        assertEquals("签证材料清单", text(detail, R.id.tv_notice_detail_title));
        assertEquals("法意瑞十日游", text(detail, R.id.tv_notice_detail_team));
        assertEquals("发布人：赵敏", text(detail, R.id.tv_notice_detail_sender));
        assertEquals("护照原件、照片两张、在职证明。", text(detail, R.id.tv_notice_detail_content));
    }

    @Test
    public void aTeamWithoutAnnouncementsShowsTheEmptyState() {
        // MoreActivity opens a team's announcements; t3 has none
        NoticeListActivity a = open("t3", 1);
        assertTrue(shown(a, R.id.id_rl_no_data));
        assertEquals("暂未收到公告消息", text(a, R.id.id_tv_no_text));
    }
}
