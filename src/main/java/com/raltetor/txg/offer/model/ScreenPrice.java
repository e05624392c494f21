/*
 * A price choice in the filter dialog: its display text and whether it is checked. Only plain
 * getters and setters, with no logic.
 */
package com.raltetor.txg.offer.model;

/**
 * 筛选弹窗中的价格项
 */
public class ScreenPrice {

    private String Price;
    /**
     * Checked defaults to false until a caller sets it.
     */
    private boolean Checked;

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }
}
