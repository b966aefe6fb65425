/*
 * Supplies a wheel with the consecutive integers minValue..maxValue as centered, single-line
 * TextViews, reusing any TextView passed back as convertView. Item index i shows minValue + i,
 * optionally formatted with String.format and followed by the label. Changing the label notifies
 * registered observers, so an attached wheel rebuilds its items.
 */
package com.altara.genshangtraveler.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数字滚轮的适配器：min 到 max 的整数，可以指定格式（如 "%02d"），每项后面加上 label。
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private final Context context;
    private final int minValue;
    private final int maxValue;
    private final String format;
    private String label;
    private final DataSetObservable observable = new DataSetObservable();

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label;
        // Observers run immediately, so an attached wheel resets its items and shows the new label
        // on its next draw.
        observable.notifyChanged();
    }

    @Override
    public int getItemsCount() {
        // Both bounds are inclusive: 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Indexes outside the range return null, which the wheel skips.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView textView = getTextView(convertView);
        int value = minValue + index;
        // Example: min 0, format "%02d" and label "m" turn index 5 into "05m".
        String text = format == null ? Integer.toString(value) : String.format(format, value);
        textView.setText(label == null ? text : text + label);
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Used for blank rows. Only the text is cleared, so a reused view keeps its styling.
        TextView textView = getTextView(convertView);
        textView.setText("");
        return textView;
    }

    private TextView getTextView(View convertView) {
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(0xFF333333);
        // one line, laid out in the item's width (a single-line TextView lays centred text far
        // to the right until it is attached, and the wheel draws its items unattached)
        textView.setMaxLines(1);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        // The vertical padding, 10dp on each side, is part of the item height the wheel measures
        // from the first item.
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
