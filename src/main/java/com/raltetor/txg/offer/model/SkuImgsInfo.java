/*
 * Holds one image attached to a SKU: the same picture at three sizes as URL Strings, a cover flag,
 * the owning SKU id and a sort position. It does not implement Serializable, so Java object
 * serialization of it directly fails.
 */
package com.raltetor.txg.offer.model;

public class SkuImgsInfo {
    private String BigUrl;
    private String Id;
    private boolean IsCover;
    private String MiddleUrl;
    private String SmallUrl;
    private String SkuID;
    /**
     * A plain int with no ordering logic here; sorting by it is left to callers, and an unset
     * value is 0.
     */
    private int OrderBy;

    public String getBigUrl() {
        return BigUrl;
    }

    public void setBigUrl(String bigUrl) {
        BigUrl = bigUrl;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public boolean isIsCover() {
        return IsCover;
    }

    public void setIsCover(boolean isCover) {
        IsCover = isCover;
    }

    public String getMiddleUrl() {
        return MiddleUrl;
    }

    public void setMiddleUrl(String middleUrl) {
        MiddleUrl = middleUrl;
    }

    public String getSmallUrl() {
        return SmallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        SmallUrl = smallUrl;
    }

    public String getSkuID() {
        return SkuID;
    }

    public void setSkuID(String skuID) {
        SkuID = skuID;
    }

    public int getOrderBy() {
        return OrderBy;
    }

    public void setOrderBy(int orderBy) {
        OrderBy = orderBy;
    }
}
