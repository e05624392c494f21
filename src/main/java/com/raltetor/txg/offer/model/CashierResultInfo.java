/*
 * Carries the figures a checkout screen receives: balance and minimum balance, discount amount,
 * percentage and remark, VIP discount, two fee rates, cash-on-delivery and gift flags, whether a
 * payment password exists, and several prompt messages. It is a serializable holder with plain
 * accessors. No amount here is computed from another, so every value must be filled in by whoever
 * builds the object.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

/**
 * 收银台返回的信息
 */
public class CashierResultInfo implements Serializable{
	//账户余额
	private double Balance;
	/**
	 * Discount and DiscountPer are kept side by side without any link, so setting the percentage
	 * does not recompute the amount.
	 */
	private double Discount;
	//是否到付
	private boolean IsCod;
	private boolean IsGift;
	private String DiscountRemark;
	//云订单余额
	private double OrderMoney;
	
	/**
	 * FeeRate and CodFeeRate are separate rates, and nothing here picks one of them based on
	 * IsCod.
	 */
	private double FeeRate;
	
	private double MinBalance;
	private String BalanceMsg;//余额支付提示信息
	private double DiscountPer;
	private boolean IsHasPaypwd;
	private double VipDiscountMoney;
	private String Cue;
	private String QucikMsg;
	private double CodFeeRate;
	private String CodMsg;
	public double getOrderMoney() {
		return OrderMoney;
	}
	public void setOrderMoney(double orderMoney) {
		OrderMoney = orderMoney;
	}
	public double getDiscountPer() {
		return DiscountPer;
	}
	public void setDiscountPer(double discountPer) {
		DiscountPer = discountPer;
	}
	/**
	 * MinBalance and Balance are only stored; no comparison between them happens here, and
	 * BalanceMsg is not derived from them.
	 */
	public double getMinBalance() {
		return MinBalance;
	}
	public void setMinBalance(double minBalance) {
		MinBalance = minBalance;
	}
	public String getBalanceMsg() {
		return BalanceMsg;
	}
	public void setBalanceMsg(String balanceMsg) {
		BalanceMsg = balanceMsg;
	}
	public String getQucikMsg() {
		return QucikMsg;
	}
	public void setQucikMsg(String qucikMsg) {
		QucikMsg = qucikMsg;
	}
	public double getFeeRate() {
		return FeeRate;
	}
	public void setFeeRate(double feeRate) {
		FeeRate = feeRate;
	}
	
	public double getDiscount() {
		return Discount;
	}
	public void setDiscount(double discount) {
		Discount = discount;
	}
	public String getDiscountRemark() {
		return DiscountRemark;
	}
	public void setDiscountRemark(String discountRemark) {
		DiscountRemark = discountRemark;
	}
	/**
	 * IsCod, IsGift and IsHasPaypwd are exposed as isCod, isGift and isHasPaypwd, so their
	 * property names are cod, gift and hasPaypwd.
	 */
	public boolean isCod() {
		return IsCod;
	}
	public void setCod(boolean cod) {
		IsCod = cod;
	}
	public String getCue() {
		return Cue;
	}
	public void setCue(String cue) {
		Cue = cue;
	}
	public double getBalance() {
		return Balance;
	}
	public void setBalance(double balance) {
		Balance = balance;
	}
	public boolean isHasPaypwd() {
		return IsHasPaypwd;
	}
	public void setHasPaypwd(boolean hasPaypwd) {
		IsHasPaypwd = hasPaypwd;
	}
	public boolean isGift() {
		return IsGift;
	}
	public void setGift(boolean gift) {
		IsGift = gift;
	}
	public double getVipDiscountMoney() {
		return VipDiscountMoney;
	}
	public void setVipDiscountMoney(double vipDiscountMoney) {
		VipDiscountMoney = vipDiscountMoney;
	}
	public double getCodFeeRate() {
		return CodFeeRate;
	}
	public void setCodFeeRate(double codFeeRate) {
		CodFeeRate = codFeeRate;
	}
	public String getCodMsg() {
		return CodMsg;
	}
	public void setCodMsg(String codMsg) {
		CodMsg = codMsg;
	}
	
	
}
