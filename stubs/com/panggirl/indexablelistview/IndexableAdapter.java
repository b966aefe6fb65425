// Small working stand-in for the outside library com.panggirl.indexablelistview, written for this app.
package com.panggirl.indexablelistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

// IndexableStickyListView 的适配器：标题行和内容行由子类创建
public abstract class IndexableAdapter<T extends IndexEntity> {

    protected HashMap<String, T> mCheckedMap = new HashMap<>();

    // 由 IndexableStickyListView.setAdapter 设置，用于刷新列表
    Runnable mObserver;

    protected abstract TextView onCreateTitleViewHolder(ViewGroup parent);

    protected abstract ViewHolder onCreateViewHolder(ViewGroup parent);

    protected abstract void onBindViewHolder(ViewHolder holder, T entity);

    public HashMap<String, T> getmCheckedMap() {
        return mCheckedMap;
    }

    public void setmCheckedMap(HashMap<String, T> checkedMap) {
        mCheckedMap = checkedMap == null ? new HashMap<String, T>() : checkedMap;
        notifyDataSetChanged();
    }

    // 重新绑定所有可见行
    public void notifyDataSetChanged() {
        if (mObserver != null) {
            mObserver.run();
        }
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
