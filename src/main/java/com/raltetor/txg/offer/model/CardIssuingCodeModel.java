/*
 * Holds one card-issuer entry for selection: the issuer code, logo, bank name, a payment-limit
 * message and whether the entry is currently checked. Fields are read and written only through
 * plain accessors.
 */
package com.raltetor.txg.offer.model;

public class CardIssuingCodeModel {
	private String CardIssuingCode;
	private String Logo;
	private String BankName;
	/**
	 * The field isChecked has the same name as its getter and starts false, so a new entry counts
	 * as unchecked until setChecked(true) is called.
	 */
	private boolean isChecked;
	private String LimitMsg;//支付限制提示信息

	public String getCardIssuingCode() {
		return CardIssuingCode;
	}

	public void setCardIssuingCode(String cardIssuingCode) {
		CardIssuingCode = cardIssuingCode;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	public String getBankName() {
		return BankName;
	}

	public void setBankName(String bankName) {
		BankName = bankName;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getLimitMsg() {
		return LimitMsg;
	}

	public void setLimitMsg(String limitMsg) {
		LimitMsg = limitMsg;
	}

}
