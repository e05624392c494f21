/*
 * Carries one recommended product or SKU for the home screen: brand details, product and SKU
 * names, an offer summary with price range, reference price, offer count and dates, stock, heat
 * scores, and three image URLs. It is a Serializable bean with a getter and setter per field and
 * no logic, so every value comes from whoever fills it. Dates and times stay strings and are never
 * parsed here.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping fields changes it.
 */
public class HomeRecommendInfo implements Serializable{
	
	/**
	 * BrandHeat and ProductHeat are plain ints with no range enforced here.
	 */
	private int BrandHeat;
	private String BrandId;
	private String BrandName;
	private String LastOfferTime;
	private String Logo;
	/**
	 * MaxPrice and MinPrice are set independently; nothing checks that MinPrice <= MaxPrice or
	 * that ReferPrice falls between them.
	 */
	private double MaxPrice;
	private double MinPrice;
	private int OfferCount;
	private String OfferDate;
	private int ProductHeat;
	private String ProductName;
	private double ReferPrice;
	private String SkuId;
	private String SkuName;
	private int Stock;

	/**
	 * Three sizes of the same picture; each URL is stored separately and may be null until set.
	 */
	private String BigUrl;
	private String MiddleUrl;
	private String SmallUrl;
	private boolean IsStandard;
	
	private String RProductId;
	
	public int getBrandHeat() {
		return BrandHeat;
	}
	public void setBrandHeat(int brandHeat) {
		BrandHeat = brandHeat;
	}
	public String getBrandId() {
		return BrandId;
	}
	public void setBrandId(String brandId) {
		BrandId = brandId;
	}
	public String getBrandName() {
		return BrandName;
	}
	public void setBrandName(String brandName) {
		BrandName = brandName;
	}
	public String getLastOfferTime() {
		return LastOfferTime;
	}
	public void setLastOfferTime(String lastOfferTime) {
		LastOfferTime = lastOfferTime;
	}
	public String getLogo() {
		return Logo;
	}
	public void setLogo(String logo) {
		Logo = logo;
	}
	public double getMaxPrice() {
		return MaxPrice;
	}
	public void setMaxPrice(double maxPrice) {
		MaxPrice = maxPrice;
	}
	public double getMinPrice() {
		return MinPrice;
	}
	public void setMinPrice(double minPrice) {
		MinPrice = minPrice;
	}
	public int getOfferCount() {
		return OfferCount;
	}
	public void setOfferCount(int offerCount) {
		OfferCount = offerCount;
	}
	public String getOfferDate() {
		return OfferDate;
	}
	public void setOfferDate(String offerDate) {
		OfferDate = offerDate;
	}
	public int getProductHeat() {
		return ProductHeat;
	}
	public void setProductHeat(int productHeat) {
		ProductHeat = productHeat;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public double getReferPrice() {
		return ReferPrice;
	}
	public void setReferPrice(double referPrice) {
		ReferPrice = referPrice;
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
	public int getStock() {
		return Stock;
	}
	public void setStock(int stock) {
		Stock = stock;
	}
	public String getBigUrl() {
		return BigUrl;
	}
	public void setBigUrl(String bigUrl) {
		BigUrl = bigUrl;
	}
	public String getSmallUrl() {
		return SmallUrl;
	}
	public void setSmallUrl(String smallUrl) {
		SmallUrl = smallUrl;
	}
	public String getMiddleUrl() {
		return MiddleUrl;
	}
	public void setMiddleUrl(String middleUrl) {
		MiddleUrl = middleUrl;
	}
	/**
	 * Accessor names follow the field IsStandard, so the boolean getter becomes isIsStandard;
	 * JavaBeans introspection reads the property name as isStandard.
	 */
	public boolean isIsStandard() {
		return IsStandard;
	}
	public void setIsStandard(boolean isStandard) {
		IsStandard = isStandard;
	}
	public String getRProductId() {
		return RProductId;
	}
	public void setRProductId(String rProductId) {
		RProductId = rProductId;
	}
	
	
 

}
