/*
 * Describes one selectable entry, made of id, name, sort key and two flags, plus a local isSelect
 * flag, in a Serializable bean with plain accessors.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

public class ProductEndsInfo implements Serializable {
    private String Id;
    private boolean IsBrand;
    private boolean IsSingle;
    private String Name;
    /**
     * A sort key stored as given; this class does no sorting, and entries that never set it all
     * read 0.
     */
    private int Orderby;
    /**
     * Selection state kept apart from IsBrand and IsSingle; it is false by default and only
     * setSelect changes it.
     */
    private boolean isSelect;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * JavaBeans naming maps this pair to a property called isBrand, and isIsSingle likewise to
     * isSingle.
     */
    public boolean isIsBrand() {
        return IsBrand;
    }

    public void setIsBrand(boolean isBrand) {
        IsBrand = isBrand;
    }

    public boolean isIsSingle() {
        return IsSingle;
    }

    public void setIsSingle(boolean isSingle) {
        IsSingle = isSingle;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getOrderby() {
        return Orderby;
    }

    public void setOrderby(int orderby) {
        Orderby = orderby;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
