/*
 * Represents one selectable SKU value, an id and name plus an isChecked flag that callers flip
 * through setChecked to track selection, in a Serializable bean with no other logic.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

public class SkuValueInfo implements Serializable{
    private String Id;
    private String Name;
    private boolean isChecked;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

}
