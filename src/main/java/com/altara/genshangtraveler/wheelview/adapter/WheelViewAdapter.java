package com.altara.genshangtraveler.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike WheelAdapter, which returns item text, this returns views and passes in a recycled
 * convertView. When convertView is not null, implementations can reuse it instead of inflating a
 * new view.
 */
public interface WheelViewAdapter {
    /**
     * 获取项数
     * @return 项数
     */
    public int getItemsCount();
    
    /**
     * 根据指定索引获取wheel视图项目
     * @param index 项目索引
     * @param convertView 重用convertView，如果没有，则为null
     * @param parent 项目所适合的父级
     * @return wheel项目视图
     */
    public View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * 获取空项目视图
     * @param convertView 重用convertView，如果没有，则为null
     * @param parent 项目所适合的父级
     * @return 空视图项
     */
    public View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * 使用{@link DataSetObserver} 注册用于通知特定更改的observer
     * @param observer {@link DataSetObserver}
     */
    public void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * 使用{@link DataSetObserver} 取消注册observer
     * @param observer {@link DataSetObserver}
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
