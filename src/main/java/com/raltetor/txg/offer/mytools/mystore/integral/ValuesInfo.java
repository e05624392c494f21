/*
 * Pairs an int Type with a Value of any object type, read and written through plain getters and
 * setters.
 */
package com.raltetor.txg.offer.mytools.mystore.integral;

public class ValuesInfo {
    private int Type;
    private Object Value;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public Object getValue() {
        return Value;
    }

    public void setValue(Object value) {
        Value = value;
    }
}
