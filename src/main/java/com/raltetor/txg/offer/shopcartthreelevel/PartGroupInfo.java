/*
 * Describes one product group inside a PartCartFirst's Carts list. It carries identity and seller
 * ids, product and default-SKU data (price, stock, weight, unit, summary), and flags for standard,
 * free freight, focus, gift and plus pricing. It also holds three child lists: AddiAttributesInfo,
 * PartsDetailInfo rows and PartsPriceInfo entries. The class only stores values and computes
 * nothing. It replaces BaseCartInfo's id accessors with its own Id field. Several booleans have
 * two accessor pairs that read and write the same field.
 */
package com.raltetor.txg.offer.shopcartthreelevel;

import com.raltetor.txg.offer.model.AddiAttributesInfo;
import com.raltetor.txg.offer.parts.PartsPriceInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable so that PartCartFirst.myclone can copy it; the objects in its three lists must be
 * serializable as well or the whole clone fails and returns null.
 */
public class PartGroupInfo extends BaseCartInfo implements Serializable
{
	/**
	 * 多规格商品别名
	 */
	private String Title;
	/**
	 * Starts at -1 rather than 0, so an Attribute that was never set reads as -1, while every
	 * other field starts at Java's default.
	 */
	private int Attribute=-1; 

	private String Id;
	private String RProductId;
	private String SellerId;
	private String ProductImg;// =>规格商品图片

	private String SkuId;
	private String ProductName;
	private boolean IsStandard;
	private String SkuName;
	private int MinCount;
	private double Price;// =>默认规格商品价格
	private int StockCount;// =>默认规格商品库存
	private double Weight;// =>默认规格商品重量
	private int State;// 规格商品状态
	private String Unit;// => 默认规格商品单位
	private String Summary;// => 默认规格商品简介
	private double ProductWeight;//商品整体重量
	private int BuyCount;

	
	private boolean IsFreeFreight;
	private boolean IsFocus; // => 是否被关注
	private String UserId;
	
	private String CreateDate;
	
	private boolean IsGift;//=>是否赠品
	
	public boolean isGift() {
		return IsGift;
	}

	public void setGift(boolean isGift) {
		IsGift = isGift;
	}

	private double VipPrice;// =>整体商品VIP价格
	public double getVipPrice() {
		return VipPrice;
	}

	public void setVipPrice(double vipPrice) {
		VipPrice = vipPrice;
	}

	/**
	 * IsPlusPrice is declared below these accessors; field placement has no effect, so it is an
	 * ordinary instance field like VipPrice above.
	 */
	public boolean isPlusPrice() {
		return IsPlusPrice;
	}

	public void setPlusPrice(boolean isPlusPrice) {
		IsPlusPrice = isPlusPrice;
	}

	private boolean IsPlusPrice;// =>整体商品是否累加会员折扣

	
	/**
	 * None of these three lists is created by any constructor or initializer here, so each is null
	 * until its setter runs and readers must check before iterating.
	 */
	private ArrayList<AddiAttributesInfo> AddiAttributes;
	private ArrayList<PartsDetailInfo> Details;
	
	private ArrayList<PartsPriceInfo> Prices;
	
	
	
	
	
	public String getProductImg() {
		return ProductImg;
	}

	public void setProductImg(String productImg) {
		ProductImg = productImg;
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

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	

	/**
	 * Returns the held list, so adding or removing rows through it changes this group directly.
	 */
	public ArrayList<PartsDetailInfo> getDetails() {
		return Details;
	}

	public void setDetails(ArrayList<PartsDetailInfo> details) {
		Details = details;
	}

	public ArrayList<PartsPriceInfo> getPrices() {
		return Prices;
	}

	public void setPrices(ArrayList<PartsPriceInfo> prices) {
		Prices = prices;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public int getBuyCount() {
		return BuyCount;
	}

	public void setBuyCount(int buyCount) {
		BuyCount = buyCount;
	}

	/**
	 * Overrides the base accessors to use this class's Id field, so code holding a BaseCartInfo
	 * reference gets this group's id.
	 */
	@Override
	public String getId() {
		return Id;
	}

	@Override
	public void setId(String id) {
		Id = id;
	}

	public boolean isIsStandard() {
		return IsStandard;
	}

	public void setIsStandard(boolean isStandard) {
		IsStandard = isStandard;
	}

	public int getMinCount() {
		return MinCount;
	}

	public void setMinCount(int minCount) {
		MinCount = minCount;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public int getStockCount() {
		return StockCount;
	}

	public void setStockCount(int stockCount) {
		StockCount = stockCount;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public boolean isIsFreeFreight() {
		return IsFreeFreight;
	}

	public void setIsFreeFreight(boolean isFreeFreight) {
		IsFreeFreight = isFreeFreight;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public boolean isIsFocus() {
		return IsFocus;
	}

	public void setIsFocus(boolean isFocus) {
		IsFocus = isFocus;
	}

	public double getWeight() {
		return Weight;
	}

	public void setWeight(double weight) {
		Weight = weight;
	}

	public int getAttribute() {
		return Attribute;
	}

	public void setAttribute(int attribute) {
		Attribute = attribute;
	}

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		Unit = unit;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public double getProductWeight() {
		return ProductWeight;
	}

	public void setProductWeight(double productWeight) {
		ProductWeight = productWeight;
	}

	/**
	 * Second accessor pair for IsStandard besides isIsStandard/setIsStandard; bean introspection
	 * finds two properties, isStandard and standard, with one shared value.
	 */
	public boolean isStandard() {
		return IsStandard;
	}

	public void setStandard(boolean isStandard) {
		IsStandard = isStandard;
	}

	/**
	 * The same pairing applies to IsFreeFreight: isIsFreeFreight and isFreeFreight return the same
	 * field.
	 */
	public boolean isFreeFreight() {
		return IsFreeFreight;
	}

	public void setFreeFreight(boolean isFreeFreight) {
		IsFreeFreight = isFreeFreight;
	}

	/**
	 * isIsFocus and isFocus likewise share the IsFocus field, and a setter from either pair is
	 * seen by both getters.
	 */
	public boolean isFocus() {
		return IsFocus;
	}

	public void setFocus(boolean isFocus) {
		IsFocus = isFocus;
	}

	/**
	 * Stored as a String, so no date format is enforced and any sorting on it is text order.
	 */
	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public ArrayList<AddiAttributesInfo> getAddiAttributes() {
		return AddiAttributes;
	}

	public void setAddiAttributes(ArrayList<AddiAttributesInfo> addiAttributes) {
		AddiAttributes = addiAttributes;
	}



	
}
