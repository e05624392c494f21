/*
 * Holds one date's group of logistics records as a date string and a list. The setters and getters
 * only store and return the values, with no checks or sorting.
 */
package com.raltetor.txg.offer.model;

import java.util.List;

/**
 * 物流详情按日期分组：DateTime 为 yyyy-MM-dd，Logistics 为当天的物流记录
 */
public class MyLogisticsInfo {

    private String DateTime;
    /**
     * The list is stored by reference. A caller that changes it afterwards also changes what
     * getLogistics returns.
     */
    private List<LogisticsInfo> Logistics;

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public List<LogisticsInfo> getLogistics() {
        return Logistics;
    }

    public void setLogistics(List<LogisticsInfo> logistics) {
        Logistics = logistics;
    }
}
