/*
 * Serializable pair of an int count and an RProductSkuId string, with plain getters and setters
 * and no checks on either value.
 */
package com.raltetor.txg.offer.parts;

import java.io.Serializable;

public class PartCartInfo implements Serializable{

	private int Count;

	private String RProductSkuId;

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public String getRProductSkuId() {
		return RProductSkuId;
	}

	public void setRProductSkuId(String rProductSkuId) {
		RProductSkuId = rProductSkuId;
	}

}
