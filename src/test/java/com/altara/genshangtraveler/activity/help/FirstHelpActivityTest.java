/*
 * Checks the welcome card that FirstHelpActivity builds from a Schedule, and the JourneyActivity
 * it hands over to. A Schedule parsed from JSON goes through actionStart into an Intent on a plain
 * host activity, and that same Intent then builds the card, so both the extras and the layout are
 * covered. The card must show the filled fields and hide the empty ones. A click on it must finish
 * the card and start the journey, whose fields are read once its own load makes the journey layout
 * visible.
 */
package com.altara.genshangtraveler.activity.help;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.TestServer;
import com.altara.genshangtraveler.activity.journey.JourneyActivity;
import com.altara.genshangtraveler.bean.Schedule;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the welcome card of a schedule, and the team's journey it opens. */
@RunWith(RobolectricTestRunner.class)
public class FirstHelpActivityTest {

    @Test
    public void showsTheFilledRowsThenOpensTheJourney() {
        TestServer.reset();
        TestServer.login("13800138000");
        // The empty startPlace and the collectionTime of 0 are the inputs that must hide their two
        // rows on the card.
        Schedule schedule = new Gson().fromJson("{scheduleInfo:{teamId:'t1',teamName:'东京大阪六日游',"
                + "teamNumber:'SG20261220',startPlace:'',collectionPlace:'首都机场T3国际出发12号门',flag:'1',"
                + "startDate:1797724800000,collectionTime:0}}", Schedule.class);
        Activity host = Robolectric.setupActivity(Activity.class);
        // actionStart only records an Intent on the host, and the card is built from that recorded
        // Intent so it receives exactly the extras actionStart put in.
        FirstHelpActivity.actionStart(host, schedule);
        FirstHelpActivity card = Robolectric.buildActivity(FirstHelpActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("欢迎加入 \"东京大阪六日游\"", text(card, R.id.id_tv_title));
        assertEquals("东京大阪六日游", text(card, R.id.id_tv_teamname));
        assertEquals("SG20261220", text(card, R.id.id_tv_teamnumber));
        // time() formats with the JVM's default time zone, so the expected text follows whatever
        // zone the test runs in.
        assertEquals(time(1797724800000L), text(card, R.id.id_tv_startdate));
        assertEquals("首都机场T3国际出发12号门", text(card, R.id.id_tv_collectionPlace));
        assertEquals(View.GONE, card.findViewById(R.id.id_ll_startPlace).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.id_ll_collectiontime).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.id_ll_startdate).getVisibility());

        card.findViewById(R.id.id_rl_help_first).performClick();
        assertTrue(card.isFinishing());
        Intent open = shadowOf(card).getNextStartedActivity();
        JourneyActivity journey = Robolectric.buildActivity(JourneyActivity.class, open).setup().get();
        // The journey fills in after its own load, so its fields are read only once ll_journey has
        // become visible.
        TestServer.idleUntil(() -> journey.findViewById(R.id.ll_journey).getVisibility() == View.VISIBLE);
        assertEquals("东京大阪六日游", text(journey, R.id.tv_journey_teamname));
        // Start place and collection time come from the journey's load and not from the schedule,
        // where they were empty and 0; the expected time is 7,200,000 ms before the card's start
        // date.
        assertEquals("北京首都国际机场T3", text(journey, R.id.tv_journey_startplace));
        assertEquals(time(1797717600000L), text(journey, R.id.tv_journey_collectiontime));
        assertEquals("首都机场T3国际出发12号门", text(journey, R.id.tv_journey_collectionplace));
        journey.findViewById(R.id.bar_logo).performClick();
        assertTrue(journey.isFinishing());
    }

    private static String time(long millis) {
        return new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(millis));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
