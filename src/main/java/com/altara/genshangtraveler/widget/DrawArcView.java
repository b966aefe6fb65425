/*
 * Draws a circular progress indicator: a ring outline with a filled pie slice growing clockwise
 * from the top, replaced by a bitmap resource once progress reaches its total. setmSweepAngle
 * turns a part and a total into a sweep angle and repaints, while onMeasure sizes the drawing
 * square from the shorter side and rebuilds the paints and bitmap.
 */
package com.altara.genshangtraveler.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.utils.DisplayUtil;

public class DrawArcView extends View {
    private int mMeasureWidth, mMeasureHeight;
    private Paint mPaintArc, mPaintFill, mPaintBitmap;
    private float mSweepAngle = 0;
    private RectF mRectF;
    private Bitmap mBitmap;
    private final Context mContext;
    private boolean mDrawBitmapState = false;

    public DrawArcView(Context context) {
        this(context, null);
    }

    public DrawArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as given whatever the measure mode, so the view fills whatever its
        // parent offers.
        mMeasureWidth = MeasureSpec.getSize(widthMeasureSpec);
        mMeasureHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(mMeasureWidth, mMeasureHeight);
        init();
    }

    private void init() {
        // The shorter side bounds a square inset by 10% on each edge; for a 200 by 300 view this
        // gives the rectangle 20,20 to 180,180.
        int exactlyEdge = mMeasureHeight > mMeasureWidth ? mMeasureWidth : mMeasureHeight;
        mRectF = new RectF(exactlyEdge * 0.1f, exactlyEdge * 0.1f, exactlyEdge * 0.9f, exactlyEdge * 0.9f);
        mPaintArc = new Paint();
        mPaintArc.setColor(getResources().getColor(R.color.color_1fbad1));
        mPaintArc.setStyle(Paint.Style.STROKE);
        mPaintArc.setStrokeWidth(DisplayUtil.dip2px(2));
        mPaintArc.setAntiAlias(true);

        mPaintFill = new Paint();
        mPaintFill.setColor(getResources().getColor(R.color.color_1fbad1));
        mPaintFill.setAntiAlias(true);
        mPaintFill.setStyle(Paint.Style.FILL);

        mPaintBitmap = new Paint();
        mPaintBitmap.setAntiAlias(true);

        // Decoded on every measure pass along with the paints, since init runs from onMeasure.
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.btn_yes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getResources().getColor(R.color.white));
        if (mDrawBitmapState) {//res:已到达终点
            // Drawn unscaled at the view's top-left corner.
            canvas.drawBitmap(mBitmap, 0, 0, mPaintBitmap);
        }
        else {
            //画圆弧
            canvas.drawArc(mRectF, 270, 360, false, mPaintArc);
            //画扇形
            canvas.drawArc(mRectF, 270, mSweepAngle, true, mPaintFill);
        }
    }

    public void setmSweepAngle(float realNum, float totalNum) {
        // Example: 3 of 12 gives 90 degrees, a quarter slice starting at 270, which is the top of
        // the circle.
        mSweepAngle = realNum / totalNum * 360;
        if (realNum == totalNum) {
            mDrawBitmapState = true;
        }
        else {
            mDrawBitmapState = false;
        }
        invalidate();
    }
}
