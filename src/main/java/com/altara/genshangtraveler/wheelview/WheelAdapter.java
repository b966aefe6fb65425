package com.altara.genshangtraveler.wheelview;

/**
 * 用于滚轮视图的适配器
 */
public interface WheelAdapter {
    
    /**
     * 获取项目数
     * @return 项目数
     */
    public int getItemsCount();
    
    /**
     * 根据指定的索引返回项
     * @param index 项目索引
     * @return 如果索引有效，则返回 项目文本， 否则返回 null
     */
    public String getItem(int index);
    
    /**
     * 返回最大项目长度
     */
    public int getMaximumLength();
}
