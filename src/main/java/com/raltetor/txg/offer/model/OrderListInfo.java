/*
 * Holds one order line as a plain mutable bean: each private field is read and written only
 * through its getter and setter, with no validation, copying or derived values, so whatever a
 * caller stores comes back unchanged. Besides the product, SKU, price and seller fields, it
 * carries a nested CommentInfo, a list of AddiAttributesInfo entries and a group of parts and
 * work-order fields. Several flags have two accessor pairs, such as isIsAccess/setIsAccess and
 * isAccess/setAccess, that share one field, so a write through either pair is seen by both.
 * Because the class implements Serializable, any non-null nested object it holds must itself be
 * serializable for serialization to succeed.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderListInfo implements Serializable {

	/**
	 * Reads the same IsAccess field as isAccess(), so the two getters always agree.
	 */
	public boolean isIsAccess() {
		return IsAccess;
	}

	public void setIsAccess(boolean isAccess) {
		IsAccess = isAccess;
	}

	private int BuyCount;
	private String CreateDate;
	private String Id;
	/**
	 * Shared by both accessor pairs for this flag; as a primitive it reads false until one of the
	 * setters is called.
	 */
	private boolean IsAccess;
	private String OrderId;
	/**
	 * Price is a double while Total is kept as a String; nothing here computes one from the other
	 * or checks either against BuyCount.
	 */
	private double Price;
	private String ProductId;
	private String ProductImg;
	private String ProductName;
	private String RProductId;
	private String RProductName;
	private String SellerId;
	private String SkuId;
	private String SkuName;
	private String Total;
	private String UserId;

	/**
	 * Null until setComment is called, so callers must check before reading through it.
	 */
	private CommentInfo Comment;

	/**
	 * Starts at -1 rather than the int default of 0, so an object that never had this set reads
	 * -1, not 0.
	 */
	private int ProductAttr = -1;
    private String Title;
    public String getTitle() {
        return Title;
    }
    public void setTitle(String title) {
        Title = title;
    }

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

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public String getProductImg() {
		return ProductImg;
	}

	public void setProductImg(String productImg) {
		ProductImg = productImg;
	}

	public String getRProductId() {
		return RProductId;
	}

	public void setRProductId(String RProductId) {
		this.RProductId = RProductId;
	}

	public String getRProductName() {
		return RProductName;
	}

	public void setRProductName(String RProductName) {
		this.RProductName = RProductName;
	}

	public String getSellerId() {
		return SellerId;
	}

	public void setSellerId(String sellerId) {
		SellerId = sellerId;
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

	public String getTotal() {
		return Total;
	}

	public void setTotal(String total) {
		Total = total;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public CommentInfo getComment() {
		return Comment;
	}

	public void setComment(CommentInfo comment) {
		Comment = comment;
	}

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getCateName() {
        return CateName;
    }

    public void setCateName(String cateName) {
        CateName = cateName;
    }

    public int getProductAttr() {
		return ProductAttr;
	}

	public void setProductAttr(int productAttr) {
		ProductAttr = productAttr;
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

	private String CateName;
	private String BrandName;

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

	private int StockCount;
	private String Summary;

	/**
	 * Backs both isIsSingle/setIsSingle and isSingle/setSingle; it is false until either setter
	 * runs.
	 */
	private boolean IsSingle;

	public boolean isIsSingle() {
		return IsSingle;
	}

	public void setIsSingle(boolean isSingle) {
		IsSingle = isSingle;
	}

	//维修单的属性
	private String WorkOrderId;
	public String getWorkOrderId()
	{
		return WorkOrderId;
	}
	public void setWorkOrderId(String workOrderId)
	{
		WorkOrderId = workOrderId;
	}

	private String Type;
	public String getType()
	{
		return Type;
	}
	public void setType(String type)
	{
		Type = type;
	}
	//是否标准品
	private Boolean IsStandard;
	/**
	 * IsStandard is a boxed Boolean, so this getter, isIsStandard and getStandard all return null
	 * when nothing was set, and unboxing that result into a boolean throws NullPointerException.
	 */
	public Boolean getIsStandard()
	{
		return IsStandard;
	}

	public Boolean isIsStandard() {
		return IsStandard;
	}

	public void setIsStandard(Boolean isStandard) {
		IsStandard = isStandard;
	}

	/**
	 * The parts fields are stored apart from Price, BuyCount and SkuName; nothing here combines
	 * them into a total.
	 */
	private double PartsPrice;
	private int PartsCount;
	private String PartsSkuName;
	private String PartsSkuValue;


	/**
	 * Held separately from SkuId; the two are stored and returned independently.
	 */
	public String getOrderDetailSkuId() {
		return OrderDetailSkuId;
	}

	public void setOrderDetailSkuId(String orderDetailSkuId) {
		OrderDetailSkuId = orderDetailSkuId;
	}

	private String OrderDetailSkuId;

	public boolean isAccess() {
		return IsAccess;
	}

	/**
	 * Writes the same field as setIsAccess, so the last call through either pair wins.
	 */
	public void setAccess(boolean access) {
		IsAccess = access;
	}

	public boolean isSingle() {
		return IsSingle;
	}

	public void setSingle(boolean single) {
		IsSingle = single;
	}

	public Boolean getStandard() {
		return IsStandard;
	}

	/**
	 * setStandard and setIsStandard both assign IsStandard, so passing null through either returns
	 * the flag to unset.
	 */
	public void setStandard(Boolean standard) {
		IsStandard = standard;
	}

	public double getPartsPrice() {
		return PartsPrice;
	}

	public void setPartsPrice(double partsPrice) {
		PartsPrice = partsPrice;
	}

	public int getPartsCount() {
		return PartsCount;
	}

	public void setPartsCount(int partsCount) {
		PartsCount = partsCount;
	}

	public String getPartsSkuName() {
		return PartsSkuName;
	}

	public void setPartsSkuName(String partsSkuName) {
		PartsSkuName = partsSkuName;
	}

	public String getPartsSkuValue() {
		return PartsSkuValue;
	}

	public void setPartsSkuValue(String partsSkuValue) {
		PartsSkuValue = partsSkuValue;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes to it show through
	 * this object; null until a list is set.
	 */
	public ArrayList<AddiAttributesInfo> getAddiAttributes() {
		return AddiAttributes;
	}

	/**
	 * Keeps the caller's list reference, so later edits the caller makes to that list also change
	 * this object.
	 */
	public void setAddiAttributes(ArrayList<AddiAttributesInfo> addiAttributes) {
		AddiAttributes = addiAttributes;
	}

	private ArrayList<AddiAttributesInfo> AddiAttributes;

	/**
	 * Kept as a single String; nothing here splits it into separate values.
	 */
	public String getImeis() {
		return Imeis;
	}

	public void setImeis(String imeis) {
		Imeis = imeis;
	}

	private String Imeis;
}
