/*
 * A selectable filter option: a display name plus a Select flag marking whether it is chosen. The
 * accessors only read and write the fields.
 */
package com.raltetor.txg.offer.model;

/**
 * 排序、地区等筛选项
 */
public class OverallRankInfo {

    private String RankName;
    /**
     * Select starts false, the default for a boolean field.
     */
    private boolean Select;

    public String getRankName() {
        return RankName;
    }

    public void setRankName(String rankName) {
        RankName = rankName;
    }

    public boolean isSelect() {
        return Select;
    }

    public void setSelect(boolean select) {
        Select = select;
    }
}
