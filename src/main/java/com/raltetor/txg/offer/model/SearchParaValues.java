/*
 * Describes one option value, as held in ScreenAttrInfo's Values list, with id, name, sort key and
 * an enable flag, plus an isChecked flag kept apart from them.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

public class SearchParaValues implements Serializable {
    private boolean IsEnable;

    public boolean isEnable() {
        return IsEnable;
    }

    public void setEnable(boolean enable) {
        IsEnable = enable;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValueId() {
        return ValueId;
    }

    public void setValueId(String valueId) {
        ValueId = valueId;
    }

    public int getOrderby() {
        return Orderby;
    }

    public void setOrderby(int orderby) {
        Orderby = orderby;
    }

    private String Name;
    private String ValueId;
    private int Orderby;
    /**
     * Independent of IsEnable: an option can be checked while not enabled, or the reverse, because
     * neither setter touches the other field.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
