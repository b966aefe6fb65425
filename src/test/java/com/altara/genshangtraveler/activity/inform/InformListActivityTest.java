/*
 * Tests InformListActivity against the StandInServer that TestServer.reset returns, after a login
 * whose token is kept for later checks. open builds the start Intent through the activity's own
 * actionStart and waits for the first load to settle. The tests then read rows through the Screens
 * helpers and click through to LookLocationActivity, InformReplyActivity and
 * TrafficMessageActivity. They check server state after each confirmation and compare the signed
 * H5 URL with SignUtil. open and list are package-visible because InformReplyActivityTest reuses
 * them to build reply Intents.
 */
package com.altara.genshangtraveler.activity.inform;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.TestServer;
import com.altara.genshangtraveler.adapter.inform.InformListRecyclerAdapter;
import com.altara.genshangtraveler.utils.SignUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

import static com.altara.genshangtraveler.activity.inform.Screens.confirmDialog;
import static com.altara.genshangtraveler.activity.inform.Screens.intentOf;
import static com.altara.genshangtraveler.activity.inform.Screens.next;
import static com.altara.genshangtraveler.activity.inform.Screens.row;
import static com.altara.genshangtraveler.activity.inform.Screens.shown;
import static com.altara.genshangtraveler.activity.inform.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the notice and gather lists (InformListActivity), for all teams and for one. */
@RunWith(RobolectricTestRunner.class)
public class InformListActivityTest {
    /**
     * Replaced before every test; the tests read its items and confirmations and switch it down to
     * cause network errors.
     */
    private StandInServer server;
    /**
     * Access token from the login, compared with the access_token in the signed URL and written
     * back after the error test swapped it.
     */
    private String token;

    @Before
    public void setUp() {
        // Runs before each test, so confirmations made in one test do not show up in the next.
        server = TestServer.reset();
        token = TestServer.login("13800138000");
    }

    // started as InformFragment (teamId "", mType 0) or MoreActivity (a team, mType 1) starts it
    static ActivityController<InformListActivity> open(int fromType, String teamId, int mType) {
        // intentOf lets actionStart start from a throwaway host activity and hands back the Intent
        // it started; setup then creates, starts and resumes the activity with that Intent.
        ActivityController<InformListActivity> c = Robolectric.buildActivity(InformListActivity.class,
                intentOf(host -> InformListActivity.actionStart(host, fromType, teamId, mType))).setup();
        // Returns once either layout is visible, so it also returns for an empty, refused or
        // failed load, which show id_rl_no_data.
        TestServer.idleUntil(() -> shown(c.get(), R.id.id_ll_has_data) || shown(c.get(), R.id.id_rl_no_data));
        return c;
    }

    static RecyclerView list(InformListActivity a) {
        // The id is spelled as the layout declares it.
        return a.findViewById(R.id.recyclerview_infrom);
    }

    @Test
    public void noticesOfAllTeamsConfirmFromListAndFromReplyScreen() {
        // fromType 0 with an empty teamId and mType 0 lists the notices of every team.
        ActivityController<InformListActivity> c = open(0, "", 0);
        InformListActivity a = c.get();
        RecyclerView list = list(a);
        assertEquals("通知", text(a, R.id.bar_center_title));
        // n3, n5, n2, n1 of t1/t2 and n4 of t3, newest first
        assertEquals(5, list.getAdapter().getItemCount());
        View n3 = row(list, 0);
        assertEquals("东京塔参观，门票已含，请按时到达。", text(n3, R.id.informitem_dec_text));
        assertEquals("来自 “东京大阪六日游”", text(n3, R.id.inform_create_from));
        assertEquals("位置:", text(n3, R.id.itemLocationTitle));
        assertEquals("东京塔", text(n3, R.id.informitem_location));
        assertEquals("GMT+9", text(n3, R.id.informitem_timezone));
        // n3 has no traffic line and no confirm button, and with zero replies the count reads 暂无回复
        // instead of a number.
        assertFalse(shown(n3, R.id.inform_trafficInfor));
        assertFalse(shown(n3, R.id.informitem_yes_action));
        assertEquals("暂无回复", text(n3, R.id.informitem_return_num));
        n3.findViewById(R.id.inform_location_layout).performClick();
        // next returns the Intent after a Parcel round trip, so the Id and Type extras must
        // survive parceling.
        Intent location = next(a);
        assertEquals(LookLocationActivity.class.getName(), location.getComponent().getClassName());
        assertEquals("n3", location.getStringExtra("Id"));
        // A default of -1 tells a missing extra apart from a real 0.
        assertEquals(0, location.getIntExtra("Type", -1));

        // confirm n5 (t2, member 11) from the list; the request names n5's team
        View n5 = row(list, 1);
        // Binding n2 after n5 means a click handler that acted on the last bound entity would
        // confirm n2. The check on n5's confirmedBy would then fail.
        row(list, 2); // n2 of t1 is bound last
        assertTrue(shown(n5, R.id.informitem_yes_action));
        n5.findViewById(R.id.informitem_yes_action).performClick();
        confirmDialog();
        // The row is fetched again on each poll because the adapter may rebind a new holder after
        // the refresh.
        TestServer.idleUntil(() -> server.item("n5").confirmedBy.contains(11) && !shown(row(list, 1), R.id.informitem_yes_action));
        assertTrue(shown(row(list, 1), R.id.return_layout));

        // n1 opens its replies; confirmed there, it comes back confirmed
        View n1 = row(list, 3);
        assertEquals("2条回复", text(n1, R.id.informitem_return_num));
        assertTrue(shown(n1, R.id.informitem_yes_action));
        n1.performClick();
        Intent replyIntent = next(a);
        // The list is paused while the reply screen runs, so resuming it is what must bring back
        // the confirmed state.
        c.pause();
        // Uses the parceled Intent the row click produced, so InformReplyActivity reads exactly
        // what the list sent.
        ActivityController<InformReplyActivity> reply = Robolectric.buildActivity(InformReplyActivity.class, replyIntent).setup();
        reply.get().findViewById(R.id.id_ll_yes).performClick();
        confirmDialog();
        TestServer.idleUntil(() -> server.item("n1").confirmedBy.contains(4) && !shown(reply.get(), R.id.id_ll_yes));
        reply.pause().stop().destroy();
        c.resume();
        // Polls until the resumed list shows n1 without its confirm button.
        TestServer.idleUntil(() -> !shown(row(list, 3), R.id.informitem_yes_action));
        assertTrue(shown(row(list, 3), R.id.return_layout));
        // Confirming adds no reply, so the count stays at 2.
        assertEquals("2条回复", text(row(list, 3), R.id.informitem_return_num));
    }

    @Test
    public void voiceBubbleDownloadsAndPlaysTheVoiceNotice() {
        // One-element array so the create listener lambda can hand out the shadow; a plain local
        // would have to be effectively final.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = shadow);
        // Notices (fromType 0) of team t1 only, listed as a team screen (mType 1).
        InformListActivity a = open(0, "t1", 1).get();
        RecyclerView list = list(a);
        assertEquals(3, list.getAdapter().getItemCount());
        View n2 = row(list, 1);
        assertTrue(shown(n2, R.id.inform_center_voice_layout));
        assertFalse(shown(n2, R.id.informitem_dec_text));
        assertEquals("3”", text(n2, R.id.inform_center_voice_text));
        String url = ((InformListRecyclerAdapter) list.getAdapter()).getNoticeEntity(1).getVideoUrl();
        // Cache name the test expects for the download: "voice_" plus the URL's hashCode in hex,
        // so a hash of 255 gives voice_ff.
        File cached = new File(a.getCacheDir(), "voice_" + Integer.toHexString(url.hashCode()));
        // Tells the shadow player the file at that path is a 3000 ms clip with no preparation
        // delay, so preparing and starting it can reach STARTED.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));

        n2.findViewById(R.id.inform_center_voice_layout).performClick();
        // Passes only after the download finished and the player created for it was started.
        TestServer.idleUntil(() -> player[0] != null && player[0].getState() == ShadowMediaPlayer.State.STARTED);
        // the stand-in's 3 s voice: a 44-byte header and 8000 one-byte samples a second
        assertEquals(44 + 3 * 8000, cached.length());
        assertTrue(((AnimationDrawable) n2.findViewById(R.id.inform_center_voice_img).getBackground()).isRunning());
    }

    @Test
    public void gathersOfOneTeamOpenTheLocationPageAndTheTraffic() throws Exception {
        // fromType 1 lists gathers, and t2 has exactly one, j2.
        InformListActivity a = open(1, "t2", 1).get();
        RecyclerView list = list(a);
        assertEquals("集合", text(a, R.id.bar_center_title));
        assertEquals(1, list.getAdapter().getItemCount());
        View j2 = row(list, 0);
        assertEquals("集合时间:", text(j2, R.id.itemTimeText));
        assertEquals("集合位置:", text(j2, R.id.itemLocationTitle));
        assertEquals("浦东机场T2出发大厅", text(j2, R.id.informitem_location));
        assertEquals("地铁2号线浦东国际机场站", text(j2, R.id.informitem_inform_trafficInfor));

        j2.findViewById(R.id.inform_location_layout).performClick();
        LookLocationActivity look = Robolectric.buildActivity(LookLocationActivity.class, next(a)).setup().get();
        String url = shadowOf((WebView) look.findViewById(R.id.webView)).getLastLoadedUrl();
        // Passes the URL as the failure message. The prefix pins the base URL from the
        // app.h5BaseUrl system property, the path and id=j2 as the first parameter.
        assertTrue(url, url.startsWith(System.getProperty("app.h5BaseUrl") + "gather/getGatherLocation?id=j2&"));
        Uri uri = Uri.parse(url);
        // Rebuilds the parameter map from the five query values, which are expected to be the ones
        // covered by sign.
        Map<String, Object> signed = new HashMap<>();
        for (String key : new String[]{"id", "client_id", "access_token", "timestamp", "ver"}) {
            signed.put(key, uri.getQueryParameter(key));
        }
        assertEquals(token, signed.get("access_token"));
        // Signing that map again must give the sign parameter, so any added, dropped or altered
        // signed parameter fails here.
        assertEquals(SignUtil.sign(signed, "YOUR_CLIENT_SECRET"), uri.getQueryParameter("sign"));

        j2.findViewById(R.id.inform_trafficInfor).performClick();
        // The traffic row opens TrafficMessageActivity with the gather's traffic text.
        TrafficMessageActivity traffic = Robolectric.buildActivity(TrafficMessageActivity.class, next(a)).setup().get();
        assertEquals("交通信息", text(traffic, R.id.bar_center_title));
        assertEquals("地铁2号线浦东国际机场站", text(traffic, R.id.tv_traffic));
    }

    @Test
    public void emptyListServerErrorAndNetworkErrorShowTheEmptyState() {
        // t3 has no gathers
        InformListActivity a = open(1, "t3", 1).get();
        // An empty answer shows the empty state with the gather wording and no toast.
        assertTrue(shown(a, R.id.id_rl_no_data));
        assertFalse(shown(a, R.id.id_ll_has_data));
        assertEquals("暂未收到集合消息", text(a, R.id.id_tv_no_text));
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // a token the server does not know: an error answer
        MyApplication.getInstance().getImdata().setAccess_token("expired");
        a = open(0, "", 0).get();
        assertTrue(shown(a, R.id.id_rl_no_data));
        assertEquals("暂未收到通知消息", text(a, R.id.id_tv_no_text));
        assertEquals(a.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());

        MyApplication.getInstance().getImdata().setAccess_token(token);
        // With the server down the request fails outright, and the toast switches to net_error.
        server.setDown(true);
        a = open(0, "", 0).get();
        assertTrue(shown(a, R.id.id_rl_no_data));
        assertEquals(a.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
    }
}
