package com.altara.genshangtraveler.wheelview;

/**
 * 滚动视图中项目更改时触发的接口
 */
public interface OnWheelChangedListener {
    /**
     * WheelView的当前项改变时调用
     * @param wheel 其项目被改变的WheelView
     * @param oldValue 选定项的旧值
     * @param newValue 选定项的新值
     */
    public void onChanged(WheelView wheel, int oldValue, int newValue);
}
