/*
 * Tests InformYesStateActivity, which splits people into not-confirmed and confirmed tabs and
 * shows groups as single rows. It also covers GroupMemberListActivity, opened from a not-confirmed
 * group row, and RemindAgainActivity, whose selection decides which member ids the remind request
 * sends. open waits on the global loading-dialog flag because the tab counts are filled in only
 * after loading ends. remind opens RemindAgainActivity from the parceled Intent the button starts.
 * The sent reminds are read back from the server's data.
 */
package com.altara.genshangtraveler.activity.inform;

import android.support.v7.widget.RecyclerView;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.TestServer;
import com.altara.genshangtraveler.common.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.Data;
import standin.StandInServer;

import static com.altara.genshangtraveler.activity.inform.Screens.intentOf;
import static com.altara.genshangtraveler.activity.inform.Screens.next;
import static com.altara.genshangtraveler.activity.inform.Screens.row;
import static com.altara.genshangtraveler.activity.inform.Screens.shown;
import static com.altara.genshangtraveler.activity.inform.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: who confirmed a notice or gather (InformYesStateActivity), a group's members, and remind again. */
@RunWith(RobolectricTestRunner.class)
public class InformYesStateActivityTest {
    /**
     * Fresh per test; its reminds list and item confirmations are read and changed by the tests.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.reset();
        TestServer.login("13800138000");
    }

    private static InformYesStateActivity open(String id, int fromType) {
        InformYesStateActivity a = Robolectric.buildActivity(InformYesStateActivity.class,
                intentOf(host -> InformYesStateActivity.actionStart(host, id, fromType))).setup().get();
        // the layout's tabs start at 0; the counts are in once the loading dialog stops
        TestServer.idleUntil(() -> !Constant.LOADING_DIALOG_ISSHOW);
        return a;
    }

    // RemindAgainActivity as the remind-again button opens it
    private static RemindAgainActivity remind(InformYesStateActivity a) {
        a.findViewById(R.id.tv_remind_again).performClick();
        return Robolectric.buildActivity(RemindAgainActivity.class, next(a)).setup().get();
    }

    @Test
    public void countsListsGroupMembersAndRemindAgain() {
        // n1 of t1: 李娜 (member 5) confirmed; groups g1 (4, 6) and g2 (7), 孙浩 and 周婷 did not
        InformYesStateActivity a = open("n1", 0);
        RecyclerView list = a.findViewById(R.id.recyclerview_inform_state);
        // Members 4, 6 and 7 of the two groups, plus the two people outside any group, give 5 not
        // confirmed.
        assertEquals("未确认 5", text(a, R.id.tab_state_no));
        assertEquals("已确认 1", text(a, R.id.tab_state_yes));
        assertTrue(shown(a, R.id.tv_remind_again));
        // Two group rows followed by two person rows.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("第一组", text(row(list, 0), R.id.tv_state_name));
        assertEquals("2人", text(row(list, 0), R.id.tv_state_count));
        assertEquals("未确认", text(row(list, 0), R.id.tv_state));
        assertEquals("孙浩", text(row(list, 2), R.id.tv_state_name));
        // Person rows hide the head count that group rows show.
        assertFalse(shown(row(list, 2), R.id.tv_state_count));

        // The same RecyclerView is refilled with the confirmed tab's rows.
        a.findViewById(R.id.tab_state_yes).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("第一组", text(row(list, 0), R.id.tv_state_name));
        // Member 5 makes the confirmed group show 1人.
        assertEquals("1人", text(row(list, 0), R.id.tv_state_count));
        assertEquals("已确认", text(row(list, 0), R.id.tv_state));
        // the member list shows everyone as not confirmed, so a confirmed group opens nothing
        row(list, 0).performClick();
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.tab_state_no).performClick();
        row(list, 0).performClick();
        GroupMemberListActivity group = Robolectric.buildActivity(GroupMemberListActivity.class, next(a)).setup().get();
        RecyclerView members = group.findViewById(R.id.recyclerview_group_person);
        // The group's two members, both shown as not confirmed.
        assertEquals(2, members.getAdapter().getItemCount());
        assertEquals("张伟", text(row(members, 0), R.id.tv_state_name));
        assertEquals("张小明", text(row(members, 1), R.id.tv_state_name));
        assertEquals("未确认", text(row(members, 1), R.id.tv_state));
        // a person's row opens nothing
        row(list, 2).performClick();
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        // the groups are preselected (their first member's id stands for them); 孙浩 and 周婷 have not joined
        RemindAgainActivity r = remind(a);
        // The count adds up the members of the selected groups: 2 from g1 plus 1 from g2 gives 3.
        // Deselecting g1 leaves 1.
        assertEquals("再次提醒(3)", text(r, R.id.id_yesInform_action));
        assertEquals("5", text(r, R.id.allNum));
        RecyclerView rows = r.findViewById(R.id.recyclerview_infrom);
        row(rows, 0).performClick();
        assertEquals("再次提醒(1)", text(r, R.id.id_yesInform_action));
        row(rows, 0).performClick();
        assertEquals("再次提醒(3)", text(r, R.id.id_yesInform_action));
        // a group bound to the holder of 孙浩, who has not joined, can be selected again
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(2);
        assertFalse(shown(holder.itemView, R.id.item_chacked));
        ((RecyclerView.Adapter) rows.getAdapter()).bindViewHolder(holder, 0);
        assertTrue(shown(holder.itemView, R.id.item_chacked) && holder.itemView.isClickable());
        r.findViewById(R.id.id_yesInform_action).performClick();
        // After sending, the screen finishes itself; the test waits for that before reading the
        // server.
        TestServer.idleUntil(r::isFinishing);
        Data.Remind sent = server.data().reminds.get(0);
        assertEquals("notice", sent.kind);
        assertEquals("n1", sent.noticeId);
        // Each group is sent as its first member's id, so g1 becomes 4 and g2 becomes 7.
        assertEquals(Arrays.asList("4", "7"), sent.memberIds);
    }

    @Test
    public void remindAgainCountsFollowTheSelection() {
        // j2 of t2: nobody confirmed; 张伟 (11) joined, 吴磊 (12) did not
        InformYesStateActivity a = open("j2", 1);
        assertEquals("未确认 2", text(a, R.id.tab_state_no));
        assertEquals("已确认 0", text(a, R.id.tab_state_yes));
        RemindAgainActivity r = remind(a);
        RecyclerView list = r.findViewById(R.id.recyclerview_infrom);
        assertEquals("2", text(r, R.id.allNum));
        // Only the joined member 11 is preselected. Member 12 has not joined and starts unchecked.
        assertEquals("再次提醒(1)", text(r, R.id.id_yesInform_action));
        assertFalse(shown(row(list, 1), R.id.item_chacked));
        row(list, 0).performClick();
        assertEquals("再次提醒(0)", text(r, R.id.id_yesInform_action));
        row(list, 0).performClick();
        assertEquals("再次提醒(1)", text(r, R.id.id_yesInform_action));
        // checkedNum matches the count shown on the button.
        assertEquals("1", text(r, R.id.checkedNum));
        r.findViewById(R.id.id_yesInform_action).performClick();
        TestServer.idleUntil(r::isFinishing);
        Data.Remind sent = server.data().reminds.get(0);
        assertEquals("gather", sent.kind);
        assertEquals(Arrays.asList("11"), sent.memberIds);

        // with everyone confirmed there is no one to remind
        server.item("j2").confirmedBy.addAll(Arrays.asList(11, 12));
        a = open("j2", 1);
        assertEquals("未确认 0", text(a, R.id.tab_state_no));
        assertFalse(shown(a, R.id.tv_remind_again));
    }
}
