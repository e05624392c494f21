/*
 * The name is set once by the constructor and can only be read afterwards.
 */
package com.raltetor.txg.offer.model;

/**
 * 订单搜索历史中的一条
 */
public class SearchRecordInfo {

    private String Name;

    public SearchRecordInfo(String name) {
        Name = name;
    }

    public String getName() {
        return Name;
    }
}
