/*
 * Adds opt-in zoom, pan and rotation to an ImageView by combining two matrices. baseMatrix fits
 * the drawable centered in the view, suppMatrix collects the user's scale, translation and
 * rotation, and drawMatrix is their product passed to setImageMatrix. Touch events feed a scale
 * detector, a gesture detector and the view's own two-finger angle tracking. Each gesture edits
 * suppMatrix and then calls checkAndApply, which shifts the image so it stays centered or
 * edge-to-edge. enable() must run before gestures work, and later drawable or size changes reset
 * the matrices.
 */
package com.altara.genshangtraveler.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：enable() 之后支持双指缩放、双击 1x/2x 切换、放大后拖动、双指旋转（松手时转到最近的 90 度）。
 * 单击仍然交给 setOnClickListener 的监听。
 */
public class PhotoView extends ImageView {

    /**
     * Upper bound for pinch zoom; the lower bound of 1 is fixed in onScale.
     */
    private static final float MAX_SCALE = 4f;
    // 旋转超过这个角度才开始跟手
    private static final float ROTATE_SLOP = 10f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private boolean zoomEnabled;

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * hasAngle says lastAngle is valid for the current set of pointers. totalAngle sums the
     * rotation since the first finger went down.
     */
    private boolean hasAngle;
    private float lastAngle;
    private float totalAngle;

    /**
     * Rotation is ignored until the summed angle reaches the slop, so a pinch with a slight twist
     * does not turn the image. After that, each increment is applied around the view center.
     */
    private final OnRotateListener rotateListener = new OnRotateListener() {
        @Override
        public void onRotate(float total, float increase, float slop) {
            if (Math.abs(total) >= slop) {
                suppMatrix.postRotate(increase, getWidth() / 2f, getHeight() / 2f);
                checkAndApply();
            }
        }
    };

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enable() {
        if (zoomEnabled) {
            return;
        }
        zoomEnabled = true;
        // ImageView only honors setImageMatrix in MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onTouchEvent no longer calls the superclass, so a confirmed single tap is turned
                // into performClick to keep the click listener working.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScale() > 1.01f) {
                    resetMatrix();
                } else {
                    suppMatrix.postScale(2f, 2f, e.getX(), e.getY());
                    checkAndApply();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // 未放大时 checkAndApply 会把图片移回中间
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndApply();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // The target scale is clamped to 1..4 and only the ratio is applied. For example,
                // at scale 3.5 with factor 1.5 the target 5.25 becomes 4, so the matrix is scaled
                // by 4/3.5.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                checkAndApply();
                return true;
            }
        });
        // With quick scale off, double-tap-and-drag is not read as a zoom gesture, which leaves
        // double taps to onDoubleTap.
        scaleDetector.setQuickScaleEnabled(false);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        trackRotation(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            snapRotation();
        }
        return true;
    }

    // 计算两指连线的角度变化，交给 rotateListener
    private void trackRotation(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                totalAngle = 0;
                hasAngle = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                hasAngle = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() < 2) {
                    break;
                }
                float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
                if (hasAngle) {
                    float increase = angle - lastAngle;
                    // Wrapping the step into -180..180 avoids a full-turn jump when atan2 crosses
                    // ±180. For example, going from 179 to -179 is a step of +2, not -358.
                    if (increase > 180) {
                        increase -= 360;
                    } else if (increase < -180) {
                        increase += 360;
                    }
                    totalAngle += increase;
                    rotateListener.onRotate(totalAngle, increase, ROTATE_SLOP);
                }
                lastAngle = angle;
                hasAngle = true;
                break;
        }
    }

    private void snapRotation() {
        suppMatrix.getValues(values);
        // The rotation angle is read back from the matrix and rounded to the nearest multiple of
        // 90. So 50 degrees turns to 90 (a +40 rotation) and -44 turns to 0 (a +44 rotation).
        float angle = (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
        float target = Math.round(angle / 90f) * 90f;
        if (target != angle) {
            suppMatrix.postRotate(target - angle, getWidth() / 2f, getHeight() / 2f);
            checkAndApply();
        }
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // This is the length of the first column, so the scale is still correct when the matrix is
        // rotated.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    // 图片比控件小时居中，比控件大时不留边
    private void checkAndApply() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        // The drawable's bounds are mapped through the current matrices, then suppMatrix is
        // shifted on each axis by offset() and the product is rebuilt. The applied matrix
        // therefore already includes the correction.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        suppMatrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    private static float offset(float start, float end, int size) {
        // Content no larger than the view is centered: start 100, end 300 and size 600 give a
        // shift of 100, leaving 200 on each side. Larger content is pulled back so no gap shows at
        // either edge.
        if (end - start <= size) {
            return (size - end - start) / 2;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    // 图片按比例完整显示在中间
    private void resetMatrix() {
        Drawable d = getDrawable();
        suppMatrix.reset();
        // With no usable drawable, or before layout, only the user transform is cleared.
        // onSizeChanged calls this again once the view has a width.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0) {
            return;
        }
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        checkAndApply();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (zoomEnabled) {
            resetMatrix();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // setImageBitmap 也走这里；父类构造中调用时 zoomEnabled 还是 false
        if (zoomEnabled) {
            resetMatrix();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (zoomEnabled) {
            resetMatrix();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (zoomEnabled) {
            resetMatrix();
        }
    }
}
