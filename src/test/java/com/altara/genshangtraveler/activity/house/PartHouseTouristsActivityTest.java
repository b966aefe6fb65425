/*
 * Checks PartHouseTouristsActivity, the room screen, for three teams held by TestServer. open()
 * calls actionStart on a plain host activity and builds the screen from the Intent that call
 * records, so the team id arrives through the real extras. Team t1 must list its rooms, the user's
 * own room and the cell width, plus the one member without a room. Teams t3 and t2 must instead
 * show a message dialog whose positive button closes the screen.
 */
package com.altara.genshangtraveler.activity.house;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job: the team's rooms, the user's room and the members without a room. */
@RunWith(RobolectricTestRunner.class)
public class PartHouseTouristsActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
        TestServer.login("13800138000");
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void showsRoomsTheUsersRoomAndTheIndividuals() {
        PartHouseTouristsActivity screen = open("t1");
        RecyclerView rooms = screen.findViewById(R.id.id_rv_house);
        // Waits until the third cell is bound, so all three rooms can be read.
        TestServer.idleUntil(() -> rooms.findViewHolderForAdapterPosition(2) != null);
        assertEquals("您位于8101房间", text(screen.findViewById(R.id.id_tv_currentroom)));
        assertEquals(3, rooms.getAdapter().getItemCount());
        assertEquals("1号房间 8101 张伟 张小明", room(rooms, 0));
        // A room with one member keeps an empty second label, hence the trailing space.
        assertEquals("2号房间 8102 李娜 ", room(rooms, 1));
        assertEquals("3号房间 8103 陈静 孙浩", room(rooms, 2));
        // three cells leave 42 dp (126 px at density 3) of the screen's width
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        // The division is an integer one: on a 1080 px wide screen, for example, (1080 - 126) / 3
        // gives 318 px per cell.
        assertEquals((width - 126) / 3, rooms.findViewHolderForAdapterPosition(0).itemView.getLayoutParams().width);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_ll_person).getVisibility());
        RecyclerView persons = screen.findViewById(R.id.id_rv_person);
        assertEquals(1, persons.getAdapter().getItemCount());
        assertEquals("周婷", text(persons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_tv_person)));
    }

    @Test
    public void aTraveledTeamOrATeamWithoutRoomsShowsItsDialogAndCloses() {
        // t3 runs first. Its dialog is dismissed before t2 opens, so the wait for t2 holds until
        // the new screen's own dialog is showing instead of returning on the old one.
        assertDialogCloses(open("t3"), R.string.showpermission_team_traveled);
        assertDialogCloses(open("t2"), R.string.showpermission_team_no_house);
    }

    private static void assertDialogCloses(Activity screen, int message) {
        // The null check comes first because no dialog may exist yet when the wait begins.
        TestServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen is awaited until it finishes, then the dialog must no longer be showing.
        TestServer.idleUntil(screen::isFinishing);
        assertFalse(dialog.isShowing());
    }

    private static PartHouseTouristsActivity open(String teamId) {
        Activity host = Robolectric.setupActivity(Activity.class);
        PartHouseTouristsActivity.actionStart(host, teamId);
        return Robolectric.buildActivity(PartHouseTouristsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static String room(RecyclerView rooms, int position) {
        View cell = rooms.findViewHolderForAdapterPosition(position).itemView;
        // Joins the room number, the room name and the two member labels with single spaces.
        return text(cell.findViewById(R.id.id_tv_house_number)) + " " + text(cell.findViewById(R.id.id_et_house_name)) + " "
                + text(cell.findViewById(R.id.id_tv_member_1)) + " " + text(cell.findViewById(R.id.id_tv_member_2));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
