/*
 * Holds one brand's id and name plus an isCheck selection flag. The flag starts false and changes
 * only through setCheck.
 */
package com.raltetor.txg.offer.mytools.modle;

public class XtbBrandsInfo {
    private String BrandId;
    private String Name;
    /**
     * Uses the JavaBean boolean pair isCheck() and setCheck() rather than getIsCheck.
     */
    private boolean isCheck;

    public String getBrandId() {
        return BrandId;
    }

    public void setBrandId(String brandId) {
        BrandId = brandId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
