/*
 * Exercises five of the app's widgets through Robolectric the way screens use them. The two
 * dialogs are shown and their views clicked, and the contact popup is shown against laid-out
 * anchors. The two custom views are drawn onto bitmap canvases whose shadows record arcs, circles
 * and text. Each test works on the host activity field. idle() runs queued main-looper work so
 * layout finishes before positions or visibility are read, and draw() gives every check a fresh
 * canvas so the recorded history covers one draw only.
 */
package com.altara.genshangtraveler.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.utils.StatusBarUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: the controls other screens use, each used as a screen would. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own created,
     * started and resumed activity.
     */
    private final Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private static void idle() {
        // Runs queued main-looper tasks. Without it, views just set as content may not be laid out
        // yet, leaving locations and sizes at zero.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void customDialogPassesEachLeadTime() {
        // Records each listener call in order, so one equality check covers both order and count.
        final List<String> calls = new ArrayList<>();
        CustomDialog dialog = new CustomDialog(host);
        dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm(String s) {
                calls.add(s);
            }

            @Override
            public void doCancel() {
                calls.add("cancel");
            }
        });
        // show() comes first so the dialog has created its content before findViewById looks up
        // the buttons.
        dialog.show();
        for (int id : new int[]{R.id.min5, R.id.min10, R.id.min15, R.id.min20, R.id.minNo, R.id.cancelAction}) {
            dialog.findViewById(id).performClick();
        }
        // Six clicks are expected to give seven entries, and the last two are both "cancel".
        assertEquals(Arrays.asList("提前5分钟", "提前10分钟", "提前15分钟", "提前20分钟", "无", "cancel", "cancel"), calls);
    }

    @Test
    public void dialDialogTapReachesListenerAndCancelDismisses() {
        // An anonymous class can only capture effectively final locals, so the tap count lives in
        // a one-element array that is changed in place.
        final int[] taps = new int[1];
        DialDialog dialog = new DialDialog(host, "13800138000");
        dialog.setClicklistener(new DialDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                taps[0]++;
            }
        });
        dialog.show();
        TextView number = (TextView) dialog.findViewById(R.id.phoneNumTV);
        assertEquals("13800138000", number.getText().toString());
        // A tap on the number reaches doConfirm once but leaves the dialog open; only the cancel
        // view dismisses it.
        number.performClick();
        assertEquals(1, taps[0]);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancelTV).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void contactPopupShowsBelowOrAboveItsParent() {
        // One anchor sits 100 px below the top and the other at the bottom, so the popup has room
        // below the first anchor and must go above the second.
        FrameLayout root = new FrameLayout(host);
        TextView high = new TextView(host);
        TextView low = new TextView(host);
        high.setText("张三");
        low.setText("李四");
        FrameLayout.LayoutParams highLp = new FrameLayout.LayoutParams(-2, -2);
        highLp.topMargin = 100;
        root.addView(high, highLp);
        root.addView(low, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM));
        host.setContentView(root);
        idle();
        int[] at = new int[2];

        ContactPopupw popup = new ContactPopupw(host);
        popup.show(high);
        // The content height measured during the first show is reused to predict the second
        // position.
        int h = popup.getContentView().getMeasuredHeight();
        high.getLocationOnScreen(at);
        assertTrue(popup.isShowing());
        // 下方: 父控件顶部 + 父控件高度 - 状态栏
        assertEquals(at[1] + high.getMeasuredHeight() - StatusBarUtils.getStatusBarHeight(host), popupY(popup));
        popup.dismiss();

        popup.show(low);
        low.getLocationOnScreen(at);
        // Above the low anchor, y is its top minus the popup height, so the popup's bottom edge
        // meets the anchor's top.
        assertEquals(at[1] - h, popupY(popup));
    }

    private static int popupY(ContactPopupw popup) {
        // The popup window's y offset is read from the WindowManager parameters on the root view
        // of its content.
        return ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).y;
    }

    @Test
    public void drawArcViewSweepsThenShowsDoneImage() {
        DrawArcView arc = new DrawArcView(host);
        arc.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        arc.layout(0, 0, 200, 300);
        // 3 of 12 should sweep 3/12 × 360 = 90°, starting at 270°, which on a canvas is the 12
        // o'clock position.
        arc.setmSweepAngle(3, 12);
        ShadowCanvas canvas = draw(arc, 200, 300);
        // Two arcs are drawn, and only the second, the sector, is checked: a 160 px oval inset 20
        // px inside the 200 px width.
        assertEquals(2, canvas.getArcPaintHistoryCount());
        ShadowCanvas.ArcPaintHistoryEvent sector = canvas.getDrawnArc(1);
        assertEquals(new RectF(20, 20, 180, 180), sector.oval);
        assertEquals(270f, sector.startAngle, 0.01f);
        assertEquals(90f, sector.sweepAngle, 0.01f);

        // At 12 of 12, no arc is drawn and the canvas description names the btn_yes drawable
        // instead.
        arc.setmSweepAngle(12, 12);
        canvas = draw(arc, 200, 300);
        assertEquals(0, canvas.getArcPaintHistoryCount());
        assertTrue(canvas.getDescription(), canvas.getDescription().contains("btn_yes"));
    }

    private static ShadowCanvas draw(View view, int w, int h) {
        // A new bitmap and canvas per call keep the shadow's history to this one draw; a reused
        // canvas would add up the counts.
        Canvas canvas = new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    @Test
    public void variantCircleShowsOneToFourCirclesFromXml() {
        int[] circles = {R.id.top_left, R.id.top_right, R.id.bottom_left, R.id.bottom_right,
                R.id.two_left, R.id.two_right, R.id.one};
        VariantCircleImageView view = null;
        // Counting down leaves the num 1 view in view after the loop, and the checks below draw
        // it.
        for (int num = 4; num >= 1; num--) {
            // The size is given in px, so the expected text size is 12 at any screen density.
            AttributeSet attrs = Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.num, String.valueOf(num))
                    .addAttribute(R.attr.oneFillColor, "#ff1fbad1")
                    .addAttribute(R.attr.oneTextColor, "#ffffffff")
                    .addAttribute(R.attr.oneTextSize, "12px")
                    .addAttribute(R.attr.oneText, "团")
                    .build();
            view = new VariantCircleImageView(host, attrs);
            host.setContentView(view);
            idle();
            int shown = 0;
            for (int id : circles) {
                // isShown needs the view and every ancestor to be visible and attached to a
                // window, hence setContentView and idle() in each round.
                shown += view.findViewById(id).isShown() ? 1 : 0;
            }
            // For num n, exactly n of the seven circle views should be showing.
            assertEquals("num " + num, num, shown);
        }
        // num 1: the single circle is filled and shows its text
        View one = view.findViewById(R.id.one);
        ShadowCanvas canvas = draw(one, one.getWidth(), one.getHeight());
        assertEquals(1, canvas.getCirclePaintHistoryCount());
        // A radius of half the width means the circle fills the view from side to side.
        assertEquals(one.getWidth() / 2f, canvas.getDrawnCircle(0).radius, 0.01f);
        assertEquals(1, canvas.getTextHistoryCount());
        ShadowCanvas.TextHistoryEvent text = canvas.getDrawnTextEvent(0);
        assertEquals("团", text.text);
        assertEquals(12f, text.paint.getTextSize(), 0.01f);
        assertEquals(0xffffffff, text.paint.getColor());

        // made in code without attributes: the same circles, for num and the setters
        view = new VariantCircleImageView(host);
        view.setNum(2);
        view.setTwoLeftText("张");
        assertEquals(View.VISIBLE, view.findViewById(R.id.two_layout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.top_layout).getVisibility());
    }
}
