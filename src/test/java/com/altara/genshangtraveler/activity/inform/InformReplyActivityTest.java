/*
 * Tests InformReplyActivity when it is opened with the same Intent that InformListActivity builds
 * for a clicked row. It covers the reply list, the confirm button, the reply input and the toasts
 * for refused and failed requests. Before any reply is sent, storeSelfProfile puts the IM self
 * profile into MyApplication's params, because the face URL on a stored reply comes from that
 * profile. After each action the test reads the server's data back to check confirmations and
 * stored replies.
 */
package com.altara.genshangtraveler.activity.inform;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.TestServer;
import com.altara.genshangtraveler.apiservice.rx.RXApiConstants;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Data;
import standin.StandInServer;

import static com.altara.genshangtraveler.activity.inform.InformListActivityTest.list;
import static com.altara.genshangtraveler.activity.inform.InformListActivityTest.open;
import static com.altara.genshangtraveler.activity.inform.Screens.confirmDialog;
import static com.altara.genshangtraveler.activity.inform.Screens.next;
import static com.altara.genshangtraveler.activity.inform.Screens.row;
import static com.altara.genshangtraveler.activity.inform.Screens.shown;
import static com.altara.genshangtraveler.activity.inform.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: the replies of a notice or gather (InformReplyActivity): list, confirm, send; and its presenter's branches. */
@RunWith(RobolectricTestRunner.class)
public class InformReplyActivityTest {
    /**
     * Fresh per test; its replies list and item confirmations are checked after each action.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestServer.reset();
        TestServer.login("13800138000");
    }

    // the Intent the list builds for its row pos
    private static Intent replyIntent(int fromType, String teamId, int pos) {
        // The list is always opened with mType 0. fromType picks notices (0) or gathers (1), and
        // teamId narrows the list to one team or leaves it open to all teams.
        InformListActivity a = open(fromType, teamId, 0).get();
        row(list(a), pos).performClick();
        return next(a);
    }

    private static InformReplyActivity start(Intent intent) {
        return Robolectric.buildActivity(InformReplyActivity.class, intent).setup().get();
    }

    private static RecyclerView replies(InformReplyActivity r) {
        return r.findViewById(R.id.recyclerview_reply);
    }

    // the IM self profile, stored as HomeActivity stores it
    private static void storeSelfProfile(String face) {
        // The face URL is set before the profile is read so that the stored profile carries it.
        // The wait below returns only after onSuccess stored the profile.
        TIMFriendshipManager.getInstance().setFaceUrl(face, null);
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMUserProfile profile) {
                MyApplication.getInstance().addParam(RXApiConstants.TIMUSERPROFILE_SELF, profile);
            }
        });
        TestServer.idleUntil(() -> MyApplication.getInstance().getParam(RXApiConstants.TIMUSERPROFILE_SELF) != null);
    }

    private static void send(InformReplyActivity r, String text) {
        ((EditText) r.findViewById(R.id.edit_return_msg)).setText(text);
        r.findViewById(R.id.return_msg_send).performClick();
    }

    private static void toast(int id) {
        // Waits for that exact toast text and then clears it, so a later toast call cannot match a
        // toast left from an earlier step.
        TestServer.idleUntil(() -> MyApplication.getInstance().getString(id).equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void gatherRepliesConfirmAndSendAReplyWithTheOwnPhoto() {
        // gathers j2, j1: j1 is not yet confirmed by member 4 and has one reply
        InformReplyActivity r = start(replyIntent(1, "", 1));
        RecyclerView list = replies(r);
        // Three rows: the gather itself, the reply count row and j1's one existing reply.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("集合", text(r, R.id.bar_center_title));
        assertEquals("下午两点浅草寺雷门前集合。", text(row(list, 0), R.id.informitem_dec_text));
        assertEquals("1条回复", text(row(list, 1), R.id.item_msg_num));
        assertEquals("李娜", text(row(list, 2), R.id.item_normal_name));
        assertEquals("好的", text(row(list, 2), R.id.item_normal_msg));
        // Before confirming, the confirm bar is shown and the reply input is hidden. Confirming
        // swaps the two.
        assertTrue(shown(r, R.id.id_ll_yes));
        assertFalse(shown(r, R.id.id_rl_reply));

        r.findViewById(R.id.id_ll_yes).performClick();
        confirmDialog();
        TestServer.idleUntil(() -> server.item("j1").confirmedBy.contains(4) && !shown(r, R.id.id_ll_yes));
        assertTrue(shown(r, R.id.id_rl_reply));

        String face = "http://127.0.0.1/face/zhang.png";
        storeSelfProfile(face);
        EditText input = r.findViewById(R.id.edit_return_msg);
        // The send button shows only while the input holds text.
        assertFalse(shown(r, R.id.return_msg_send));
        input.setText("收到，准时到");
        assertTrue(shown(r, R.id.return_msg_send));
        r.findViewById(R.id.return_msg_send).performClick();
        // The input is cleared as soon as send is tapped, before the new reply shows in the list.
        assertEquals("", input.getText().toString());
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 4);
        View mine = row(list, 3);
        // The sender's own reply is labelled 我 rather than by name.
        assertEquals("我", text(mine, R.id.item_normal_name));
        assertEquals("收到，准时到", text(mine, R.id.item_normal_msg));
        List<Data.Reply> stored = server.data().replies;
        Data.Reply last = stored.get(stored.size() - 1);
        assertEquals("j1", last.noticeId);
        assertEquals("收到，准时到", last.reply);
        // The stored photo URL is the one put into the self profile above.
        assertEquals(face, last.photoUrl);
        // Two replies for j1: the one already there plus the one just sent.
        assertEquals(2, stored.stream().filter(x -> x.noticeId.equals("j1")).count());
    }

    @Test
    public void notOperableHidesInputAndErrorsShowTheirToasts() {
        // n4 of the traveled team t3: confirmed, but the input is hidden
        InformReplyActivity r = start(replyIntent(0, "t3", 0));
        // Waits until the input bar is hidden; with n4 already confirmed the confirm bar stays
        // hidden too.
        TestServer.idleUntil(() -> !shown(r, R.id.id_rl_reply));
        assertFalse(shown(r, R.id.id_ll_yes));
        assertEquals(2, replies(r).getAdapter().getItemCount());

        // n3 of t1, confirmed and operable: a blank reply is refused, a lost one is not listed
        Intent n3 = replyIntent(0, "t1", 0);
        InformReplyActivity r3 = start(n3);
        storeSelfProfile("");
        TestServer.idleUntil(() -> shown(r3, R.id.id_rl_reply) && replies(r3).getAdapter().getItemCount() == 2);
        // A blank reply is sent, and the server refuses it with a server_error toast.
        send(r3, " ");
        toast(R.string.server_error);
        server.setDown(true);
        send(r3, "好");
        toast(R.string.net_error);
        // Neither failed send adds a row or a stored reply for n3.
        assertEquals(2, replies(r3).getAdapter().getItemCount());
        assertEquals(0, server.data().replies.stream().filter(x -> x.noticeId.equals("n3")).count());

        // the reply list itself: no network, then a token the server does not know
        start(n3);
        toast(R.string.net_error);
        server.setDown(false);
        // An unknown token makes the reply list load fail with server_error instead.
        MyApplication.getInstance().getImdata().setAccess_token("expired");
        start(n3);
        toast(R.string.server_error);
    }
}
