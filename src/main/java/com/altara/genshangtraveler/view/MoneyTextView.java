/*
 * Holds an amount typed on a calculator-style keypad and supports chained addition. Digit, dot and
 * delete keys edit the shown text, + stores the shown value in addend, and = adds addend to the
 * current entry. The fresh flag, set after + or =, makes the next digit or dot start a new number
 * instead of appending. show() clears that flag on each text change. Sums use BigDecimal and are
 * rounded to two decimals before they are shown.
 */
package com.altara.genshangtraveler.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 汇率计算的金额显示，支持加法。显示的内容始终可以解析为 double（清空后除外）。
 */
public class MoneyTextView extends TextView {

    private static final int MAX_LENGTH = 12;

    // 按下 + 后保存的第一个加数
    private BigDecimal addend;
    // 下一次输入开始一个新数（按下 + 或 = 之后）
    private boolean fresh;

    public MoneyTextView(Context context) {
        super(context);
    }

    public MoneyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void clear() {
        addend = null;
        fresh = false;
        setText("");
    }

    /**
     * A lone "0" is replaced rather than extended, so 0 then 5 shows 5, not 05. Input stops once
     * two decimals are present or the text reaches MAX_LENGTH.
     */
    public void clickNum(String num) {
        String s = fresh ? "" : getText().toString();
        if (s.equals("0")) {
            s = "";
        }
        int dot = s.indexOf('.');
        // 最多两位小数
        if (dot >= 0 && s.length() - dot > 2 || s.length() >= MAX_LENGTH) {
            return;
        }
        show(s + num);
    }

    public void clickDot() {
        String s = fresh ? "" : getText().toString();
        // Requiring one character less than MAX_LENGTH leaves room after the dot for at least one
        // digit. An empty entry becomes "0.".
        if (s.indexOf('.') >= 0 || s.length() >= MAX_LENGTH - 1) {
            return;
        }
        show((s.length() == 0 ? "0" : s) + ".");
    }

    // 删除最后一位，删完显示 0；刚按过 + 时取消这次加法
    public void delStr() {
        if (fresh && addend != null) {
            addend = null;
            fresh = false;
            return;
        }
        String s = getText().toString();
        show(s.length() > 1 ? s.substring(0, s.length() - 1) : "0");
    }

    // 连续相加时先显示前面的和
    public void clickAdd() {
        BigDecimal value = value();
        // Example: 1 + 2 + shows 3 and keeps 3 as the addend. Pressing + again right after + only
        // re-reads the shown value.
        if (addend != null && !fresh) {
            value = addend.add(value);
            show(format(value));
        }
        addend = value;
        fresh = true;
    }

    public void clickEqual() {
        if (addend == null) {
            return;
        }
        // When = follows + directly, the addend alone is the result, so 5 + = shows 5.
        BigDecimal sum = fresh ? addend : addend.add(value());
        addend = null;
        show(format(sum));
        fresh = true;
    }

    private void show(String text) {
        fresh = false;
        setText(text);
    }

    private BigDecimal value() {
        try {
            return new BigDecimal(getText().toString());
        } catch (NumberFormatException e) {
            // 空串等无法解析的内容按 0 算
            return BigDecimal.ZERO;
        }
    }

    private static String format(BigDecimal value) {
        String s = value.setScale(2, RoundingMode.HALF_UP).toPlainString();
        // 去掉小数末尾的 0，如 1.50 -> 1.5，2.00 -> 2
        return s.replaceAll("\\.?0+$", "");
    }
}
