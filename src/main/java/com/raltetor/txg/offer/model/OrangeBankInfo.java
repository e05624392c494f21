/*
 * Describes one selectable bank: code, name, large and small logo URLs, a message, a
 * passbook-support flag and a mutable isChecked selection flag, each exposed through a getter and
 * setter.
 */
package com.raltetor.txg.offer.model;

public class OrangeBankInfo {

	private String BankCode;
	private String BankName;
	private String BigLogo;  //大图标url
	private String SmallLogo; //小图标url
	private String Msg;
	/**
	 * isChecked keeps a lowercase field name, so setChecked must assign through this.isChecked,
	 * because its parameter has the same name.
	 */
	private boolean isChecked;
	private boolean SupportPassbook;
	
	public String getBankCode() {
		return BankCode;
	}
	public void setBankCode(String bankCode) {
		BankCode = bankCode;
	}
	public String getBankName() {
		return BankName;
	}
	public void setBankName(String bankName) {
		BankName = bankName;
	}
	public boolean isSupportPassbook() {
		return SupportPassbook;
	}
	public void setSupportPassbook(boolean supportPassbook) {
		SupportPassbook = supportPassbook;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public String getBigLogo() {
		return BigLogo;
	}
	public void setBigLogo(String bigLogo) {
		BigLogo = bigLogo;
	}
	public String getSmallLogo() {
		return SmallLogo;
	}
	public void setSmallLogo(String smallLogo) {
		SmallLogo = smallLogo;
	}
	public String getMsg() {
		return Msg;
	}
	public void setMsg(String msg) {
		Msg = msg;
	}
	
	
}
