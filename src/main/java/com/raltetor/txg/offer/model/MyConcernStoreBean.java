/*
 * Wraps a single StoreId, settable through the constructor or setStoreId, and prints as
 * MyConcernStoreBean [StoreId=...], showing null when unset.
 */
package com.raltetor.txg.offer.model;

public class MyConcernStoreBean {
	
	private String StoreId;

	
	public MyConcernStoreBean() {
		super();
	}



	public MyConcernStoreBean(String storeId) {
		super();
		StoreId = storeId;
	}



	public String getStoreId() {
		return StoreId;
	}

	public void setStoreId(String storeId) {
		StoreId = storeId;
	}

	@Override
	public String toString() {
		return "MyConcernStoreBean [StoreId=" + StoreId + "]";
	}
	
	
	

}
