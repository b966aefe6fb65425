// Small working stand-in for the outside library com.panggirl.indexablelistview, written for this app.
package com.panggirl.indexablelistview;

// 可索引的条目，按 name 的首字母分组排序
public class IndexEntity {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
