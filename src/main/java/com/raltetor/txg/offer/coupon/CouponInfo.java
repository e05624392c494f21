/*
 * Mutable holder for one coupon, built by Gson from the server's coupon list and read by the list
 * adapters. Gson matches JSON keys to these field names as written, capitals included, so renaming
 * a field changes which key fills it.
 */
package com.raltetor.txg.offer.coupon;

public class CouponInfo {
	private String Id,Name,ExpireTime;
	/**
	 * The used-coupon adapter reads Status and shows its select image only when it equals 1.
	 */
	private int Status,Type;
	private boolean isSelect;
	
	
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
	public String getExpireTime() {
		return ExpireTime;
	}
	public void setExpireTime(String expireTime) {
		ExpireTime = expireTime;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	

}
