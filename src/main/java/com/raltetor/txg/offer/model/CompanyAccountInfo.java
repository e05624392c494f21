/*
 * Holds a company bank account's number, the name of the bank where it was opened, and the account
 * name, as three strings with plain accessors; nothing checks or formats them.
 */
package com.raltetor.txg.offer.model;

/**
 * 公司账户信息
 */
public class CompanyAccountInfo {
	//银行账号
	private String BankNumber;
	//开户银行名称
	private String OpenBankName;
	//账户名
	private String AccountName;
	
	
	public String getAccountName() {
		return AccountName;
	}
	public void setAccountName(String accountName) {
		AccountName = accountName;
	}
	/**
	 * BankNumber is a String, so leading zeros and long digit runs keep their exact form.
	 */
	public String getBankNumber() {
		return BankNumber;
	}
	public void setBankNumber(String bankNumber) {
		BankNumber = bankNumber;
	}
	public String getOpenBankName() {
		return OpenBankName;
	}
	public void setOpenBankName(String openBankName) {
		OpenBankName = openBankName;
	}
	
	
}
