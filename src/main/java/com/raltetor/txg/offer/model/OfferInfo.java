/*
 * Serializable quote summary for a product or SKU: latest and previous-day average price, a status
 * and percent describing the change, price range, offer count and dates, focus and today flags,
 * and a list of SKUs. The class only stores values and derives none of them from each other.
 * toString concatenates every field for logging.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OfferInfo implements Serializable{
	
	private String BrandId;
	/**
	 * Status and Percent are strings supplied from outside; nothing here recomputes them from
	 * AvgPrice and YesterdayAvgPrice, so, for example, 10.0 and 8.0 would not by themselves set a
	 * 25% rise.
	 */
	private double AvgPrice;    //最新均价
	private double YesterdayAvgPrice;//昨天均价
	private String Status;   //上升或下降
	private String Percent;   //涨幅或降幅
	private String Logo;
	/**
	 * The field type is lowercase unlike its neighbours, so setType must use this.type, because
	 * its parameter has the same name and would otherwise shadow the field.
	 */
	private String type;
	private double MinPrice;
	private double MaxPrice;
	private String ProductName;
	private String SkuId;
	private String SkuName;
	private String OfferDate;
	private int OfferCount;
	private boolean  IsFocus;
	private boolean IsToday;
	private String LastOfferTime;
	private String ProductId;
	/**
	 * Skus may be null until set; ArrayList is serializable, but serializing this object also
	 * needs each SkusInfo element to be serializable.
	 */
	private ArrayList<SkusInfo> Skus;
	
	
	
	public String getLogo() {
		return Logo;
	}
	public void setLogo(String logo) {
		Logo = logo;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public double getMinPrice() {
		return MinPrice;
	}
	public void setMinPrice(double minPrice) {
		MinPrice = minPrice;
	}
	public double getMaxPrice() {
		return MaxPrice;
	}
	public void setMaxPrice(double maxPrice) {
		MaxPrice = maxPrice;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getSkuId() {
		return SkuId;
	}
	public void setSkuId(String skuId) {
		SkuId = skuId;
	}
	public String getSkuName() {
		return SkuName;
	}
	public void setSkuName(String skuName) {
		SkuName = skuName;
	}
	public String getOfferDate() {
		return OfferDate;
	}
	public void setOfferDate(String offerDate) {
		OfferDate = offerDate;
	}
	public int getOfferCount() {
		return OfferCount;
	}
	public void setOfferCount(int offerCount) {
		OfferCount = offerCount;
	}
	public boolean isIsFocus() {
		return IsFocus;
	}
	public void setIsFocus(boolean isFocus) {
		IsFocus = isFocus;
	}
	
	public String getBrandId() {
		return BrandId;
	}
	public void setBrandId(String brandId) {
		BrandId = brandId;
	}
	public double getAvgPrice() {
		return AvgPrice;
	}
	public void setAvgPrice(double avgPrice) {
		AvgPrice = avgPrice;
	}
	public double getYesterdayAvgPrice() {
		return YesterdayAvgPrice;
	}
	public void setYesterdayAvgPrice(double yesterdayAvgPrice) {
		YesterdayAvgPrice = yesterdayAvgPrice;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getPercent() {
		return Percent;
	}
	public void setPercent(String percent) {
		Percent = percent;
	}
	public boolean isIsToday() {
		return IsToday;
	}
	public void setIsToday(boolean isToday) {
		IsToday = isToday;
	}
	public String getLastOfferTime() {
		return LastOfferTime;
	}
	public void setLastOfferTime(String lastOfferTime) {
		LastOfferTime = lastOfferTime;
	}
	public String getProductId() {
		return ProductId;
	}
	public void setProductId(String productId) {
		ProductId = productId;
	}
	
	
	
	/**
	 * Returns the stored list itself, so changes made through it alter this object; setSkus
	 * likewise keeps the caller's list without copying.
	 */
	public ArrayList<SkusInfo> getSkus() {
		return Skus;
	}
	public void setSkus(ArrayList<SkusInfo> skus) {
		Skus = skus;
	}
	/**
	 * Null fields print as null, and Skus prints through ArrayList.toString, which calls toString
	 * on each element.
	 */
	@Override
	public String toString() {
		return "OfferInfo [BrandId=" + BrandId + ", AvgPrice=" + AvgPrice + ", YesterdayAvgPrice=" + YesterdayAvgPrice
				+ ", Status=" + Status + ", Percent=" + Percent + ", Logo=" + Logo + ", type=" + type + ", MinPrice="
				+ MinPrice + ", MaxPrice=" + MaxPrice + ", ProductName=" + ProductName + ", SkuId=" + SkuId
				+ ", SkuName=" + SkuName + ", OfferDate=" + OfferDate + ", OfferCount=" + OfferCount + ", IsFocus="
				+ IsFocus + ", IsToday=" + IsToday + ", LastOfferTime=" + LastOfferTime + ", ProductId=" + ProductId
				+ ", Skus=" + Skus + "]";
	}
	
	
	
}
