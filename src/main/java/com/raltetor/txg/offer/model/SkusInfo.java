/*
 * Summarises offer prices for one SKU: today's average beside yesterday's, the minimum and
 * maximum, an offer count, the latest offer time and date, and a percentage kept as a String. It
 * only stores what it is given; none of these values is computed or cross-checked here, so nothing
 * keeps MinPrice at or below AvgPrice and MaxPrice.
 */
package com.raltetor.txg.offer.model;

public class SkusInfo {
    /**
     * The prices are doubles, so values like 0.1 carry binary rounding; compare with a tolerance
     * rather than == and round before display.
     */
    private double AvgPrice;
    private double YesterdayAvgPrice;
    private String BrandId;
    private boolean IsFocus;
    private String LastOfferTimel;
    private String Logo;
    private double MaxPrice;
    private double MinPrice;
    private int OfferCount;
    private String OfferDate;
    /**
     * A String, not a number, so arithmetic on it needs parsing first, and a null or non-numeric
     * value must be handled by the caller.
     */
    private String Percent;//百分比
    private String ProductName;
    private String SkuId;
    private String SkuName;
    private String Status;
    /**
     * IsToday and IsFocus use isIsToday and isIsFocus accessors, giving bean properties isToday
     * and isFocus rather than today and focus.
     */
    private boolean IsToday;

    public double getAvgPrice() {
        return AvgPrice;
    }

    public void setAvgPrice(double AvgPrice) {
        this.AvgPrice = AvgPrice;
    }

    public String getBrandId() {
        return BrandId;
    }

    public void setBrandId(String BrandId) {
        this.BrandId = BrandId;
    }

    public boolean isIsFocus() {
        return IsFocus;
    }

    public void setIsFocus(boolean IsFocus) {
        this.IsFocus = IsFocus;
    }

    public String getLastOfferTimel() {
        return LastOfferTimel;
    }

    public void setLastOfferTimel(String LastOfferTimel) {
        this.LastOfferTimel = LastOfferTimel;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public double getMaxPrice() {
        return MaxPrice;
    }

    public void setMaxPrice(double MaxPrice) {
        this.MaxPrice = MaxPrice;
    }

    public double getMinPrice() {
        return MinPrice;
    }

    public void setMinPrice(double MinPrice) {
        this.MinPrice = MinPrice;
    }

    public int getOfferCount() {
        return OfferCount;
    }

    public void setOfferCount(int OfferCount) {
        this.OfferCount = OfferCount;
    }

    public String getOfferDate() {
        return OfferDate;
    }

    public void setOfferDate(String OfferDate) {
        this.OfferDate = OfferDate;
    }

    public String getPercent() {
        return Percent;
    }

    public void setPercent(String Percent) {
        this.Percent = Percent;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getSkuId() {
        return SkuId;
    }

    public void setSkuId(String SkuId) {
        this.SkuId = SkuId;
    }

    public String getSkuName() {
        return SkuName;
    }

    public void setSkuName(String SkuName) {
        this.SkuName = SkuName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public double getYesterdayAvgPrice() {
        return YesterdayAvgPrice;
    }

    public void setYesterdayAvgPrice(double yesterdayAvgPrice) {
        YesterdayAvgPrice = yesterdayAvgPrice;
    }

    public boolean isIsToday() {
        return IsToday;
    }

    public void setIsToday(boolean isToday) {
        IsToday = isToday;
    }
}
