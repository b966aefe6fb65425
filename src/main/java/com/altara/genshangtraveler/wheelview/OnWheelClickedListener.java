package com.altara.genshangtraveler.wheelview;

/**
 * 滚轮单击事件分别解析单击触发的回调
 */
public interface OnWheelClickedListener {
    /**
     * 调用点击滚轮的项目
     * @param wheel WheelView
     * @param itemIndex 项目的索引
     */
    public void onItemClicked(WheelView wheel, int itemIndex);
}
