// Small working stand-in for the outside library com.panggirl.indexablelistview, written for this app.
package com.panggirl.indexablelistview;

import java.util.List;

// 列表顶部的固定分组（如热门），各项都可以为 null
public class IndexHeaderEntity<T> {

    private String headerTitle;
    private String index;
    private List<T> headerList;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public List<T> getHeaderList() {
        return headerList;
    }

    public void setHeaderList(List<T> headerList) {
        this.headerList = headerList;
    }
}
