/*
 * Checks that the list adapter and the reply adapter size the voice bubble in the same way from a
 * notice's voice length. The test reads both adapters' static minimum and maximum edges and their
 * rounding helper. Then, for each adapter, width builds a one-notice adapter, binds position 0,
 * checks the seconds label and returns the bubble's layout width. The activity built by
 * Robolectric supplies real display metrics, because the maximum edge is compared against 0.6 of
 * the shorter screen side.
 */
package com.altara.genshangtraveler.adapter.inform;

import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.activity.inform.TrafficMessageActivity;
import com.altara.genshangtraveler.bean.importantmessage.inform.NoticeEntity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rule: the voice bubble's width follows the voice length, the same in the list and on the reply screen. */
@RunWith(RobolectricTestRunner.class)
public class BubbleWidthTest {

    @Test
    public void bubbleWidthGrowsWithTheLengthBetweenMinAndMax() {
        TrafficMessageActivity host = Robolectric.buildActivity(TrafficMessageActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        DisplayMetrics dm = host.getResources().getDisplayMetrics();
        int min = InformListRecyclerAdapter.getAudioMinEdge(), max = InformListRecyclerAdapter.getAudioMaxEdge();
        // The maximum edge is 60% of the shorter display side, truncated to an int; for example, a
        // 480 by 800 screen gives (int) 288.0 = 288.
        assertEquals((int) (0.6 * Math.min(dm.widthPixels, dm.heightPixels)), max);
        assertEquals(min, InformReplyRecyclerAdpter.getAudioMinEdge());
        assertEquals(max, InformReplyRecyclerAdpter.getAudioMaxEdge());
        // whole seconds, half up
        assertEquals(3, InformListRecyclerAdapter.getSecondsByMilliseconds(3499));
        // 3499 ms is 3.499 s, which rounds down to 3, while 3500 ms sits exactly on the half and
        // rounds up to 4.
        assertEquals(4, InformListRecyclerAdapter.getSecondsByMilliseconds(3500));
        assertEquals(4, InformReplyRecyclerAdpter.getSecondsByMilliseconds(3500));

        // reply 0 builds the list adapter and reply 1 builds the reply adapter, so every assertion
        // in the loop runs against both.
        for (int reply = 0; reply < 2; reply++) {
            // a length of n seconds is sized as n + 1
            int none = width(host, parent, reply, "-1"), bad = width(host, parent, reply, "x"), one = width(host, parent, reply, "0");
            int ten = width(host, parent, reply, "9"), long120 = width(host, parent, reply, "119");
            // A length of -1 gives exactly the minimum edge, and the unparsable "x" is sized like
            // "0".
            assertEquals(min, none);
            assertEquals(one, bad);
            assertTrue(min < one && one < ten && ten < long120 && long120 < max);
            // atan(10 / 10) is a quarter turn: halfway
            assertEquals((min + max) / 2.0, ten, 1);
            // From 120 seconds on, the width is held at the maximum edge, so 3600 gives the same
            // value.
            assertEquals(max, width(host, parent, reply, "120"));
            assertEquals(max, width(host, parent, reply, "3600"));
        }
    }

    // binds a voice notice as the list's row or the reply screen's header and gives the bubble's width
    private static int width(TrafficMessageActivity host, FrameLayout parent, int reply, String videoLen) {
        // Gson sets only id and videoLen, so every other field of the notice keeps its default.
        NoticeEntity notice = new Gson().fromJson("{\"id\":\"n2\",\"videoLen\":\"" + videoLen + "\"}", NoticeEntity.class);
        // The reply adapter takes the notice as its header with an empty reply list, and the list
        // adapter takes it as its single row; in both cases it sits at position 0.
        RecyclerView.Adapter adapter = reply == 1
                ? new InformReplyRecyclerAdpter(host, notice, 0, new ArrayList<>(), "t1")
                : new InformListRecyclerAdapter(host, 0, Collections.singletonList(notice), "t1");
        // The holder is created and bound directly, without a RecyclerView, so the view type of
        // position 0 decides which layout is inflated.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        View bubble = holder.itemView.findViewById(R.id.inform_center_voice_layout);
        TextView seconds = holder.itemView.findViewById(R.id.inform_center_voice_text);
        // The label shows the raw length, or 0 for "x", followed by the ” mark.
        String shown = videoLen.equals("x") ? "0" : videoLen;
        assertEquals(shown + "”", seconds.getText().toString());
        // The view is never laid out, so this reads the width that binding set in the layout
        // params, not a measured width.
        return bubble.getLayoutParams().width;
    }
}
