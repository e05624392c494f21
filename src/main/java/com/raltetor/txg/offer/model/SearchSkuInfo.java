/*
 * Groups an id, a name and a sort key with a list of SkuValueInfo values in a Serializable bean
 * with plain accessors.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchSkuInfo implements Serializable {
    private String Id;
    private String Name;
    private int Orderby;
    private ArrayList<SkuValueInfo> Values;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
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

    /**
     * Returns the stored list itself, so caller changes affect this object, or null until
     * setValues is called.
     */
    public ArrayList<SkuValueInfo> getValues() {
        return Values;
    }

    public void setValues(ArrayList<SkuValueInfo> values) {
        Values = values;
    }

}
