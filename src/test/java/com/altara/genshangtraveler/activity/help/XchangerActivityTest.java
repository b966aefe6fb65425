/*
 * Drives XchangerActivity, the currency converter, and AddCurrencyActivity, the screen for
 * choosing its currencies, through real touches and clicks. The converter is kept in an
 * ActivityController so it can be paused and stopped while the add screen runs, then restarted and
 * resumed as if the user came back. Amounts are entered with keys(), which taps the keypad grid at
 * cell centres. They are read back with codes() and amounts(), which skip hidden rows. The tests
 * cover conversion and rounding, the keypad's sum keys, the limit of two to four currencies,
 * keeping the choice, a comma locale and a failed load.
 */
package com.altara.genshangtraveler.activity.help;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.TestServer;
import com.altara.genshangtraveler.bean.xchanger.NationDictionaryEntity;
import com.altara.genshangtraveler.common.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the currency converter, its keypad and choosing 2 to 4 currencies. */
@RunWith(RobolectricTestRunner.class)
public class XchangerActivityTest {

    /**
     * The three arrays are parallel: index i gives the row, the code label and the amount label of
     * the i-th currency slot, and codes() and amounts() walk them together.
     */
    private static final int[] ROWS = {R.id.itemRl1, R.id.itemRl2, R.id.itemRl3, R.id.itemRl4};
    private static final int[] CODES = {R.id.locale1, R.id.locale2, R.id.locale3, R.id.locale4};
    private static final int[] AMOUNTS = {R.id.moneyNum1, R.id.moneyNum2, R.id.moneyNum3, R.id.moneyNum4};

    @Before
    public void setUp() {
        TestServer.reset();
        TestServer.login("13800138000");
    }

    @Test
    public void convertsAndFollowsTheChosenCurrencies() {
        // The controller is kept so the converter can be paused, stopped, restarted and resumed
        // around the add screen.
        ActivityController<XchangerActivity> controller = Robolectric.buildActivity(XchangerActivity.class).setup();
        XchangerActivity x = controller.get();
        // nothing saved: the server's default currencies
        assertEquals(Arrays.asList("CNY", "USD", "JPY", "EUR"), codes(x));
        assertEquals("美元", ((TextView) x.findViewById(R.id.money2)).getText().toString());
        keys(x, "100");
        // Typing 100 in the CNY row gives 13.75 USD, 2160.00 JPY and 13.02 EUR, which are rates of
        // 0.1375, 21.6 and 0.1302 per yuan.
        assertEquals(Arrays.asList("100", "13.75", "2160.00", "13.02"), amounts(x));
        // Clicking the second row makes USD the input row. 10 / 0.1375 = 72.727 gives 72.73 CNY,
        // times 21.6 gives 1570.91 JPY, and times 0.1302 gives 9.47 EUR.
        x.findViewById(R.id.itemRl2).performClick();
        keys(x, "10");
        assertEquals(Arrays.asList("72.73", "10", "1570.91", "9.47"), amounts(x));

        AddCurrencyActivity add = openAdd(controller);
        ListView list = list(add);
        // the hot header on top, then every currency; the shown ones are checked
        assertEquals("热门货币", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title)).getText().toString());
        // Rows 1 to 4 repeat the shown currencies in their shown order.
        for (int i = 1; i <= 4; i++) {
            assertEquals(Arrays.asList("CNY", "USD", "JPY", "EUR").get(i - 1), ((NationDictionaryEntity) list.getAdapter().getItem(i)).getCode());
        }
        int all = 0;
        // From row 5 on, only NationDictionaryEntity rows are counted, so the list's other rows do
        // not add to the nine.
        for (int i = 5; i < list.getAdapter().getCount(); i++) {
            all += list.getAdapter().getItem(i) instanceof NationDictionaryEntity ? 1 : 0;
        }
        assertEquals(9, all);
        assertTrue(checked(list, "EUR"));
        assertFalse(checked(list, "HKD"));

        // With four currencies already checked, a fifth tap gives the most_add_currency toast and
        // leaves HKD unchecked.
        assertEquals(add.getString(R.string.most_add_currency), tap(list, "HKD"));
        assertFalse(checked(list, "HKD"));
        // Unchecking USD, JPY and EUR leaves only CNY, and confirming then gives the
        // least_add_currency toast without finishing.
        tap(list, "USD");
        tap(list, "JPY");
        tap(list, "EUR");
        assertEquals(add.getString(R.string.least_add_currency), confirm(add));
        assertFalse(add.isFinishing());
        // Checking HKD and GBP brings the choice to three, so this confirm finishes the add
        // screen.
        tap(list, "HKD");
        tap(list, "GBP");
        assertTrue(checked(list, "GBP"));
        confirm(add);
        assertTrue(add.isFinishing());

        // openAdd left the converter stopped, so restart().resume() brings it back the way
        // returning from the add screen would.
        controller.restart().resume();
        assertEquals(Arrays.asList("CNY", "HKD", "GBP"), codes(x));
        keys(x, "100");
        // 100 yuan at 1.071 HKD and 0.109 GBP per yuan.
        assertEquals(Arrays.asList("100", "107.10", "10.90"), amounts(x));
        x.findViewById(R.id.bar_logo).performClick();
        assertTrue(x.isFinishing());
        // The back button stores the choice as codes each followed by a comma, the last one
        // included.
        assertEquals("CNY,HKD,GBP,", x.getSharedPreferences("imdata", Context.MODE_PRIVATE).getString("moneykey", null));

        // the next start asks the server for the kept choice
        XchangerActivity next = Robolectric.buildActivity(XchangerActivity.class).setup().get();
        assertEquals(Arrays.asList("CNY", "HKD", "GBP"), codes(next));
    }

    @Test
    public void rateRuleFormatsTheOtherRows() {
        XchangerActivity x = Robolectric.buildActivity(XchangerActivity.class).setup().get();
        codes(x); // waits for the rates
        // zero shows 0.00, amounts below one keep their 0, the input row stays as typed
        keys(x, ".");
        // A lone "." shows as "0." in the input row, while the other rows show 0.00.
        assertEquals(Arrays.asList("0.", "0.00", "0.00", "0.00"), amounts(x));
        keys(x, "5");
        // 0.5 yuan gives 0.06875, rounded to 0.07 USD, then 10.80 JPY, and 0.0651, rounded to 0.07
        // EUR.
        assertEquals(Arrays.asList("0.5", "0.07", "10.80", "0.07"), amounts(x));
        // the keypad's + and = convert the running sum
        keys(x, "+1");
        // After "+", the input row shows only the new operand "1", and the other rows convert that
        // 1 alone.
        assertEquals(Arrays.asList("1", "0.14", "21.60", "0.13"), amounts(x));
        keys(x, "=");
        // "=" shows the sum 0.5 + 1 = 1.5, which converts to 0.20625, rounded to 0.21, then 32.40,
        // and 0.1953, rounded to 0.20.
        assertEquals(Arrays.asList("1.5", "0.21", "32.40", "0.20"), amounts(x));
        keys(x, "<");
        // Backspace drops the last character of "1.5", and "1." converts as 1.
        assertEquals(Arrays.asList("1.", "0.14", "21.60", "0.13"), amounts(x));
    }

    @Test
    public void backFromAddingRebuildsOnlyAChangedChoice() {
        ActivityController<XchangerActivity> controller = Robolectric.buildActivity(XchangerActivity.class).setup();
        XchangerActivity x = controller.get();
        codes(x); // waits for the rates
        keys(x, "100");
        // cancelled: rows and amounts stay
        AddCurrencyActivity add = openAdd(controller);
        tap(list(add), "EUR");
        // Cancelling after unchecking EUR must leave both the rows and the typed amounts as they
        // were.
        add.findViewById(R.id.bar_left_title_cancle).performClick();
        controller.restart().resume();
        assertEquals(Arrays.asList("100", "13.75", "2160.00", "13.02"), amounts(x));
        add = openAdd(controller);
        tap(list(add), "EUR");
        confirm(add);
        controller.restart().resume();
        // A confirmed change rebuilds the rows, here three of them, and clears every amount.
        assertEquals(Arrays.asList("CNY", "USD", "JPY"), codes(x));
        assertEquals(Arrays.asList("", "", ""), amounts(x));
        // back to the first choice
        add = openAdd(controller);
        tap(list(add), "EUR");
        confirm(add);
        controller.restart().resume();
        // Re-adding EUR puts it back at the end, which restores the first order.
        assertEquals(Arrays.asList("CNY", "USD", "JPY", "EUR"), codes(x));
    }

    @Test
    public void convertsUnderACommaLocaleAndAFailedLoadEnds() {
        Locale locale = Locale.getDefault();
        // Germany's decimal separator is a comma, yet the amounts must keep their dots. The old
        // default is restored in finally so later tests in the same JVM are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            XchangerActivity x = Robolectric.buildActivity(XchangerActivity.class).setup().get();
            codes(x); // waits for the rates
            keys(x, "100");
            assertEquals(Arrays.asList("100", "13.75", "2160.00", "13.02"), amounts(x));
        } finally {
            Locale.setDefault(locale);
        }
        // no answer: the dialog stops and the network error shows
        TestServer.get().setDown(true);
        ShadowToast.reset();
        XchangerActivity failed = Robolectric.buildActivity(XchangerActivity.class).setup().get();
        TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(failed.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertFalse(Constant.LOADING_DIALOG_ISSHOW);
    }

    private static AddCurrencyActivity openAdd(ActivityController<XchangerActivity> controller) {
        // The add screen must be started by the bar's right image. The converter is then paused
        // and stopped as a covering activity would leave it, so that callers can call
        // restart().resume() on it afterwards.
        controller.get().findViewById(R.id.bar_right_img).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AddCurrencyActivity.class.getName(), intent.getComponent().getClassName());
        controller.pause().stop();
        // The add screen is built from the recorded Intent, so it receives whatever extras the
        // converter put in.
        return Robolectric.buildActivity(AddCurrencyActivity.class, intent).setup().get();
    }

    // the currency list, once loaded
    private static ListView list(AddCurrencyActivity add) {
        // The list is the first child of the indexListView container, and it is returned only once
        // its adapter has rows.
        ListView list = (ListView) ((ViewGroup) add.findViewById(R.id.indexListView)).getChildAt(0);
        TestServer.idleUntil(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    // the shown currency codes, once the rates have arrived
    private static List<String> codes(XchangerActivity x) {
        // Only codes() waits, so callers call it before keys() or amounts(), as the tests do with
        // codes(x).
        TestServer.idleUntil(() -> ((TextView) x.findViewById(R.id.locale1)).length() > 0);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Hidden slots are skipped, so a choice of three currencies yields three codes.
            if (x.findViewById(ROWS[i]).getVisibility() == View.VISIBLE) {
                codes.add(((TextView) x.findViewById(CODES[i])).getText().toString());
            }
        }
        return codes;
    }

    private static List<String> amounts(XchangerActivity x) {
        List<String> amounts = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            if (x.findViewById(ROWS[i]).getVisibility() == View.VISIBLE) {
                amounts.add(((TextView) x.findViewById(AMOUNTS[i])).getText().toString());
            }
        }
        return amounts;
    }

    // touches the keypad's keys at their centres; '<' is backspace
    private static void keys(XchangerActivity x, String keys) {
        View pad = x.findViewById(R.id.digitKeyboard);
        // The pad must already be laid out with a nonzero size, or every touch would land at 0,0.
        assertTrue(pad.getWidth() > 0 && pad.getHeight() > 0);
        for (char c : keys.toCharArray()) {
            // The string lays out the 4-column key grid row by row: 1 2 3 <, 4 5 6 +, 7 8 9 =,
            // then . and 0, so only these characters can be keyed.
            int at = "123<456+789=.0".indexOf(c);
            // '0' is at index 13, which is column 13 % 4 = 1 and row 13 / 4 = 3, so it is touched
            // at 1.5/4 of the width and 3.5/4 of the height.
            float px = (at % 4 + 0.5f) * pad.getWidth() / 4, py = (at / 4 + 0.5f) * pad.getHeight() / 4;
            long now = SystemClock.uptimeMillis();
            // A down and an up at the same point, 50 ms apart, make one tap.
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
        }
    }

    private static int position(ListView list, String code) {
        // The scan runs from the end, so a hot currency resolves to its row in the full list
        // rather than to its repeat in rows 1 to 4. A code that is absent fails the test, with the
        // code as the message.
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof NationDictionaryEntity && code.equals(((NationDictionaryEntity) row).getCode())) {
                return i;
            }
        }
        throw new AssertionError(code);
    }

    private static boolean checked(ListView list, String code) {
        // A fresh row view is built for that position, and its check mark is read from it rather
        // than from a row on screen.
        View row = list.getAdapter().getView(position(list, code), null, list);
        return row.findViewById(R.id.currencyChecked).getVisibility() == View.VISIBLE;
    }

    // taps a currency row; returns the toast it gives, if any
    private static String tap(ListView list, String code) {
        // The toast is reset first, so a null return means this tap made no toast.
        ShadowToast.reset();
        int pos = position(list, code);
        // The position is passed as the row id as well.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String confirm(AddCurrencyActivity add) {
        ShadowToast.reset();
        add.findViewById(R.id.bar_right_title).performClick();
        return ShadowToast.getTextOfLatestToast();
    }
}
