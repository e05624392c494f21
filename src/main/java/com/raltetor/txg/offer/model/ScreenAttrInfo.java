/*
 * Describes one filter attribute: its name, search id, data type code, sort key, enable flag and
 * its list of SearchParaValues options. The accessors store and return values unchanged.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ScreenAttrInfo implements Serializable {
    private String DataTypeCode;
    /**
     * Stored separately from each option's own IsEnable; nothing here makes one follow the other.
     */
    private boolean IsEnable;
    private String Name;
    private int Orderby;
    private String SearchId;
    /**
     * getValues returns this list itself, so toggling an option's checked flag through it changes
     * the option held here; null until setValues is called.
     */
    private ArrayList<SearchParaValues> Values;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSearchId() {
        return SearchId;
    }

    public void setSearchId(String searchId) {
        SearchId = searchId;
    }

    public boolean isEnable() {
        return IsEnable;
    }

    public void setEnable(boolean enable) {
        IsEnable = enable;
    }

    public int getOrderby() {
        return Orderby;
    }

    public void setOrderby(int orderby) {
        Orderby = orderby;
    }

    public String getDataTypeCode() {
        return DataTypeCode;
    }

    public void setDataTypeCode(String dataTypeCode) {
        DataTypeCode = dataTypeCode;
    }

    public ArrayList<SearchParaValues> getValues() {
        return Values;
    }

    public void setValues(ArrayList<SearchParaValues> values) {
        Values = values;
    }
}
