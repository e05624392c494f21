/*
 * Pairs an IMEI string with a mutable isCheck flag; setCheck and isCheck write and read that flag
 * directly.
 */
package com.raltetor.txg.offer.model;

public class ImeiInfo {
	
	private String imei;
	private boolean isCheck;
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

}
