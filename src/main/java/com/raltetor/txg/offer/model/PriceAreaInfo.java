/*
 * A price-range filter option with two integer bounds, a text label and a selected flag. The
 * setters do no validation, so nothing here ensures that Min is at most Max.
 */
package com.raltetor.txg.offer.model;

/**
 * 价格区间筛选项，Min/Max 为 0 表示不限
 */
public class PriceAreaInfo {

    private int Min;
    private int Max;
    private String Remark;
    /**
     * Select starts false, the default for a boolean field, so a new option is unselected.
     */
    private boolean Select;

    public int getMin() {
        return Min;
    }

    public void setMin(int min) {
        Min = min;
    }

    public int getMax() {
        return Max;
    }

    public void setMax(int max) {
        Max = max;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public boolean isSelect() {
        return Select;
    }

    public void setSelect(boolean select) {
        Select = select;
    }
}
