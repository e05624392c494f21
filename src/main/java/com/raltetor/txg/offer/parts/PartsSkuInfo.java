/*
 * Serializable SKU record for a product, holding its Id, the owning RProductId, a display Name, a
 * Value string and an integer Stock. It only stores data, and its setters apply no stock bounds or
 * null checks.
 */
package com.raltetor.txg.offer.parts;

import java.io.Serializable;

/**
 * @类描述： sku实体类
 */
public class PartsSkuInfo implements Serializable{

	private String Id;
	
	private String RProductId;
	
	private String Name;
	
	private String Value;
	
	private int Stock;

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

	public String getRProductId() {
		return RProductId;
	}

	public void setRProductId(String rProductId) {
		RProductId = rProductId;
	}

	public int getStock() {
		return Stock;
	}

	public void setStock(int stock) {
		Stock = stock;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}
}
