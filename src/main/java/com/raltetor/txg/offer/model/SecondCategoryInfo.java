/*
 * Holds one second-level category record as plain mutable fields with getter and setter pairs and
 * no logic; nothing is validated, so Strings start null and the number and flags start at 0 and
 * false until set.
 */
package com.raltetor.txg.offer.model;

public class SecondCategoryInfo {

    private String Id;
    private boolean IsBrand;
    private boolean IsSingle;
    private String Name;
    private int Orderby;
    private String Logo;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    /**
     * isBrand/setBrand and isSingle/setSingle give bean properties named brand and single, not the
     * field names IsBrand and IsSingle.
     */
    public boolean isBrand() {
        return IsBrand;
    }

    public void setBrand(boolean Brand) {
        IsBrand = Brand;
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

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }
}
