/*
 * Holds a street's id, name and county id in public fields; only county_id also has a getter and
 * setter.
 */
package com.raltetor.txg.offer.model;

public class Street {
    public int id;
    public String name;
    public int county_id;

    public int getCounty_id() {
        return county_id;
    }

    public void setCounty_id(int county_id) {
        this.county_id = county_id;
    }
}
