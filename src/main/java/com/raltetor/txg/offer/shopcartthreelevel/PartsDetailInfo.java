/*
 * Holds one detail row of a product group: its Id, CartId, SkuId, RProductSkuId, SkuName, Count,
 * Value text, Price, Stock, VipPrice and two flags. It is Serializable, so it is copied with its
 * PartGroupInfo when a cart is deep-cloned.
 */
package com.raltetor.txg.offer.shopcartthreelevel;

import java.io.Serializable;

public class PartsDetailInfo extends BaseCartInfo  implements Serializable
{
	private String Id;
	private String CartId;
	private String SkuId;
	private String RProductSkuId;
	private String SkuName;
	private int Count;
	private String Value;
	private boolean IsStandard;
	/**
	 * Price and VipPrice are stored separately and nothing here chooses between them; IsPlusPrice
	 * is kept only as a flag.
	 */
	private double Price;
	private int Stock;
	private double VipPrice;
	private boolean IsPlusPrice;
	
	
	public double getVipPrice() {
		return VipPrice;
	}


	public void setVipPrice(double vipPrice) {
		VipPrice = vipPrice;
	}


	public boolean isPlusPrice() {
		return IsPlusPrice;
	}


	public void setPlusPrice(boolean isPlusPrice) {
		IsPlusPrice = isPlusPrice;
	}

	

	public String getCartId() {
		return CartId;
	}


	public void setCartId(String cartId) {
		CartId = cartId;
	}


	public int getCount() {
		return Count;
	}


	public void setCount(int count) {
		Count = count;
	}

	/**
	 * Overrides the base accessors with this class's own Id, so a BaseCartInfo reference to a
	 * detail row returns the row's id.
	 */
	@Override
	public String getId() {
		return Id;
	}

	@Override
	public void setId(String id) {
		Id = id;
	}

	public String getRProductSkuId() {
		return RProductSkuId;
	}


	public void setRProductSkuId(String rProductSkuId) {
		RProductSkuId = rProductSkuId;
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


	public String getValue() {
		return Value;
	}


	public void setValue(String value) {
		Value = value;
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


	public int getStock() {
		return Stock;
	}


	public void setStock(int stock) {
		Stock = stock;
	}


	
	/**
	 * Second pair over IsStandard alongside isIsStandard/setIsStandard; a value set through either
	 * pair is seen by both getters.
	 */
	public boolean isStandard() {
		return IsStandard;
	}


	public void setStandard(boolean isStandard) {
		IsStandard = isStandard;
	}

	
	

}
