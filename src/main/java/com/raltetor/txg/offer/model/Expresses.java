/*
 * Represents one carrier option with a code, a name, a cash-on-delivery flag and a selection flag,
 * all read and written through plain accessors.
 */
package com.raltetor.txg.offer.model;

public class Expresses {
	
	/**
	 * 快递代码
	 */
	private String Code;
	
	/**
	 * 快递名称
	 */
	private String Name;
	
	/**
	 * 是否到付
	 */
	private boolean IsCod;
	
	/**
	 * 是否选择
	 */
	private boolean isChoosed;

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		this.Code = code;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	/**
	 * The cash-on-delivery getter uses the get prefix, getIsCod, unlike the is-prefixed isChoosed
	 * below.
	 */
	public boolean getIsCod() {
		return IsCod;
	}

	public void setIsCod(boolean isCod) {
		this.IsCod = isCod;
	}

	/**
	 * isChoosed starts false, so a new carrier is unselected until setChoosed(true) is called.
	 */
	public boolean isChoosed() {
		return isChoosed;
	}

	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}

}
