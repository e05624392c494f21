/*
 * Holds one store category with an id, name, sort value and single flag, plus an isSelect flag
 * that callers toggle through setSelect to mark a chosen category; a Serializable bean with no
 * logic.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

public class StoreCategoryInfo implements Serializable {
    private String Id;
    private boolean IsSingle;
    private String Name;
    private int Orderby;
    private boolean isSelect;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public boolean isSingle() {
        return IsSingle;
    }

    public void setSingle(boolean Single) {
        IsSingle = Single;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getOrderby() {
        return Orderby;
    }

    public void setOrderby(int Orderby) {
        this.Orderby = Orderby;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
