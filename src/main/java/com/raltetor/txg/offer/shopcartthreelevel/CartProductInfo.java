/*
 * Holds one cart product's SKU data (ids, name, price, stock and lock counts, state, minimum
 * count, freight type, weight, summary and two flags) in plain fields behind getters and setters,
 * with no setter checking its argument.
 */
package com.raltetor.txg.offer.shopcartthreelevel;

public class CartProductInfo {
	private String Id;
	private String SkuId;
	private String SkuName;
	/**
	 * Price and Weight are doubles, so totals summed from them carry binary rounding error, e.g.
	 * 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private double Price;
	private int StockCount;
	private int State;
	private int MinCount;
	/**
	 * Starts true, unlike the other flags, so an object built without setIsStandard reports a
	 * standard SKU; every other field starts at null, zero or false.
	 */
	private boolean IsStandard=true;
	private int FreightType;
	private boolean IsFocus;
	private String Summary;
	private double Weight;
	private int LockCount;
	
	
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
	public int getStockCount() {
		return StockCount;
	}
	public void setStockCount(int stockCount) {
		StockCount = stockCount;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public int getMinCount() {
		return MinCount;
	}
	public void setMinCount(int minCount) {
		MinCount = minCount;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public int getFreightType() {
		return FreightType;
	}
	public void setFreightType(int freightType) {
		FreightType = freightType;
	}
	
	
	public String getSummary() {
		return Summary;
	}
	public void setSummary(String summary) {
		Summary = summary;
	}
	public double getWeight() {
		return Weight;
	}
	public void setWeight(double weight) {
		Weight = weight;
	}
	public int getLockCount() {
		return LockCount;
	}
	public void setLockCount(int lockCount) {
		LockCount = lockCount;
	}
	/**
	 * With the doubled prefix, JavaBeans introspection derives the property name isFocus from this
	 * getter, not focus; isIsStandard below likewise yields isStandard.
	 */
	public boolean isIsFocus() {
		return IsFocus;
	}
	public void setIsFocus(boolean isFocus) {
		IsFocus = isFocus;
	}
	public boolean isIsStandard() {
		return IsStandard;
	}
	public void setIsStandard(boolean isStandard) {
		IsStandard = isStandard;
	}
	public double getPrice() {
		return Price;
	}
	public void setPrice(double price) {
		Price = price;
	}
	
	
	
	

}
