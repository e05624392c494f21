/*
 * Serializable holder for one orderable spec: Id, Name and Stock, plus BuyCount, the quantity the
 * user enters, which starts at 0 like any int field.
 */
package com.raltetor.txg.offer.parts;

import java.io.Serializable;

/**
 * @类描述： 可订购的一个规格（单层规格的一项，或双层规格的第二层一项）：
 * SKU 的 id、显示名、库存，以及用户在选择框里填的订购数量
 */
public class SecondSkuInfo implements Serializable {

	private String Id;

	private String Name;

	private int Stock;

	private int BuyCount; //订购数量

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getStock() {
		return Stock;
	}

	public void setStock(int stock) {
		Stock = stock;
	}

	public int getBuyCount() {
		return BuyCount;
	}

	public void setBuyCount(int buyCount) {
		BuyCount = buyCount;
	}
}
