/*
 * Opens member 8's detail screen from its actionStart intent and drives it through a fresh
 * GroupPersonDetailedPresenter, which launches AddTempPhoneNumberActivity. The test picks a
 * country in SelectCountryActivity, types a local number and confirms. The joined number is
 * checked on the server's member record and in the application params. It is then reloaded into
 * the presenter and deleted, which must leave an empty string on the server.
 */
package com.altara.genshangtraveler.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.TestServer;
import com.altara.genshangtraveler.activity.login.SelectCountryActivity;
import com.altara.genshangtraveler.presenter.GroupPersonDetailedPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: a temporary phone with a picked country code, stored on the member and deleted again. */
@RunWith(RobolectricTestRunner.class)
public class AddTempPhoneNumberActivityTest {

    @Test
    public void picksCountryTypesNumberStoresItThenDeletesIt() {
        StandInServer server = TestServer.reset();
        TestServer.login("13900139001");
        Activity host = Robolectric.setupActivity(Activity.class);
        // actionStart only records the intent on the host's shadow, and the detail screen is built
        // from that intent so it gets the same extras.
        GroupPersonDetailedActivityMVP.actionStart(host, "8", 1);
        GroupPersonDetailedActivityMVP detail = Robolectric.buildActivity(GroupPersonDetailedActivityMVP.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The test makes its own presenter on the built screen so it can read the member entity
        // and call actions directly.
        GroupPersonDetailedPresenter presenter = new GroupPersonDetailedPresenter(detail);
        presenter.initData("8", 1, detail);
        // Polling on the loaded id waits for initData's request to come back.
        TestServer.idleUntil(() -> presenter.getMemberEntity().getId() == 8);

        presenter.startAddTempPhoneNumberActivity(detail);
        Intent start = shadowOf(detail).getNextStartedActivity();
        assertEquals("8", start.getStringExtra("Member_Id"));
        ActivityController<AddTempPhoneNumberActivity> controller =
                Robolectric.buildActivity(AddTempPhoneNumberActivity.class, start).setup();
        AddTempPhoneNumberActivity screen = controller.get();
        TextView confirm = screen.findViewById(R.id.bar_right_title);
        // Confirm stays unclickable while the number field is empty.
        assertFalse(confirm.isClickable());

        screen.findViewById(R.id.tv_select_country).performClick();
        SelectCountryActivity countries = Robolectric.buildActivity(SelectCountryActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView list = countries.findViewById(R.id.lv_country);
        // Clicking position 1 picks the list's second entry, and the country screen finishes.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(countries.isFinishing());
        // The chosen code reaches the screen only on resume, so the screen is paused and resumed
        // before its label is checked.
        controller.pause().resume();
        assertEquals("+852", ((TextView) screen.findViewById(R.id.tv_select_country)).getText().toString());

        ((EditText) screen.findViewById(R.id.et_temp_number)).setText("61234567");
        assertTrue(confirm.isClickable());
        confirm.performClick();
        TestServer.idleUntil(screen::isFinishing);
        // The stored value is the code and number joined with no separator: "+852" + "61234567" =
        // "+85261234567".
        assertEquals("+85261234567", server.member(8).markPhone);
        assertEquals("+85261234567", MyApplication.getInstance().getParam("TempPhoneNomber"));

        presenter.initData("8", 1, detail);
        TestServer.idleUntil(() -> "+85261234567".equals(presenter.getMemberEntity().getMarkPhone()));
        presenter.deleteTempPhone("8", detail);
        // Deletion leaves an empty string rather than null, so both the wait and the server check
        // compare against "".
        TestServer.idleUntil(() -> "".equals(presenter.getMemberEntity().getMarkPhone()));
        assertEquals("", server.member(8).markPhone);
    }
}
