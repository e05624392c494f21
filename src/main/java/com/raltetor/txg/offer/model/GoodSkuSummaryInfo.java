/*
 * Summarises one product SKU for listing and ordering: images, ids, title, store, prices, stock,
 * batch minimums, sales counts, unit, detail text and extra attributes. It also holds client
 * state: a chosen quantity and a checked flag. It is a serializable holder with plain accessors,
 * and the only initial value set here is Attribute at -1. Nothing in the class compares the
 * quantity with StartCount, MinCount or stock, so such checks belong to callers.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 产品SKU简要信息
 */
public class GoodSkuSummaryInfo implements Serializable{

	/** 中等图 */
	private String MiddleImg;
	/** 小图 */
	private String SmallImg;
	/** 标准产品的ID */
	private String Id;
	/** 产品的规格id */
	private String SkuId;
	/** 是否标准 */
	private boolean IsStandard;
	/** 主图 */
	private String Img;
	/** 起批数量 */
	private int StartCount;
	/** 普通最小起批数量 */
	private int MinCount;
	/** 产品名称 */
	private String Title;
	/** 店铺名称 */
	private String StoreName;
	/** 库存 */
	private int StockCount;
	/** 最低价 */
	private double MinPrice;
	/** 单位 */
	private String Unit;
	/** 累计成交 */
	private int DealCount;
	/** 属性，默认 -1 */
	private int Attribute = -1;
	/** 图文详情 */
	private String Summary;
	
	/** 额外附加属性 */
	private ArrayList<AddiAttributesInfo> AddiAttributes;
	
	/**
	 * num is lowercase, unlike the other data fields, and starts at 0. Nothing here ties it to
	 * StockCount, StartCount or MinCount.
	 */
	private int num;
	/** 是否选中*/
	private boolean isCheck;
	/** 企业库存 */
	private int StoreCount;
	/** 企业季度销量 */
	private int QuarterSellCount;
	/**vip是否可以直接购买*/
	private boolean IsGift;
	/**vip单价*/
	private double VipPrice;
	/**是否已经享受了阶梯价*/
	private boolean IsPlusPrice;
	
	public String getMiddleImg() {
		return MiddleImg;
	}
	public void setMiddleImg(String middleImg) {
		MiddleImg = middleImg;
	}
	public String getSmallImg() {
		return SmallImg;
	}
	public void setSmallImg(String smallImg) {
		SmallImg = smallImg;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		this.Id = id;
	}
	public String getSkuId() {
		return SkuId;
	}
	public void setSkuId(String skuId) {
		SkuId = skuId;
	}
	
	/**
	 * isIsStandard/setIsStandard and, further down, isStandard/setStandard both act on the single
	 * IsStandard field, so either pair can be used and each sees the other's changes.
	 */
	public boolean isIsStandard() {
		return IsStandard;
	}
	public void setIsStandard(boolean isStandard) {
		IsStandard = isStandard;
	}
	public String getImg() {
		return Img;
	}
	public void setImg(String img) {
		this.Img = img;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getStoreName() {
		return StoreName;
	}
	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
	/**
	 * StoreCount, the enterprise stock, is separate from StockCount, which is read by
	 * getStockCount. The two are never synchronised here, so updating one leaves the other
	 * unchanged.
	 */
	public int getStoreCount() {
		return StoreCount;
	}
	public void setStoreCount(int storeCount) {
		this.StoreCount = storeCount;
	}
	public double getMinPrice() {
		return MinPrice;
	}
	public void setMinPrice(double minPrice) {
		MinPrice = minPrice;
	}
	
	public int getDealCount() {
		return DealCount;
	}
	public void setDealCount(int dealCount) {
		DealCount = dealCount;
	}
	
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	
	public int getStockCount() {
		return StockCount;
	}
	public void setStockCount(int stockCount) {
		StockCount = stockCount;
	}
	
	public int getStartCount() {
		return StartCount;
	}
	public void setStartCount(int startCount) {
		StartCount = startCount;
	}
	
	/**
	 * Attribute starts at -1 rather than 0, so a SKU whose attribute was never set can be told
	 * apart from one that was set to 0.
	 */
	public int getAttribute() {
		return Attribute;
	}
	public void setAttribute(int attribute) {
		this.Attribute = attribute;
	}
	
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public boolean isStandard() {
		return IsStandard;
	}
	public void setStandard(boolean standard) {
		this.IsStandard = standard;
	}
	
	public int getQuarterSellCount() {
		return QuarterSellCount;
	}
	public void setQuarterSellCount(int quarterSellCount) {
		QuarterSellCount = quarterSellCount;
	}
	
	public String getUnit() {
		return Unit;
	}
	public void setUnit(String unit) {
		Unit = unit;
	}
	
	/**
	 * getAddiAttributes returns the stored list itself and is null until set. The setter keeps the
	 * caller's list reference rather than a copy.
	 */
	public ArrayList<AddiAttributesInfo> getAddiAttributes() {
		return AddiAttributes;
	}
	public void setAddiAttributes(ArrayList<AddiAttributesInfo> addiAttributes) {
		AddiAttributes = addiAttributes;
	}
	
	public boolean isGift() {
		return IsGift;
	}
	public void setGift(boolean gift) {
		IsGift = gift;
	}
	
	public int getMinCount() {
		return MinCount;
	}
	public void setMinCount(int minCount) {
		MinCount = minCount;
	}
	public String getSummary() {
		return Summary;
	}
	public void setSummary(String summary) {
		Summary = summary;
	}
	/**
	 * VipPrice and MinPrice are separate values, and nothing here chooses between them using
	 * IsGift or IsPlusPrice.
	 */
	public double getVipPrice() {
		return VipPrice;
	}
	public void setVipPrice(double vipPrice) {
		VipPrice = vipPrice;
	}
	public boolean isPlusPrice() {
		return IsPlusPrice;
	}
	public void setPlusPrice(boolean plusPrice) {
		IsPlusPrice = plusPrice;
	}
	
	
}
