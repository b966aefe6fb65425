package com.altara.genshangtraveler.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.utils.StatusBarUtils;

public class ContactPopupw extends PopupWindow {

    private Context mContext;
    private View view;
    private int[] mScreenSize = new int[2];
    private int popupGravity = Gravity.NO_GRAVITY;
    private int height, width;

    /**
     * width and height are applied in show(), not here. They can be pixel sizes or LayoutParams
     * constants; the other constructor passes WRAP_CONTENT for both.
     */
    public ContactPopupw(Context context, int width, int height) {
        mContext = context;
        this.width = width;
        this.height = height;
        view = LayoutInflater.from(context).inflate(R.layout.layout_popup_contact, null);
        setContentView(view);
        initUI();
    }

    public ContactPopupw(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initUI() {

    }

    public void show(View parentView) {
        // The popup is not focusable but accepts outside touches, so a touch outside dismisses it
        // while the window behind keeps focus.
        setFocusable(false);
        setOutsideTouchable(true);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        mScreenSize[0] = dm.widthPixels;
        mScreenSize[1] = dm.heightPixels;
        this.setWidth(width);
        this.setHeight(height);
        // On older Android versions a popup dismisses on an outside touch only when it has a
        // background, so it gets a transparent one.
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(cd);

        //mParentView在屏幕上的位置
        int[] mParentViewLocationOnScreen = new int[2];
        parentView.getLocationOnScreen(mParentViewLocationOnScreen);
        //mParentView的大小
        int[] mParentViewSize = new int[2];
        parentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mParentViewSize[0] = parentView.getMeasuredWidth();
        mParentViewSize[1] = parentView.getMeasuredHeight();
        //mView的大小
        int[] mViewSize = new int[2];
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mViewSize[0] = view.getMeasuredWidth();
        mViewSize[1] = view.getMeasuredHeight();
        //mView显示的位置
        int[] showLocation = new int[2];
        // x is always 0, so with NO_GRAVITY the popup starts at the screen's left edge.
        showLocation[0] = 0;
        //如果放不下就设置在parentView的顶部
        if (mParentViewLocationOnScreen[1] + mParentViewSize[1] + mViewSize[1] >= mScreenSize[1]) {
            showLocation[1] = mParentViewLocationOnScreen[1] - mViewSize[1];
        }
        else {
            // Example: parent top 500, parent height 200, status bar 60 gives y = 640.
            showLocation[1] =
                mParentViewLocationOnScreen[1] + mParentViewSize[1] - StatusBarUtils.getStatusBarHeight(mContext);
        }
        this.showAtLocation(parentView, popupGravity, showLocation[0], showLocation[1]);
    }
}
