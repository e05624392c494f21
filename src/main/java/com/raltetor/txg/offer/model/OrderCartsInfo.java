/*
 * Serializable cart line: buyer, seller and SKU ids and names, quantity, creation date, points,
 * weight, focus and free-freight flags, plus nested OrderProductInfo and OrderSellerInfo objects.
 * Every field is set and read through a plain accessor, and nothing here derives one value from
 * another, such as a total from BuyCount.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

public class OrderCartsInfo implements Serializable{
	
	/**
	 * BuyCount accepts any int, including zero or negatives.
	 */
	private int BuyCount;  //购买数量
	private String CreateDate;  //创建日期
	private String Id;
	/**
	 * IntegralNum and Weight are strings here, unlike the int IntegralNum in IntegralGoodsDesc, so
	 * callers must parse them before any arithmetic and handle null or non-numeric text.
	 */
	private String IntegralNum;
	private boolean IsFocus; //是否关注品牌
	private boolean IsFreeFreight;   
	
	private String ProductImg;
	private String ProductName;
	private String RProductId;
	private String SellerId;
	private String SellerName;
	private String SkuId;
	private String SkuName;
	
	
	private String UserId;
	private String Weight;
	/**
	 * Product and SellerInfo are held by reference and stay null until set; serializing a cart
	 * line succeeds only if each non-null nested object is serializable.
	 */
	private OrderProductInfo Product;
	private OrderSellerInfo SellerInfo;
	
	
	
	public int getBuyCount() {
		return BuyCount;
	}
	public void setBuyCount(int buyCount) {
		BuyCount = buyCount;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getIntegralNum() {
		return IntegralNum;
	}
	public void setIntegralNum(String integralNum) {
		IntegralNum = integralNum;
	}
	public boolean isIsFocus() {
		return IsFocus;
	}
	public void setIsFocus(boolean isFocus) {
		IsFocus = isFocus;
	}
	public boolean isIsFreeFreight() {
		return IsFreeFreight;
	}
	public void setIsFreeFreight(boolean isFreeFreight) {
		IsFreeFreight = isFreeFreight;
	}
	
	public String getProductImg() {
		return ProductImg;
	}
	public void setProductImg(String productImg) {
		ProductImg = productImg;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getRProductId() {
		return RProductId;
	}
	public void setRProductId(String rProductId) {
		RProductId = rProductId;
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
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getWeight() {
		return Weight;
	}
	public void setWeight(String weight) {
		Weight = weight;
	}
	/**
	 * getProduct and getSellerInfo return the stored objects themselves, so changes made through
	 * them affect this cart line.
	 */
	public OrderProductInfo getProduct() {
		return Product;
	}
	public void setProduct(OrderProductInfo product) {
		Product = product;
	}
	public OrderSellerInfo getSellerInfo() {
		return SellerInfo;
	}
	public void setSellerInfo(OrderSellerInfo sellerInfo) {
		SellerInfo = sellerInfo;
	}
	

	
}
