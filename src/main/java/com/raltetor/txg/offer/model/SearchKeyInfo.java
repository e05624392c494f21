/*
 * Pairs a name with its PinYin text through plain getters and setters, with no conversion between
 * the two.
 */
package com.raltetor.txg.offer.model;

public class SearchKeyInfo {
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    private String Name;
    private String PinYin;

    public String getPinYin() {
        return PinYin;
    }

    public void setPinYin(String pinYin) {
        PinYin = pinYin;
    }
}
