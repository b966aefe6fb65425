/*
 * Exercises GroupPersonDetailedActivityMVP in member mode (type 1, team member id) and user mode
 * (type 2, IM identifier). Before each test, seeded data is restored and one seeded user is logged
 * in. The open helper starts the screen from its actionStart intent and waits for the name to
 * load. tags, text and assertInvited read the tag strip, a TextView or a dialog's message, and the
 * server's last invitation. The tests cover the bottom bar chosen per person, calling, a
 * one-to-one chat, inviting by dialog or by a typed or picked number, and the admin toggle.
 */
package com.altara.genshangtraveler.activity.group;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.TestServer;
import com.altara.genshangtraveler.activity.im.ChatActivity;
import com.altara.genshangtraveler.activity.personalCenter.contact.LocalPhoneContactsActivity;
import com.tencent.TIMConversationType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Data;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: one member's or user's details, admin, invite, call and chat. */
@RunWith(RobolectricTestRunner.class)
public class GroupPersonDetailedActivityMVPTest {

    /**
     * Set in setUp from TestServer.reset, so each test reads and edits freshly seeded data.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.reset();
        TestServer.login("13900139001");
    }

    @Test
    public void memberShowsDetailsTagsAndBarThenCallsAndChats() {
        // Giving member 2 a temporary phone before opening makes the call screen list a second
        // number.
        server.member(2).markPhone = "+85261234567";
        GroupPersonDetailedActivityMVP screen = open("2", 1, "王强");
        assertEquals("手机号 13900139000", text(screen, R.id.tv_squad_name) + " " + text(screen, R.id.tv_squad));
        assertEquals("导游", tags(screen));
        // Which bottom bar appears depends on the person, and for member 2 it is bar 3, with call,
        // message and the admin text.
        assertTrue(screen.findViewById(R.id.ll_bottom_bar_3).isShown());
        assertFalse(screen.findViewById(R.id.ll_bottom_bar_2).isShown());

        screen.findViewById(R.id.bar3_call).performClick();
        CallPhoneActivity call = Robolectric.buildActivity(CallPhoneActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("13900139000", text(call, R.id.tv_phone_number));
        assertEquals("+85261234567", text(call, R.id.tv_phone_number_temp));
        assertTrue(call.findViewById(R.id.tv_phone_number_temp).isShown());
        call.findViewById(R.id.tv_phone_number_temp).performClick();
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+85261234567", dial.getData().toString());

        screen.findViewById(R.id.bar3_message).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("user_wang", chat.getStringExtra("identify"));
        // The chat is keyed by the member's IM identifier, not the member id, as a C2C
        // conversation.
        assertEquals(TIMConversationType.C2C, chat.getSerializableExtra("type"));
    }

    @Test
    public void userByImIdentifierShowsPhoneAndCallBar() {
        // Type 2 looks the person up by IM identifier, and without a team role the tag strip is
        // empty and bar 1 is offered.
        GroupPersonDetailedActivityMVP screen = open("user_li", 2, "李娜");
        assertEquals("手机号 13800138001", text(screen, R.id.tv_squad_name) + " " + text(screen, R.id.tv_squad));
        assertEquals("女", text(screen, R.id.tv_sex));
        assertEquals("", tags(screen));
        assertTrue(screen.findViewById(R.id.ll_bottom_bar_1).isShown());
        screen.findViewById(R.id.ll_bottom_bar_1).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(CallPhoneActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("13800138001", call.getStringExtra("Number1"));
        // Without a temporary phone the second number extra is an empty string, not absent.
        assertEquals("", call.getStringExtra("Number2"));
    }

    @Test
    public void invitesByDialogOrByANumberPickedFromContacts() {
        // Member 7 has a phone, so the invite action asks for confirmation in a dialog before the
        // request is sent.
        GroupPersonDetailedActivityMVP withPhone = open("7", 1, "陈静");
        withPhone.findViewById(R.id.bar_right_title).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("邀请此成员加入团组,一起共度美好时光", text(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // past the loading dialog, the answer's dialog
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != confirm);
        assertEquals("我们已成功通过发送短信邀请此成员,一起期待他的加入吧", text((AlertDialog) ShadowDialog.getLatestDialog()));
        assertInvited("7", "13600136000");

        // Member 6 has no phone, so the same action opens InviteJoinActivity to enter one.
        GroupPersonDetailedActivityMVP noPhone = open("6", 1, "张小明");
        assertEquals("儿童未加入", tags(noPhone));
        assertEquals("小组 第一组", text(noPhone, R.id.tv_squad_name) + " " + text(noPhone, R.id.tv_squad));
        noPhone.findViewById(R.id.bar_right_title).performClick();
        InviteJoinActivity invite = Robolectric.buildActivity(InviteJoinActivity.class,
                shadowOf(noPhone).getNextStartedActivity()).setup().get();
        assertEquals("认识\"张小明\"本人?那就邀请他加入团队吧!", text(invite, R.id.tv_show_people_name));
        EditText number = invite.findViewById(R.id.et_invite_phone);
        // OK is clickable only while the field is non-empty: off, on after one digit, off again
        // once cleared.
        assertFalse(invite.findViewById(R.id.btn_ok).isClickable());
        number.setText("1");
        assertTrue(invite.findViewById(R.id.btn_ok).isClickable());
        number.setText("");
        assertFalse(invite.findViewById(R.id.btn_ok).isClickable());

        // The permission lets the app read contacts, and the Contacts provider below is registered
        // under the contacts authority so the app's query reaches it.
        shadowOf(invite.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        invite.findViewById(R.id.iv_select_invite_join).performClick();
        // The picker is started for a result, and the test builds it from the recorded intent and
        // feeds its result back with receiveResult.
        Intent pick = shadowOf(invite).getNextStartedActivityForResult().intent;
        LocalPhoneContactsActivity contacts = Robolectric.buildActivity(LocalPhoneContactsActivity.class, pick).setup().get();
        ListView list = contacts.findViewById(R.id.lv_contacts);
        // One row, matching the single row the provider returns.
        assertEquals(1, list.getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(contacts.isFinishing());
        shadowOf(invite).receiveResult(pick, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        // The picked "139-1111 2222" arrives with its separators stripped, giving "13911112222".
        assertEquals("13911112222", number.getText().toString());
        invite.findViewById(R.id.btn_ok).performClick();
        TestServer.idleUntil(invite::isFinishing);
        // The request adds the default code: "+86" + "13911112222" = "+8613911112222".
        assertInvited("6", "+8613911112222");
        // a number kept with its country code and separators
        noPhone.findViewById(R.id.bar_right_title).performClick();
        InviteJoinActivity again = Robolectric.buildActivity(InviteJoinActivity.class,
                shadowOf(noPhone).getNextStartedActivity()).setup().get();
        ((EditText) again.findViewById(R.id.et_invite_phone)).setText("+86 139-1111-3333");
        again.findViewById(R.id.btn_ok).performClick();
        TestServer.idleUntil(again::isFinishing);
        // Worked case: "+86 139-1111-3333" is sent as "+8613911113333", with no second code added.
        assertInvited("6", "+8613911113333");
    }

    @Test
    public void adminToggleSetsAndCancelsAndRefusesASecondAdmin() {
        // Member 2 is already admin, so making member 3 admin is refused with the have_admin toast
        // and the server flag stays 0.
        GroupPersonDetailedActivityMVP guide = open("3", 1, "刘洋");
        assertTrue(guide.findViewById(R.id.ll_bottom_bar_4).isShown());
        assertEquals("设为管理员", text(guide, R.id.bar4_setText));
        guide.findViewById(R.id.bar4_setText).performClick();
        TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(guide.getString(R.string.have_admin), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.member(3).isAdmin);

        GroupPersonDetailedActivityMVP admin = open("2", 1, "王强");
        assertEquals("取消管理员", text(admin, R.id.bar3_setText));
        admin.findViewById(R.id.bar3_setText).performClick();
        // Cancelling member 2's admin flips its label once the server answers.
        TestServer.idleUntil(() -> "设为管理员".equals(text(admin, R.id.bar3_setText)));
        assertEquals(0, server.member(2).isAdmin);

        // With no admin left, the same click on member 3 now succeeds and its server flag becomes
        // 1.
        guide.findViewById(R.id.bar4_setText).performClick();
        TestServer.idleUntil(() -> "取消管理员".equals(text(guide, R.id.bar4_setText)));
        assertEquals(1, server.member(3).isAdmin);
    }

    /**
     * Waiting until the first name view shows the expected name means the detail request has
     * returned; the second name view must then match too.
     */
    private static GroupPersonDetailedActivityMVP open(String id, int type, String name) {
        Activity host = Robolectric.setupActivity(Activity.class);
        GroupPersonDetailedActivityMVP.actionStart(host, id, type);
        GroupPersonDetailedActivityMVP screen = Robolectric.buildActivity(GroupPersonDetailedActivityMVP.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TestServer.idleUntil(() -> name.equals(text(screen, R.id.tv_name)));
        assertEquals(name, text(screen, R.id.tv_name2));
        return screen;
    }

    /**
     * Member id, phone and inviting user id are compared as one string, so a failure shows all
     * three; the inviter must be u4.
     */
    private void assertInvited(String memberId, String phone) {
        Data.Invitation last = server.data().invitations.get(server.data().invitations.size() - 1);
        assertEquals(memberId + " " + phone + " u4", last.memberId + " " + last.phone + " " + last.userId);
    }

    /**
     * Joins every tag child's text with no separator, so no tags gives "" and a single tag gives
     * its label.
     */
    private static String tags(Activity screen) {
        ViewGroup tags = screen.findViewById(R.id.ll_add_tag);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tags.getChildCount(); i++) {
            sb.append(((TextView) tags.getChildAt(i)).getText());
        }
        return sb.toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(AlertDialog dialog) {
        // The message is read from the framework's android.R.id.message view inside the dialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The phone's contacts: one person with a formatted number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"王芳", "139-1111 2222"});
            return cursor;
        }

        /**
         * The remaining operations are not used by the picking flow and return null or zero.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
