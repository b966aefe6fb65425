/*
 * Draws an ImageView's drawable clipped to the largest circle that fits inside the padding. It can
 * then cover that circle with a solid fill color and center a text string on top. The setters only
 * store a value and invalidate, so all drawing happens in onDraw in that order: image, fill, text.
 */
package com.altara.genshangtraveler.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：任何 Drawable 都按圆形裁剪后画出；设置了填充色时画实心圆，有文字时在中间画文字。
 */
public class CircleTextImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private String text;
    private int textColor = Color.TRANSPARENT;
    /**
     * Text size is in pixels and the text color starts transparent, so text stays invisible until
     * setTextColor is called.
     */
    private int textSize = 10;
    private int fillColor = Color.TRANSPARENT;

    public CircleTextImageView(Context context) {
        this(context, null);
    }

    public CircleTextImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        // 布局里没写 scaleType 时默认居中裁剪
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "scaleType") == null) {
            // Only a scaleType attribute written directly in the android namespace counts; a
            // scaleType set through a style is still replaced here.
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    // 单位是像素
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The radius uses the smaller side of the padded box, so a non-square view draws a
        // centered circle.
        float radius = Math.min(width, height) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        if (getDrawable() != null) {
            canvas.save();
            clipPath.reset();
            clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        }
        // The fill is drawn after the image, so it hides the image wherever it is set.
        if (Color.alpha(fillColor) != 0) {
            paint.setColor(fillColor);
            canvas.drawCircle(cx, cy, radius, paint);
        }
        if (!TextUtils.isEmpty(text)) {
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            // Moving the baseline by half of ascent plus descent centers the glyphs vertically.
            // With ascent -10 and descent 3, the baseline lands 3.5 px below the center.
            canvas.drawText(text, cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
