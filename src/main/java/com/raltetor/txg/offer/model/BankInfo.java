/*
 * Describes one bank or card option shown to the user: codes at several levels, names, two logos,
 * a payment-limit note, a layout type code and a checked flag. All state is plain fields behind
 * accessors with no validation.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

public class BankInfo implements Serializable {
	/** 银行卡代码 */
	private String BankCode;
	/** 银行名称 */
	private String BankName;
	/** 是否选择 */
	private boolean IsCheck;
	/**
	 * 界面显示 0 中间文本 1 一半左右 2 全屏
	 */
	private int Type;
	/** ID */
	private String Id;
	/** 大图 */
	private String BigLogo;
	/** 父级 */
	private String SupCode;
	/** 2位代码 */
	private String Code2;
	/** 小图 */
	private String SmallLogo;
	
	/**支付限制说明*/
	private String LimitDes;
	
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
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getBigLogo() {
		return BigLogo;
	}
	public void setBigLogo(String bigLogo) {
		BigLogo = bigLogo;
	}
	public String getSupCode() {
		return SupCode;
	}
	public void setSupCode(String supCode) {
		SupCode = supCode;
	}
	public String getCode2() {
		return Code2;
	}
	public void setCode2(String code2) {
		Code2 = code2;
	}
	public String getSmallLogo() {
		return SmallLogo;
	}
	public void setSmallLogo(String smallLogo) {
		SmallLogo = smallLogo;
	}
	/**
	 * setType stores any int as given; it does not check the value against the three layout codes
	 * documented on the field.
	 */
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	/**
	 * isIsCheck/setIsCheck and, further down, isCheck/setCheck both read and write the same
	 * IsCheck field. Either pair can be used, and a change made through one pair is visible
	 * through the other.
	 */
	public boolean isIsCheck() {
		return IsCheck;
	}
	public void setIsCheck(boolean isCheck) {
		IsCheck = isCheck;
	}
	public String getLimitDes() {
		return LimitDes;
	}
	public void setLimitDes(String limitDes) {
		LimitDes = limitDes;
	}
	public boolean isCheck() {
		return IsCheck;
	}
	public void setCheck(boolean check) {
		IsCheck = check;
	}
	
	
	
}
