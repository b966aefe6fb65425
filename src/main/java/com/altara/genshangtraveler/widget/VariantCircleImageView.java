/*
 * A compound LinearLayout that inflates a fixed layout of seven CircleTextImageView children and
 * shows one, two, three or four of them depending on a count. Four of the circles sit in the top
 * and bottom rows, two in a separate row, and one stands alone. The attribute constructor reads
 * each circle's text, text color, text size and fill color from the CustomVariantCircleImage
 * styleable. It then inflates the layout, finds the children, applies the count and pushes the
 * values onto every child, hidden or not. Each circle's values are mirrored in fields, so a getter
 * returns whatever its setter or the XML attribute last supplied.
 */
package com.altara.genshangtraveler.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.altara.genshangtraveler.R;

/**
 *
 * - 代表一个可变的CircleImageView
 * - 可以聚合1-4个CircleImageView
 */

public class VariantCircleImageView extends LinearLayout {

    /**
     * Number of visible circles; defaults to 4 when the attribute is absent. Only 1 to 4 change
     * the layout (see setViewVisibility).
     */
    private int num;

    /**
     * Values for the top-left circle, shown in arrangements 3 and 4. Colors default to
     * Color.TRANSPARENT, text to null when the attribute is missing, and size to 10 pixels.
     */
    private int topLeftFillColor;
    private int topLeftTextColor;
    private String topLeftText;
    private int topLeftTextSize;

    /**
     * Top-right circle; shown only in arrangement 4, since arrangement 3 hides it inside an
     * otherwise visible top row.
     */
    private int topRightFillColor;
    private int topRightTextColor;
    private String topRightText;
    private int topRightTextSize;

    /**
     * Bottom-left circle, visible in arrangements 3 and 4.
     */
    private int bottomLeftFillColor;
    private int bottomLeftTextColor;
    private String bottomLeftText;
    private int bottomLeftTextSize;

    /**
     * Bottom-right circle, visible in arrangements 3 and 4.
     */
    private int bottomRightFillColor;
    private int bottomRightTextColor;
    private String bottomRightText;
    private int bottomRightTextSize;

    /**
     * Left circle of the two-circle row, visible only when the count is 2.
     */
    private int twoLeftFillColor;
    private int twoLeftTextColor;
    private String twoLeftText;
    private int twoLeftTextSize;

    /**
     * Right circle of the two-circle row, visible only when the count is 2.
     */
    private int twoRightFillColor;
    private int twoRightTextColor;
    private String twoRightText;
    private int twoRightTextSize;

    /**
     * The single circle used when the count is 1; unlike the others, its default text size is 14
     * pixels rather than 10.
     */
    private int oneFillColor;
    private int oneTextColor;
    private String oneText;
    private int oneTextSize;

    /**
     * Row containers that setViewVisibility hides or shows as a whole; they are looked up after
     * inflation and are null before it.
     */
    private RelativeLayout bottom_layout;
    private RelativeLayout top_layout;
    private RelativeLayout two_layout;

    /**
     * Child circles found in the inflated layout; setters write through to them, so they must be
     * non-null, which the constructor guarantees.
     */
    private CircleTextImageView topLeft;
    private CircleTextImageView topRight;
    private CircleTextImageView bottomLeft;
    private CircleTextImageView bottomRight;
    private CircleTextImageView twoLeft;
    private CircleTextImageView twoRight;
    private CircleTextImageView one;

    /**
     * Goes through the attribute constructor with no attributes, which inflates the layout and looks
     * up the child views that the setters and setViewVisibility need.
     */
    public VariantCircleImageView(Context context){
        this(context, null);
    }

    public VariantCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Any attribute absent from attrs falls back to the default given in the matching call
        // below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomVariantCircleImage);

        num = a.getInt(R.styleable.CustomVariantCircleImage_num, 4);

        topLeftFillColor = a.getColor(R.styleable.CustomVariantCircleImage_topLeftFillColor, Color.TRANSPARENT);
        topLeftTextColor = a.getColor(R.styleable.CustomVariantCircleImage_topLeftTextColor, Color.TRANSPARENT);
        topLeftText = a.getString(R.styleable.CustomVariantCircleImage_topLeftText);
        topLeftTextSize = a.getDimensionPixelSize(R.styleable.CustomVariantCircleImage_topLeftTextSize,  10);

        topRightFillColor = a.getColor(R.styleable.CustomVariantCircleImage_topRightFillColor, Color.TRANSPARENT);
        topRightTextColor = a.getColor(R.styleable.CustomVariantCircleImage_topRightTextColor, Color.TRANSPARENT);
        topRightText = a.getString(R.styleable.CustomVariantCircleImage_topRightText);
        topRightTextSize = a.getDimensionPixelSize(R.styleable.CustomVariantCircleImage_topRightTextSize,  10);

        bottomLeftFillColor = a.getColor(R.styleable.CustomVariantCircleImage_bottomLeftFillColor, Color.TRANSPARENT);
        bottomLeftTextColor = a.getColor(R.styleable.CustomVariantCircleImage_bottomLeftTextColor, Color.TRANSPARENT);
        bottomLeftText = a.getString(R.styleable.CustomVariantCircleImage_bottomLeftText);
        bottomLeftTextSize = a.getDimensionPixelSize(R.styleable.CustomVariantCircleImage_bottomLeftTextSize,  10);

        bottomRightFillColor = a.getColor(R.styleable.CustomVariantCircleImage_bottomRightFillColor, Color.TRANSPARENT);
        bottomRightTextColor = a.getColor(R.styleable.CustomVariantCircleImage_bottomRightTextColor, Color.TRANSPARENT);
        bottomRightText = a.getString(R.styleable.CustomVariantCircleImage_bottomRightText);
        bottomRightTextSize = a.getDimensionPixelSize(R.styleable.CustomVariantCircleImage_bottomRightTextSize,  10);

        twoLeftFillColor = a.getColor(R.styleable.CustomVariantCircleImage_twoLeftFillColor, Color.TRANSPARENT);
        twoLeftTextColor = a.getColor(R.styleable.CustomVariantCircleImage_twoLeftTextColor, Color.TRANSPARENT);
        twoLeftText = a.getString(R.styleable.CustomVariantCircleImage_twoLeftText);
        twoLeftTextSize = a.getDimensionPixelSize(R.styleable.CustomVariantCircleImage_twoLeftTextSize,  10);

        twoRightFillColor = a.getColor(R.styleable.CustomVariantCircleImage_twoRightFillColor, Color.TRANSPARENT);
        twoRightTextColor = a.getColor(R.styleable.CustomVariantCircleImage_twoRightTextColor, Color.TRANSPARENT);
        twoRightText = a.getString(R.styleable.CustomVariantCircleImage_twoRightText);
        twoRightTextSize = a.getDimensionPixelSize(R.styleable.CustomVariantCircleImage_twoRightTextSize,  10);

        oneFillColor = a.getColor(R.styleable.CustomVariantCircleImage_oneFillColor, Color.TRANSPARENT);
        oneTextColor = a.getColor(R.styleable.CustomVariantCircleImage_oneTextColor, Color.TRANSPARENT);
        oneText = a.getString(R.styleable.CustomVariantCircleImage_oneText);
        oneTextSize = a.getDimensionPixelSize(R.styleable.CustomVariantCircleImage_oneTextSize,  14);
        // Every value is read before the TypedArray is recycled, because a recycled TypedArray
        // must not be read again.
        a.recycle();

        // Passing this as the root attaches the inflated views as children of this LinearLayout,
        // which is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_variantcircle_imageview, this);

        bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
        top_layout  = (RelativeLayout) findViewById(R.id.top_layout);
        two_layout  = (RelativeLayout) findViewById(R.id.two_layout);

        topLeft = (CircleTextImageView) findViewById(R.id.top_left);
        topRight = (CircleTextImageView) findViewById(R.id.top_right);
        bottomLeft = (CircleTextImageView) findViewById(R.id.bottom_left);
        bottomRight = (CircleTextImageView) findViewById(R.id.bottom_right);
        twoLeft = (CircleTextImageView) findViewById(R.id.two_left);
        twoRight = (CircleTextImageView) findViewById(R.id.two_right);
        one = (CircleTextImageView) findViewById(R.id.one);

        // The count is applied before the circles are styled, but styling below covers all seven
        // children regardless of visibility, so a later setNum reveals circles that already carry
        // their XML values.
        setViewVisibility(num);

        // Each circle receives text color, text, text size and fill color straight from the fields
        // read above, so the fields and the views start out equal.
        topLeft.setTextColor(topLeftTextColor);
        topLeft.setText(topLeftText);
        topLeft.setTextSize(topLeftTextSize);
        topLeft.setFillColor(topLeftFillColor);

        topRight.setTextColor(topRightTextColor);
        topRight.setText(topRightText);
        topRight.setTextSize(topRightTextSize);
        topRight.setFillColor(topRightFillColor);

        bottomLeft.setTextColor(bottomLeftTextColor);
        bottomLeft.setText(bottomLeftText);
        bottomLeft.setTextSize(bottomLeftTextSize);
        bottomLeft.setFillColor(bottomLeftFillColor);

        bottomRight.setTextColor(bottomRightTextColor);
        bottomRight.setText(bottomRightText);
        bottomRight.setTextSize(bottomRightTextSize);
        bottomRight.setFillColor(bottomRightFillColor);

        twoLeft.setTextColor(twoLeftTextColor);
        twoLeft.setText(twoLeftText);
        twoLeft.setTextSize(twoLeftTextSize);
        twoLeft.setFillColor(twoLeftFillColor);

        twoRight.setTextColor(twoRightTextColor);
        twoRight.setText(twoRightText);
        twoRight.setTextSize(twoRightTextSize);
        twoRight.setFillColor(twoRightFillColor);

        one.setTextColor(oneTextColor);
        one.setText(oneText);
        one.setTextSize(oneTextSize);
        one.setFillColor(oneFillColor);
    }

    /**
     * Keeps the stored count and the visible arrangement in step; e.g. setNum(2) records 2 and
     * shows only the two-circle row.
     */
    public void setNum(int num){
        this.num = num;
        setViewVisibility(num);
    }

    /**
     * Hides everything outside the chosen arrangement, so moving from any count to any other
     * leaves exactly one arrangement showing. Any value other than 1 to 4, such as 0 or 5, falls
     * to default and leaves every visibility as it was. Calling this directly, rather than through
     * setNum, leaves the num field unchanged.
     */
    public void setViewVisibility(int num){
        switch (num){
            // Count 1 hides all three rows and shows only the lone circle; topRight's own
            // visibility is left as it was, since its row is hidden anyway.
            case 1:
                two_layout.setVisibility(View.GONE);
                top_layout.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.GONE);
                one.setVisibility(View.VISIBLE);
                break;
            case 2:
                two_layout.setVisibility(View.VISIBLE);
                top_layout.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.GONE);
                one.setVisibility(View.GONE);
                break;
            // Count 3 shows both four-circle rows but hides topRight, leaving topLeft, bottomLeft
            // and bottomRight visible.
            case 3:
                two_layout.setVisibility(View.GONE);
                top_layout.setVisibility(View.VISIBLE);
                bottom_layout.setVisibility(View.VISIBLE);
                one.setVisibility(View.GONE);
                topRight.setVisibility(View.GONE);
                break;
            // Count 4 sets topRight back to VISIBLE; without this line, a change from 3 to 4 would
            // still show only three circles.
            case 4:
                two_layout.setVisibility(View.GONE);
                top_layout.setVisibility(View.VISIBLE);
                bottom_layout.setVisibility(View.VISIBLE);
                one.setVisibility(View.GONE);
                topRight.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * Resolves the string resource and delegates to the String overload so the field and the view
     * get the same text; an unknown id makes getString throw Resources.NotFoundException.
     */
    public void setTopLeftText (@StringRes int TextResId) {
       setTopLeftText(getResources().getString(TextResId));
    }

    /**
     * The text is stored as given, null included, which matches what the constructor stores when
     * the text attribute is absent.
     */
    public void setTopLeftText(String textString) {
        topLeftText = textString;
        topLeft.setText(topLeftText);
    }

    public int getTopLeftTextColor() {
        return topLeftTextColor;
    }
    /**
     * Unlike the fill-color setter, this always forwards to the child, even when the color is
     * unchanged.
     */
    public void setTopLeftTextColor(@ColorInt int mTextColor) {
        this.topLeftTextColor = mTextColor;
        topLeft.setTextColor(mTextColor);
    }

    public int getTopLeftTextSize() {
        return topLeftTextSize;
    }

    /**
     * The int is stored and forwarded unchanged; the constructor supplies a pixel size from
     * getDimensionPixelSize, so callers that want consistent getter values should pass the same
     * kind of number.
     */
    public void setTopLeftTextSize(int textSize){
        this.topLeftTextSize = textSize;
        topLeft.setTextSize(textSize);
    }

    public int getTopLeftFillColor() {
        return topLeftFillColor;
    }
    /**
     * The child is updated only when the color differs from the stored one; e.g. setting
     * Color.TRANSPARENT on a circle still at its default makes no call on the child.
     */
    public void setTopLeftFillColor(@ColorInt int fillColor) {
        if (fillColor != topLeftFillColor) {
            topLeftFillColor = fillColor;
            topLeft.setFillColor(fillColor);
        }
    }




    /**
     * Same resource-to-String path as the top-left setter; the text is kept even while topRight is
     * hidden by count 3.
     */
    public void setTopRightText (@StringRes int TextResId) {
        setTopRightText(getResources().getString(TextResId));
    }

    public void setTopRightText(String textString) {
        topRightText = textString;
        topRight.setText(topRightText);
    }

    public int getTopRightTextColor() {
        return topRightTextColor;
    }
    /**
     * Always forwards the color to topRight, whether or not that circle is currently visible.
     */
    public void setTopRightTextColor(@ColorInt int mTextColor) {
        this.topRightTextColor = mTextColor;
        topRight.setTextColor(mTextColor);
    }

    public int getTopRightTextSize() {
        return topRightTextSize;
    }

    public void setTopRightTextSize(int textSize){
        this.topRightTextSize = textSize;
        topRight.setTextSize(textSize);
    }

    public int getTopRightFillColor() {
        return topRightFillColor;
    }
    /**
     * Skips the child call when the color matches the stored topRightFillColor.
     */
    public void setTopRightFillColor(@ColorInt int fillColor) {
        if (fillColor != topRightFillColor) {
            topRightFillColor = fillColor;
            topRight.setFillColor(fillColor);
        }
    }


    /**
     * Resolves the resource, then stores and applies the text through the String overload.
     */
    public void setBottomLeftText (@StringRes int TextResId) {
        setBottomLeftText(getResources().getString(TextResId));
    }

    public void setBottomLeftText(String textString) {
        bottomLeftText = textString;
        bottomLeft.setText(bottomLeftText);
    }

    public int getBottomLeftTextColor() {
        return bottomLeftTextColor;
    }
    /**
     * Stores and forwards the color to bottomLeft unconditionally.
     */
    public void setBottomLeftTextColor(@ColorInt int mTextColor) {
        this.bottomLeftTextColor = mTextColor;
        bottomLeft.setTextColor(mTextColor);
    }

    public int getBottomLeftTextSize() {
        return bottomLeftTextSize;
    }

    public void setBottomLeftTextSize(int textSize){
        this.bottomLeftTextSize = textSize;
        bottomLeft.setTextSize(textSize);
    }

    public int getBottomLeftFillColor() {
        return bottomLeftFillColor;
    }
    /**
     * Repeating the current bottom-left fill color is a no-op.
     */
    public void setBottomLeftFillColor(@ColorInt int fillColor) {
        if (fillColor != bottomLeftFillColor) {
            bottomLeftFillColor = fillColor;
            bottomLeft.setFillColor(fillColor);
        }
    }



    /**
     * Resource lookup followed by the String overload, keeping bottomRightText and the view in
     * step.
     */
    public void setBottomRightText (@StringRes int TextResId) {
        setBottomRightText(getResources().getString(TextResId));
    }

    public void setBottomRightText(String textString) {
        bottomRightText = textString;
        bottomRight.setText(bottomRightText);
    }

    public int getBottomRightTextColor() {
        return bottomRightTextColor;
    }
    public void setBottomRightTextColor(@ColorInt int mTextColor) {
        this.bottomRightTextColor = mTextColor;
        bottomRight.setTextColor(mTextColor);
    }

    public int getBottomRightTextSize() {
        return bottomRightTextSize;
    }

    /**
     * The size is stored as given; getBottomRightTextSize returns exactly this int.
     */
    public void setBottomRightTextSize(int textSize){
        this.bottomRightTextSize = textSize;
        bottomRight.setTextSize(textSize);
    }

    public int getBottomRightFillColor() {
        return bottomRightFillColor;
    }
    /**
     * Updates bottomRight only when the fill color actually changes.
     */
    public void setBottomRightFillColor(@ColorInt int fillColor) {
        if (fillColor != bottomRightFillColor) {
            bottomRightFillColor = fillColor;
            bottomRight.setFillColor(fillColor);
        }
    }


    /**
     * The two-row texts can be set at any count; they show once the count becomes 2.
     */
    public void setTwoLeftText (@StringRes int TextResId) {
        setTwoLeftText(getResources().getString(TextResId));
    }

    public void setTwoLeftText(String textString) {
        twoLeftText = textString;
        twoLeft.setText(twoLeftText);
    }

    public int getTwoLeftTextColor() {
        return twoLeftTextColor;
    }
    public void setTwoLeftTextColor(@ColorInt int mTextColor) {
        this.twoLeftTextColor = mTextColor;
        twoLeft.setTextColor(mTextColor);
    }

    public int getTwoLeftTextSize() {
        return twoLeftTextSize;
    }

    /**
     * Stores and forwards the size to twoLeft without any range check.
     */
    public void setTwoLeftTextSize(int textSize){
        this.twoLeftTextSize = textSize;
        twoLeft.setTextSize(textSize);
    }

    public int getTwoLeftFillColor() {
        return twoLeftFillColor;
    }
    /**
     * Fill changes reach twoLeft only when they differ from twoLeftFillColor.
     */
    public void setTwoLeftFillColor(@ColorInt int fillColor) {
        if (fillColor != twoLeftFillColor) {
            twoLeftFillColor = fillColor;
            twoLeft.setFillColor(fillColor);
        }
    }




    /**
     * Resolves the resource, then delegates so twoRightText matches what twoRight shows.
     */
    public void setTwoRightText (@StringRes int TextResId) {
        setTwoRightText(getResources().getString(TextResId));
    }

    public void setTwoRightText(String textString) {
        twoRightText = textString;
        twoRight.setText(twoRightText);
    }

    public int getTwoRightTextColor() {
        return twoRightTextColor;
    }
    public void setTwoRightTextColor(@ColorInt int mTextColor) {
        this.twoRightTextColor = mTextColor;
        twoRight.setTextColor(mTextColor);
    }

    public int getTwoRightTextSize() {
        return twoRightTextSize;
    }

    public void setTwoRightTextSize(int textSize){
        this.twoRightTextSize = textSize;
        twoRight.setTextSize(textSize);
    }

    public int getTwoRightFillColor() {
        return twoRightFillColor;
    }
    /**
     * Setting the same two-right fill color again does not touch the child.
     */
    public void setTwoRightFillColor(@ColorInt int fillColor) {
        if (fillColor != twoRightFillColor) {
            twoRightFillColor = fillColor;
            twoRight.setFillColor(fillColor);
        }
    }


    /**
     * Text for the lone circle, visible only when the count is 1; it is resolved from the resource
     * and passed to the String overload.
     */
    public void setOneText (@StringRes int TextResId) {
        setOneText(getResources().getString(TextResId));
    }

    public void setOneText(String textString) {
        oneText = textString;
        one.setText(oneText);
    }

    public int getOneTextColor() {
        return oneTextColor;
    }
    public void setOneTextColor(@ColorInt int mTextColor) {
        this.oneTextColor = mTextColor;
        one.setTextColor(mTextColor);
    }

    public int getOneTextSize() {
        return oneTextSize;
    }

    /**
     * Overrides the 14-pixel default size read in the constructor; the value is stored and
     * forwarded as given.
     */
    public void setOneTextSize(int textSize){
        this.oneTextSize = textSize;
        one.setTextSize(textSize);
    }

    public int getOneFillColor() {
        return oneFillColor;
    }
    /**
     * As with the other fill setters, the lone circle is updated only when the color changes, so
     * the getter and the view never disagree.
     */
    public void setOneFillColor(@ColorInt int fillColor) {
        if (fillColor != oneFillColor) {
            oneFillColor = fillColor;
            one.setFillColor(fillColor);
        }
    }










}
