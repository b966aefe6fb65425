package com.altara.genshangtraveler.wheelview;

/**
 * wheel 滚轮滑动监听接口
 */
public interface OnWheelScrollListener {
    /**
     * 滚轮滑动开始
     * @param wheel 被滚动的wheel
     */
    public void onScrollingStarted(WheelView wheel);
    /**
     * 滚轮滑动结束
     * @param wheel wheel
     */
    public void onScrollingFinished(WheelView wheel);
}
