/*
 * Wraps a single BrandId; the no-argument constructor leaves it null until setBrandId, and the
 * other constructor sets it directly.
 */
package com.raltetor.txg.offer.model;

public class MyConcernBrandBean {

	private String BrandId;

	public MyConcernBrandBean(String brandId) {
		super();
		BrandId = brandId;
	}

	public MyConcernBrandBean() {
		super();
	}

	public String getBrandId() {
		return BrandId;
	}

	public void setBrandId(String brandId) {
		BrandId = brandId;
	}
	
	
	
}
