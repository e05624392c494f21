/*
 * A service choice in the filter dialog: its name and whether it is checked. Only plain getters
 * and setters, with no logic.
 */
package com.raltetor.txg.offer.model;

/**
 * 筛选弹窗中的服务项（如包邮）
 */
public class ScreenService {

    private String Name;
    /**
     * Checked defaults to false until a caller sets it.
     */
    private boolean Checked;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }
}
