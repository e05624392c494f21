/*
 * Describes a product offer shown with an order. It is a Serializable bean whose getters and
 * setters store and return each private field unchanged. Seller details appear twice: as the flat
 * SellerId and SellerName fields and as a nested OrderSellerInfo. The bean never keeps the two in
 * step, so a caller that sets one must also set the other if both are read. Price, MinCount and
 * Weight are held as Strings, while counts such as StockCount and SellCount are ints, so any
 * arithmetic on the String fields needs parsing first.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

public class OrderProductInfo implements Serializable {

	/**
	 * Returns the nested seller object itself; it is null until setSellerInfo is called, and its
	 * SellerId is not checked against this bean's SellerId.
	 */
	public OrderSellerInfo getSellerInfo() {
		return SellerInfo;
	}

	public void setSellerInfo(OrderSellerInfo sellerInfo) {
		SellerInfo = sellerInfo;
	}
	private OrderSellerInfo SellerInfo;
	private String BrandId;
	private String BrandName;
	private String CateId;
	private String CateName;
	private String CreateTime;
	private String FreightType;
	private String Id;
	private String MinCount;
	private String OfferDate;
	/**
	 * Held as text, so a caller that sums or compares prices must parse it and handle null or
	 * non-numeric content.
	 */
	private String Price;
	private String ProductId;
	private String ProductName;
	private String SellerId;
	private String SellerName;
	private String SkuId;
	private String SkuName;
	private String State;
	/**
	 * The int counts default to 0 when never set, so a 0 here cannot be told apart from an unset
	 * value.
	 */
	private int StockCount;
	private String Summary;
	private String Weight;
	private int FavoriteCount;
	private String FreightSummary;
	private int Hits;
	private int IntegralNum;
	/**
	 * Each of these flags is a primitive and reads false until its setter is called.
	 */
	private boolean IsFocus;
	private boolean IsHot;
	private boolean IsNew;
	private boolean IsRem;
	private boolean IsTop;
	private int Orders;
	private String PicBig;
	private int SellCount;
	private int StarCount;
	private String Title;
	private String Unit;
	/**
	 * Starts at -1, so an instance never given an attribute reads -1 rather than 0.
	 */
	private int Attribute=-1;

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

	public String getCateId() {
		return CateId;
	}

	public void setCateId(String cateId) {
		CateId = cateId;
	}

	public String getCateName() {
		return CateName;
	}

	public void setCateName(String cateName) {
		CateName = cateName;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getFreightType() {
		return FreightType;
	}

	public void setFreightType(String freightType) {
		FreightType = freightType;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	/**
	 * Returned as the raw String; no minimum is enforced against any count here.
	 */
	public String getMinCount() {
		return MinCount;
	}

	public void setMinCount(String minCount) {
		MinCount = minCount;
	}

	public String getOfferDate() {
		return OfferDate;
	}

	public void setOfferDate(String offerDate) {
		OfferDate = offerDate;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getProductId() {
		return ProductId;
	}

	public void setProductId(String productId) {
		ProductId = productId;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getSellerId() {
		return SellerId;
	}

	public void setSellerId(String sellerId) {
		SellerId = sellerId;
	}

	public String getSellerName() {
		return SellerName;
	}

	public void setSellerName(String sellerName) {
		SellerName = sellerName;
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

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public int getStockCount() {
		return StockCount;
	}

	public void setStockCount(int stockCount) {
		StockCount = stockCount;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public String getWeight() {
		return Weight;
	}

	public void setWeight(String weight) {
		Weight = weight;
	}

	public int getFavoriteCount() {
		return FavoriteCount;
	}

	public void setFavoriteCount(int favoriteCount) {
		FavoriteCount = favoriteCount;
	}

	public String getFreightSummary() {
		return FreightSummary;
	}

	public void setFreightSummary(String freightSummary) {
		FreightSummary = freightSummary;
	}

	public int getHits() {
		return Hits;
	}

	public void setHits(int hits) {
		Hits = hits;
	}

	public int getIntegralNum() {
		return IntegralNum;
	}

	public void setIntegralNum(int integralNum) {
		IntegralNum = integralNum;
	}

	/**
	 * Under JavaBeans naming, the isIsFocus/setIsFocus pair exposes a property called isFocus, not
	 * focus; the other isIs flags follow the same pattern.
	 */
	public boolean isIsFocus() {
		return IsFocus;
	}

	public void setIsFocus(boolean isFocus) {
		IsFocus = isFocus;
	}

	public boolean isIsHot() {
		return IsHot;
	}

	public void setIsHot(boolean isHot) {
		IsHot = isHot;
	}

	public boolean isIsNew() {
		return IsNew;
	}

	public void setIsNew(boolean isNew) {
		IsNew = isNew;
	}

	public boolean isIsRem() {
		return IsRem;
	}

	public void setIsRem(boolean isRem) {
		IsRem = isRem;
	}

	public boolean isIsTop() {
		return IsTop;
	}

	public void setIsTop(boolean isTop) {
		IsTop = isTop;
	}

	public int getOrders() {
		return Orders;
	}

	public void setOrders(int orders) {
		Orders = orders;
	}

	public String getPicBig() {
		return PicBig;
	}

	public void setPicBig(String picBig) {
		PicBig = picBig;
	}

	public int getSellCount() {
		return SellCount;
	}

	public void setSellCount(int sellCount) {
		SellCount = sellCount;
	}

	public int getStarCount() {
		return StarCount;
	}

	public void setStarCount(int starCount) {
		StarCount = starCount;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		Unit = unit;
	}

	/**
	 * Returns -1 for an instance whose attribute was never set.
	 */
	public int getAttribute() {
		return Attribute;
	}

	public void setAttribute(int attribute) {
		Attribute = attribute;
	}
}
