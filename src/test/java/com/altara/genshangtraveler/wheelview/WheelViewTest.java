/*
 * Drives the month wheel of the inflated date-picker layout as a user would. A 1–12 numeric
 * adapter records every item view it hands out, and a scroll listener logs each start and finish
 * with the current index. The adapter, cyclic flag, listener, visible count and current item are
 * all set before measure and layout, because the drag distances come from the laid-out height. One
 * draw pass checks where item text sits; drags and direct setCurrentItem calls then check wrapping
 * in cyclic mode and stopping at the ends otherwise.
 */
package com.altara.genshangtraveler.wheelview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.wheelview.adapter.NumericWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 22: the wheel as the time picker uses it: items drawn in view, drag, scroll listener, cyclic or not. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    // a slow drag by dy pixels (up is positive), then release with no fling
    private static void drag(WheelView wheel, float dy) {
        // All three events share down time t, so they form one gesture. The move and the up are at
        // the same point 500 ms apart, so the finger rests before release.
        long t = SystemClock.uptimeMillis();
        // Coordinates are in the wheel's own space because the events go straight to its
        // dispatchTouchEvent, and the centre only has meaning after layout.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        touch(wheel, t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(wheel, t, t + 500, MotionEvent.ACTION_MOVE, x, y - dy);
        touch(wheel, t, t + 1000, MotionEvent.ACTION_UP, x, y - dy);
    }

    private static void touch(View view, long down, long time, int action, float x, float y) {
        // Events come from a pool and are recycled right after dispatch, so nothing may keep a
        // reference to e afterwards.
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void drawsNumbersDragSelectsReportsAndCycles() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View picker = LayoutInflater.from(activity).inflate(R.layout.wheel_date_picker, null);
        WheelView month = (WheelView) picker.findViewById(R.id.month);
        final List<TextView> items = new ArrayList<>();
        // getItem also runs when a view is recycled, so items can hold the same view more than
        // once. The loop below counts only views laid out at the wheel's width.
        NumericWheelAdapter adapter = new NumericWheelAdapter(activity, 1, 12, "%02d") {
            @Override
            public View getItem(int index, View convertView, ViewGroup parent) {
                View item = super.getItem(index, convertView, parent);
                items.add((TextView) item);
                return item;
            }
        };
        adapter.setLabel("月");
        month.setViewAdapter(adapter);
        month.setCyclic(true);
        final List<String> events = new ArrayList<>();
        month.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                events.add("start");
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                events.add("finish " + wheel.getCurrentItem());
            }
        });
        month.setVisibleItems(7);
        month.setCurrentItem(11);
        activity.setContentView(picker);
        // Height is left unspecified so the wheel sizes itself from its seven visible rows. Layout
        // must follow, since getHeight is 0 until then.
        picker.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        picker.layout(0, 0, 320, picker.getMeasuredHeight());
        // Row height in whole pixels, for example 355 px / 7 = 50 after truncation.
        int item = month.getHeight() / 7;

        // each drawn item lays its number out inside its own width, where the wheel shows it
        month.draw(new Canvas(Bitmap.createBitmap(320, month.getHeight(), Bitmap.Config.ARGB_8888)));
        int drawn = 0;
        for (TextView view : items) {
            if (view.getWidth() == month.getWidth()) {
                drawn++;
                // A line left of at least 0 and a line right of at most the view width mean the
                // formatted number is not cut off on either side.
                assertTrue(view.getLayout().getLineLeft(0) >= 0);
                assertTrue(view.getLayout().getLineRight(0) <= view.getWidth());
            }
        }
        assertTrue(drawn >= 7);

        // cyclic: December up by one is January, down by two from there is November
        drag(month, item);
        drag(month, -2 * item);
        assertEquals(10, month.getCurrentItem());
        // Each drag must give exactly one start/finish pair, and the finish reports the index the
        // wheel settled on.
        assertEquals("[start, finish 0, start, finish 10]", events.toString());
        // Cyclic mode wraps an out-of-range index: 13 − 12 = 1, which is February.
        month.setCurrentItem(13);
        assertEquals(1, month.getCurrentItem());

        // not cyclic: stops at the ends
        month.setCyclic(false);
        month.setCurrentItem(11);
        // Two rows up from the last item would pass the end, so the index stays at 11.
        drag(month, 2 * item);
        assertEquals(11, month.getCurrentItem());
        // Twenty rows down from 11 would reach −9, and the wheel stops at 0.
        drag(month, -20 * item);
        assertEquals(0, month.getCurrentItem());
        // Unlike the cyclic case, 13 moves the wheel from 0 to the last item, 11, rather than
        // wrapping.
        month.setCurrentItem(13);
        assertEquals(11, month.getCurrentItem());
    }
}
