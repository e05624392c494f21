/*
 * Holds a seller's contact and profile details as a Serializable bean whose getters and setters
 * store and return each value unchanged. Phone, address and contact text are neither formatted nor
 * validated. OrderProductInfo keeps one of these as its nested seller record.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

public class OrderSellerInfo implements Serializable {
	private String Address;
	private String Contacts;
	/**
	 * Primitive flag, so it reads false until setIsFocus is called.
	 */
	private boolean IsFocus;
	private String Locus;
	private String Logo;
	/**
	 * Mobile and Tel are separate fields; neither falls back to the other when one is empty or
	 * null.
	 */
	private String Mobile;
	private String Qq;
	private String SellerId;
	private String SellerName;
	private String Tel;

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getContacts() {
		return Contacts;
	}

	public void setContacts(String contacts) {
		Contacts = contacts;
	}

	public boolean isIsFocus() {
		return IsFocus;
	}

	public void setIsFocus(boolean isFocus) {
		IsFocus = isFocus;
	}

	public String getLocus() {
		return Locus;
	}

	public void setLocus(String locus) {
		Locus = locus;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getQq() {
		return Qq;
	}

	public void setQq(String qq) {
		Qq = qq;
	}

	public String getSellerId() {
		return SellerId;
	}

	public void setSellerId(String sellerId) {
		SellerId = sellerId;
	}

	public String getSellerName() {
		return SellerName;
	}

	public void setSellerName(String sellerName) {
		SellerName = sellerName;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}
}
