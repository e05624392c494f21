/*
 * Serializable price tier for a product. MinCount is the smallest quantity the tier applies to,
 * Price and VipPrice are the two prices the dialog adapter picks between, and isSelect marks the
 * tier highlighted in the selection dialog. The price adapters take each tier's upper bound from
 * the next tier's MinCount instead of storing it.
 */
package com.raltetor.txg.offer.parts;

import java.io.Serializable;

/**
 * @类描述： 价格
 */
public class PartsPriceInfo implements Serializable{

	private String RProductId ;
	
	private String Id;
	
	private int MinCount;
	
	private double Price;
	
	private double VipPrice;
	
	private boolean isSelect;
	
	private boolean IsPlusPrice; //是否是会员价格
	
	public String getRProductId() {
		return RProductId;
	}

	public void setRProductId(String rProductId) {
		RProductId = rProductId;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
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

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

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
	
}
