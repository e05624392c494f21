/*
 * Describes one brand entry, made of id, heat, logo and name, plus a local isSelect flag, as a
 * Serializable bean with plain accessors.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

public class ProductBrandsInfo implements Serializable {
    private String BrandId;
    /**
     * An int that reads 0 when never set; nothing here sorts or ranks brands by it.
     */
    private int Heat;
    /**
     * Reached through isHot/setHot, which JavaBeans naming maps to a property named hot.
     */
    private boolean IsHot;
    private String Logo;
    private String Name;
    /**
     * Kept apart from the data fields; it defaults to false and changes only through setSelect.
     */
    private boolean isSelect;

    public String getBrandId() {
        return BrandId;
    }

    public void setBrandId(String brandId) {
        BrandId = brandId;
    }

    public int getHeat() {
        return Heat;
    }

    public void setHeat(int heat) {
        Heat = heat;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isHot() {
        return IsHot;
    }

    public void setHot(boolean isHot) {
        IsHot = isHot;
    }

}
