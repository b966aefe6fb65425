/*
 * Opens GroupPersonActivity for team t1 as a seeded member, waits for the RecyclerView to fill and
 * checks its layout. Each section (leaders, two groups, individuals) is a header row with a name
 * and count, followed by its member rows. The static helpers scroll a position into view and wait
 * for its holder, because RecyclerView binds only laid-out rows. Clicking a member row must start
 * the detail screen with that member's id and type 1.
 */
package com.altara.genshangtraveler.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job: the team's members by section; a member opens the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class GroupPersonActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void listsLeadersGroupsAndIndividualsAndOpensAMember() {
        TestServer.login("13900139001");
        Activity host = Robolectric.setupActivity(Activity.class);
        GroupPersonActivity.actionStart(host, "t1", 1);
        GroupPersonActivity screen = Robolectric.buildActivity(GroupPersonActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview_group_person);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // 领队导游 3, 第一组 3, 第二组 1, 个人 2, each with its header row
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_group_to_im).getVisibility());
        // Headers fall at 0, then 4 (0 + 1 + 3), 8 (4 + 1 + 3) and 10 (8 + 1 + 1). The last member
        // row is therefore at 12.
        assertEquals("领队导游 3人", row(list, 0, R.id.tv_group_name) + " " + row(list, 0, R.id.tv_group_count));
        assertEquals("王强 13900139000", row(list, 2, R.id.tv_member_name) + " " + row(list, 2, R.id.tv_member_phone));
        assertEquals("第一组 3人", row(list, 4, R.id.tv_group_name) + " " + row(list, 4, R.id.tv_group_count));
        assertEquals("张小明", row(list, 7, R.id.tv_member_name));
        assertEquals("第二组 1人", row(list, 8, R.id.tv_group_name) + " " + row(list, 8, R.id.tv_group_count));
        assertEquals("个人 2人", row(list, 10, R.id.tv_group_name) + " " + row(list, 10, R.id.tv_group_count));
        assertEquals("周婷", row(list, 12, R.id.tv_member_name));

        // Row 2 is the second leader, and the intent must carry its member id "2" and type 1.
        item(list, 2).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupPersonDetailedActivityMVP.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("Member_Id"));
        assertEquals(1, detail.getIntExtra("Type", 0));
    }

    /** The text of a row's view, scrolled into sight first. */
    static String row(RecyclerView list, int position, int id) {
        return ((TextView) item(list, position).findViewById(id)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition gives null until the scrolled position is laid out, so the
     * helper idles until a holder exists.
     */
    static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestServer.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
