/*
 * Draws a vertical picker from views supplied by an adapter, centered on currentItem and shifted
 * by a pixel offset smaller than one item. Drags and flings go through doScroll, which adds to
 * offset and steps currentItem whenever offset passes half an item. Flings and the final snap are
 * animated by a Scroller, driven frame by frame from scrollStep. When movement stops, justify
 * animates offset back to zero and finishScrolling notifies listeners, matching the start notice
 * sent on the first drag or fling. Item views are cached per index while visible and recycled
 * through the adapter's convertView parameter.
 */
package com.altara.genshangtraveler.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.altara.genshangtraveler.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：画出当前项及上下各项（适配器给出的 View），拖动或快速滑动后停在最近的一项。
 */
public class WheelView extends View {

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    /**
     * The number of rows shown at once; it is used only to compute the measured height.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private int itemWidth;
    private int itemHeight;
    // 相对当前项的滚动距离（像素），内容向上滚为正，绝对值不超过半项
    private float offset;
    /**
     * scrolling brackets one user scroll for the listener callbacks. justifying marks the
     * snap-back animation, so scrollStep ends with finishScrolling instead of justifying again.
     */
    private boolean scrolling;
    private boolean justifying;
    /**
     * The last Scroller position read, so each frame applies only the change since the previous
     * frame.
     */
    private int lastScrollY;

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    // 正在显示的项：索引 -> View；不再显示的 View 放进 recycled 复用
    private SparseArray<View> itemViews = new SparseArray<>();
    private final List<View> recycled = new ArrayList<>();
    private final Paint linePaint = new Paint();
    private final GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0xF0FFFFFF, 0x00FFFFFF});
    private final GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
            new int[]{0xF0FFFFFF, 0x00FFFFFF});

    /**
     * Any adapter change drops cached views and clears the cached item size, so items are measured
     * again.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetItems();
        }
    };

    // 惯性滑动和回弹的每一帧
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                doScroll(y - lastScrollY);
                lastScrollY = y;
            }
            if (!scroller.isFinished()) {
                postOnAnimation(this);
            } else if (justifying) {
                finishScrolling();
            } else {
                justify();
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling or snap in progress, so the finger takes over
                // wherever the wheel is.
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                justifying = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                doScroll(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                // The fling starts from 0 with nearly unlimited bounds. The sign flips because an
                // upward swipe (negative velocity) must move offset forward, the same direction as
                // onScroll's distance.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
                postOnAnimation(scrollStep);
                return true;
            }
        });
        // Long press is turned off so a slow, held drag is still reported as scrolling.
        gestureDetector.setIsLongpressEnabled(false);
        linePaint.setColor(0xFFC7C7C7);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        resetItems();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count > 0) {
            // Cyclic wheels wrap, so index -1 with 10 items becomes 9. Otherwise the index is
            // capped at the last item and, on the next line, at 0.
            index = cyclic ? (index % count + count) % count : Math.min(count - 1, index);
        }
        currentItem = Math.max(0, index);
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    // 换了适配器或数据变了：丢掉旧的项，当前索引限制在新的范围内
    private void resetItems() {
        itemViews.clear();
        recycled.clear();
        itemWidth = 0;
        itemHeight = 0;
        int count = getItemsCount();
        // currentItem is kept when it is still valid; otherwise it moves to the last item.
        currentItem = count == 0 ? 0 : Math.min(currentItem, count - 1);
        requestLayout();
        invalidate();
    }

    // 项的高度取第一项自身测量的高度
    private int getItemHeight() {
        if (itemHeight == 0 && getItemsCount() > 0) {
            View view = getItemView(0);
            if (view != null) {
                int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                view.measure(spec, spec);
                itemWidth = view.getMeasuredWidth();
                itemHeight = view.getMeasuredHeight();
                // The measuring view goes into recycled so the next getItemView call reuses it.
                recycled.add(view);
            }
        }
        // Until an item can be measured, a 40dp default keeps layout and drawing from dividing by
        // zero.
        return itemHeight > 0 ? itemHeight : (int) (40 * getResources().getDisplayMetrics().density);
    }

    private View getItemView(int index) {
        View view = viewAdapter.getItem(index, recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1), null);
        if (view != null && view.getLayoutParams() == null) {
            // 复用的 TextView 改文字时要读 LayoutParams
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits visibleItems rows and the width is the first item's natural width.
        // resolveSize then applies the parent's constraints to both.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        int width = itemWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // 宽度变了，所有项都要重新测量
        for (int i = 0; i < itemViews.size(); i++) {
            recycled.add(itemViews.valueAt(i));
        }
        itemViews.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        int h = getItemHeight();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        float center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (count > 0 && w > 0) {
            // The previous frame's views are set aside. Each index that is still visible is taken
            // back from old, and whatever remains in old afterwards is recycled.
            SparseArray<View> old = itemViews;
            itemViews = new SparseArray<>();
            // The number of rows drawn on each side of the center. For example, height 200 and row
            // height 40 give 200/40/2 + 2 = 4, i.e. 9 rows, enough to cover the partial rows that
            // come into view while scrolling.
            int n = getHeight() / h / 2 + 2;
            canvas.save();
            canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            for (int k = -n; k <= n; k++) {
                int index = currentItem + k;
                if (cyclic) {
                    index = (index % count + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                // A cyclic wheel with few items can show the same index in several rows; the view
                // cached for that index is drawn again at each position.
                View view = itemViews.get(index);
                if (view == null) {
                    view = old.get(index);
                    if (view != null) {
                        old.remove(index);
                    } else {
                        view = getItemView(index);
                        if (view == null) {
                            continue;
                        }
                        // New or recycled views are measured and laid out at the row size because
                        // they are drawn directly and never attached as children.
                        view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                        view.layout(0, 0, w, h);
                    }
                    itemViews.put(index, view);
                }
                canvas.save();
                // Row k sits k row heights from the centered row, shifted up by offset.
                canvas.translate(getPaddingLeft(), center - h / 2f + k * h - offset);
                view.draw(canvas);
                canvas.restore();
            }
            canvas.restore();
            for (int i = 0; i < old.size(); i++) {
                recycled.add(old.valueAt(i));
            }
        }
        // 选中项上下两条线，上下两端渐隐
        float top = center - h / 2f;
        float bottom = center + h / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        topShadow.setBounds(0, 0, getWidth(), (int) top);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, (int) bottom, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps scrolling parents from taking over a vertical drag on the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The gesture detector runs first, so a fling started on release has already made the
        // Scroller busy. The check below then leaves the snap to scrollStep.
        gestureDetector.onTouchEvent(event);
        // 松手时没有惯性滑动就直接回弹到最近的一项
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    private void doScroll(float delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        offset += delta;
        // Each half row of offset advances one item and subtracts a row height. With h = 40,
        // offset 15 plus 30 becomes the next item at offset 5. Non-cyclic wheels stop stepping at
        // the ends.
        while (offset > h / 2f && (cyclic || currentItem < count - 1)) {
            currentItem = (currentItem + 1) % count;
            offset -= h;
        }
        while (offset < -h / 2f && (cyclic || currentItem > 0)) {
            currentItem = (currentItem - 1 + count) % count;
            offset += h;
        }
        // 不循环时到两端就停住
        if (!cyclic && (currentItem == count - 1 && offset > 0 || currentItem == 0 && offset < 0)) {
            // Past an end, the offset is pinned at 0 and any fling is stopped. scrollStep then
            // sees a finished Scroller and justifies.
            offset = 0;
            scroller.forceFinished(true);
        }
        invalidate();
    }

    private void justify() {
        // Less than one pixel counts as aligned, so scrolling finishes at once.
        if (Math.abs(offset) < 1) {
            finishScrolling();
            return;
        }
        justifying = true;
        lastScrollY = 0;
        // Animates the rounded remaining offset back to zero over 200 ms; for example, offset 12
        // scrolls by -12.
        scroller.startScroll(0, 0, 0, Math.round(-offset), 200);
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        justifying = false;
        // Setting offset to zero absorbs any rounding left over from justify.
        offset = 0;
        invalidate();
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }
}
