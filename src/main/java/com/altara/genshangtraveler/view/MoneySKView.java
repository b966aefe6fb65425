/*
 * Draws a 4x4 keypad and reports taps to a MoneySKTextViewListener. KEYS lays out the grid row by
 * row; onSizeChanged turns it into one rectangle per distinct label, merging repeated labels, and
 * onDraw paints them. onTouchEvent maps each touch to a label with keyAt and tracks the pressed
 * label. A release over that same label reaches onKey, which sends digits to clickNum and the
 * other labels to clickNumAction.
 */
package com.altara.genshangtraveler.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 汇率计算的数字键盘，4x4 格子：0 占两格，= 占两行。
 */
public class MoneySKView extends View {

    public interface MoneySKTextViewListener {
        void clickNum(int num);

        void clickNumAction(MoneySKView.NumActionType actionType);
    }

    public enum NumActionType {
        DOT, BACKSPACE, ADD, EQUAL
    }

    /**
     * Repeated labels make one bigger key: "0" at indices 13 and 14 spans two columns, "=" at 11
     * and 15 spans two rows. Both drawing and keyAt read this array.
     */
    private static final String[] KEYS = {
            "1", "2", "3", "←",
            "4", "5", "6", "+",
            "7", "8", "9", "=",
            ".", "0", "0", "="};

    /**
     * Keyed by label, so each distinct label has one rectangle; insertion order fixes the drawing
     * order.
     */
    private final Map<String, RectF> keyRects = new LinkedHashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MoneySKTextViewListener listener;
    /**
     * The label under the finger since ACTION_DOWN, or null once the finger has left it.
     */
    private String pressed;

    public MoneySKView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMoneySKTextViewListener(MoneySKTextViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // 高度不固定时每行 56dp
        int height = resolveSize((int) (4 * 56 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // 同一个键的格子合并成一个矩形
        keyRects.clear();
        float cw = w / 4f, ch = h / 4f;
        for (int i = 0; i < KEYS.length; i++) {
            // Index i lies in column i % 4 and row i / 4: with w 400 and h 224, i 14 is column 2,
            // row 3, the cell (200, 168, 300, 224).
            RectF cell = new RectF(i % 4 * cw, i / 4 * ch, (i % 4 + 1) * cw, (i / 4 + 1) * ch);
            RectF rect = keyRects.get(KEYS[i]);
            if (rect == null) {
                keyRects.put(KEYS[i], cell);
            } else {
                // union grows the rectangle stored first for the label in place: "0" ends as (100,
                // 168, 300, 224).
                rect.union(cell);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        paint.setTextSize(getHeight() / 10f);
        // ascent is negative and descent positive, so subtracting their mean from centerY centers
        // the text vertically.
        float textOffset = (paint.ascent() + paint.descent()) / 2;
        for (Map.Entry<String, RectF> entry : keyRects.entrySet()) {
            RectF rect = entry.getValue();
            if (entry.getKey().equals(pressed)) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFE0E0E0);
                canvas.drawRect(rect, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFFC7C7C7);
            canvas.drawRect(rect, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            canvas.drawText(entry.getKey(), rect.centerX(), rect.centerY() - textOffset, paint);
        }
    }

    private String keyAt(float x, float y) {
        // Scaling by 4 and truncating gives the cell. x equal to the width gives column 4, which
        // the check rejects. x of -10 on a 400px view truncates to column 0, which is why negative
        // coordinates are tested separately.
        int col = (int) (x * 4 / getWidth());
        int row = (int) (y * 4 / getHeight());
        if (x < 0 || y < 0 || col > 3 || row > 3) {
            return null;
        }
        return KEYS[row * 4 + col];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // key is null outside the view; returning true always keeps the move and up events of the
        // gesture coming.
        String key = keyAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = key;
                break;
            case MotionEvent.ACTION_MOVE:
                // Sliding onto another key clears the press for good, since only ACTION_DOWN sets
                // it again; returning to the first key sends nothing.
                if (pressed != null && !pressed.equals(key)) {
                    pressed = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Both "0" cells map to "0", so sliding between them and releasing still counts as
                // a tap.
                if (pressed != null && pressed.equals(key)) {
                    onKey(key);
                }
                pressed = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = null;
                break;
        }
        // The view redraws after every event so the grey highlight follows pressed.
        invalidate();
        return true;
    }

    private void onKey(String key) {
        if (listener == null) {
            return;
        }
        switch (key) {
            case ".":
                listener.clickNumAction(NumActionType.DOT);
                break;
            case "←":
                listener.clickNumAction(NumActionType.BACKSPACE);
                break;
            case "+":
                listener.clickNumAction(NumActionType.ADD);
                break;
            case "=":
                listener.clickNumAction(NumActionType.EQUAL);
                break;
            default:
                // Only the labels "0" to "9" reach this branch, so parseInt always succeeds.
                listener.clickNum(Integer.parseInt(key));
                break;
        }
    }
}
