/*
 * Types key sequences into a single MoneyTextView and checks the displayed text after each
 * sequence. The view keeps its state across type calls, so each expected value depends on
 * everything typed before it in the same test. JUnit creates a new instance for each test, so each
 * test starts with a fresh view.
 */
package com.altara.genshangtraveler.view;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Rules of the converter's amount field: entry limits, backspace, adding. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTextViewTest {

    private final MoneyTextView money = new MoneyTextView(RuntimeEnvironment.getApplication());

    // keys: digits, '.', '<' backspace, '+', '=', 'c' clear
    private String type(String keys) {
        for (char c : keys.toCharArray()) {
            if (c == '.') money.clickDot();
            else if (c == '<') money.delStr();
            else if (c == '+') money.clickAdd();
            else if (c == '=') money.clickEqual();
            else if (c == 'c') money.clear();
            else money.clickNum(String.valueOf(c));
        }
        return money.getText().toString();
    }

    @Test
    public void entryLimitsAndBackspace() {
        // A dot on an empty entry gets a leading zero.
        assertEquals("0.", type("."));
        assertEquals("0.5", type("5."));
        // After 0.5, typing 6 and 7 keeps only the 6, so entry stops at two decimal places.
        assertEquals("0.56", type("67"));
        // Backspacing past the last character leaves 0 rather than an empty field.
        assertEquals("0", type("<<<<"));
        assertEquals("7", type("7"));
        // After the 7 is deleted, thirteen digits are typed but only twelve are kept.
        assertEquals("123456789012", type("<1234567890123"));
        // After the backspace, the dot is refused at this length and the text stays at eleven
        // digits.
        assertEquals("12345678901", type("<."));
        assertEquals("", type("c"));
        assertEquals("3", type("=3"));
    }

    @Test
    public void addingShowsRunningSumAndEqualTotal() {
        assertEquals("12", type("12+"));
        assertEquals("3", type("3"));
        // A second + shows the running sum, 12 + 3 = 15.
        assertEquals("15", type("+"));
        assertEquals("17.5", type("2.5="));
        assertEquals("4", type("4"));
        assertEquals("0.3", type("c0.1+0.2="));
        // Trailing zeros are dropped, so 1.25 + 0.75 shows 2.
        assertEquals("2", type("c1.25+0.75="));
        // backspace right after + cancels the adding
        assertEquals("56", type("c5+<6"));
        assertEquals("56", type("="));
        // = repeated after a total keeps it
        assertEquals("9", type("c9+="));
        assertEquals("9", type("="));
    }
}
