/*
 * Walks the add-guide screen end to end for team t1. The confirm action stays unclickable until
 * both name and phone are filled, and a country picked on the country list sets the dial prefix.
 * Choosing man shows its underline and hides the other. Confirming appends one member to the
 * server data and finishes the screen. The test then opens the team's member list and checks that
 * the new guide shows after the existing rows and that the header count has risen.
 */
package com.altara.genshangtraveler.activity.more;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.TestServer;
import com.altara.genshangtraveler.activity.group.GroupPersonActivity;
import com.altara.genshangtraveler.activity.login.SelectCountryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Data;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: add a tour guide to the team; the guide then shows in the team's members. */
@RunWith(RobolectricTestRunner.class)
public class AddTourGuideActivityTest {

    @Test
    public void confirmNeedsNameAndPhoneThenAddsTheGuide() {
        StandInServer server = TestServer.reset();
        TestServer.login("13900139001");
        Activity host = Robolectric.setupActivity(Activity.class);
        // actionStart only records an intent on the host, and the screen is built from that intent
        // so the team id extra reaches it.
        AddTourGuideActivity.actionStart(host, "t1");
        ActivityController<AddTourGuideActivity> controller = Robolectric.buildActivity(AddTourGuideActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        AddTourGuideActivity screen = controller.get();
        TextView confirm = screen.findViewById(R.id.bar_right_title);
        assertFalse(confirm.isClickable());
        ((EditText) screen.findViewById(R.id.et_name)).setText("孙丽");
        // A name alone is not enough; confirm becomes clickable only once the phone is set too.
        assertFalse(confirm.isClickable());

        screen.findViewById(R.id.tv_selectCountry).performClick();
        SelectCountryActivity countries = Robolectric.buildActivity(SelectCountryActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView list = countries.findViewById(R.id.lv_country);
        // Picks item 6 of the country list; the choice reaches the add screen on resume, so the
        // pause and resume is needed before the prefix shows.
        list.performItemClick(list.getAdapter().getView(6, null, list), 6, 6);
        controller.pause().resume();
        assertEquals("+44", ((TextView) screen.findViewById(R.id.tv_selectCountry)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_phone_number)).setText("7700900123");
        assertTrue(confirm.isClickable());
        screen.findViewById(R.id.id_man_btn).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_man_line).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.id_woman_line).getVisibility());

        int before = server.data().members.size();
        confirm.performClick();
        TestServer.idleUntil(screen::isFinishing);
        // The guide is appended at the end of the members list, with the phone saved as prefix,
        // dash and number, role 2, and sex 1 after choosing man.
        assertEquals(before + 1, server.data().members.size());
        Data.Member guide = server.data().members.get(before);
        assertEquals("t1 孙丽 44-7700900123 2 1", guide.teamId + " " + guide.realName + " " + guide.phone + " "
                + guide.role + " " + guide.sex);

        GroupPersonActivity.actionStart(host, "t1", 0);
        GroupPersonActivity members = Robolectric.buildActivity(GroupPersonActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = members.findViewById(R.id.recyclerview_group_person);
        // Position 0 is the header holding the count, so the wait for position 4 means all four
        // members, the new guide last, are bound.
        TestServer.idleUntil(() -> rows.findViewHolderForAdapterPosition(4) != null);
        assertEquals("4人", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_group_count)).getText().toString());
        assertEquals("孙丽", ((TextView) rows.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_member_name)).getText().toString());
    }
}
