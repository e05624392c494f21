/*
 * Serializable holder for one first-level spec (Id and Name) and the second-level specs under it.
 * Second starts as an empty list rather than null, so callers can add to it at once unless
 * setSecond swaps it out.
 */
package com.raltetor.txg.offer.parts;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @类描述： 双层规格中的第一层规格（如颜色），由 SKU 值 "id|名称;id|名称" 的前半段拆出，
 * Second 为其下的第二层规格（每项对应一个真实 SKU）
 */
public class FirstSkuInfo implements Serializable {

	private String Id;

	private String Name;

	private ArrayList<SecondSkuInfo> Second = new ArrayList<SecondSkuInfo>();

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

	public ArrayList<SecondSkuInfo> getSecond() {
		return Second;
	}

	public void setSecond(ArrayList<SecondSkuInfo> second) {
		Second = second;
	}
}
