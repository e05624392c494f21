/*
 * Serializable pair of an item Id and a Count; Count has no bounds check, so zero or negatives are
 * kept.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

public class ModifyCountInfo implements Serializable {
	
	private int Count;  //数量
	private String Id;
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	
	

}
