/*
 * Holds one account statement entry as plain mutable state: counts, amounts, fee figures, integer
 * type and state codes, a remark and the order it belongs to. Each field is reached only through a
 * matching getter and setter, with no validation and no derived values. Nothing in the class ties
 * one field to another, so callers fill it field by field and read it back the same way.
 */
package com.raltetor.txg.offer.model;

/**
 * 账户明细信息
 */
public class AccountInfo {

	/**
	 * Fields keep an initial capital while the accessors use lower-camel names, so the property
	 * count maps onto the field Count, and so on. Numeric fields start at zero and String fields
	 * start at null until they are set.
	 */
	private int Count;
	private double DisMoney;
	private int MoneyFlow;
	private int PayState;
	private int SourceType;
	private int TransType;
	private int PayStateE;
	private double PayMoney;
	private String PayType;
	private String Remark;
	private int ShortSourceE;//出账类型
	private int TransTypeE;
	private String TransTypeStr;
	/**
	 * Fee, FeeRate and OrderMoney are stored independently, and nothing here computes Fee from the
	 * rate and the order amount. A caller that changes one of them has to keep the others
	 * consistent itself.
	 */
	private double Fee;
	private String AddTime;
	private double FeeRate;
	private double OrderMoney;
	private String OrderNo;
	
	
	
	/**
	 * AddTime is kept as a String, so no date parsing or format check happens here. Whatever text
	 * the setter receives is returned unchanged.
	 */
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public double getDisMoney() {
		return DisMoney;
	}
	public void setDisMoney(double disMoney) {
		DisMoney = disMoney;
	}
	public double getFee() {
		return Fee;
	}
	public void setFee(double fee) {
		Fee = fee;
	}
	public String getOrderNo() {
		return OrderNo;
	}
	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}
	public int getPayStateE() {
		return PayStateE;
	}
	public void setPayStateE(int payStateE) {
		PayStateE = payStateE;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public double getFeeRate() {
        return FeeRate;
    }

    public void setFeeRate(double feeRate) {
        FeeRate = feeRate;
    }

    public int getMoneyFlow() {
        return MoneyFlow;
    }

    public void setMoneyFlow(int moneyFlow) {
        MoneyFlow = moneyFlow;
    }

    public double getOrderMoney() {
        return OrderMoney;
    }

    public void setOrderMoney(double orderMoney) {
        OrderMoney = orderMoney;
    }

    public int getPayState() {
        return PayState;
    }

    public void setPayState(int payState) {
        PayState = payState;
    }

    public double getPayMoney() {
        return PayMoney;
    }

    public void setPayMoney(double payMoney) {
        PayMoney = payMoney;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }

    public int getShortSourceE() {
        return ShortSourceE;
    }

    public void setShortSourceE(int shortSourceE) {
        ShortSourceE = shortSourceE;
    }

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int sourceType) {
        SourceType = sourceType;
    }

    public int getTransType() {
        return TransType;
    }

    public void setTransType(int transType) {
        TransType = transType;
    }

    public int getTransTypeE() {
        return TransTypeE;
    }

    public void setTransTypeE(int transTypeE) {
        TransTypeE = transTypeE;
    }

    /**
     * TransTypeStr is a separate text field beside the numeric TransType and TransTypeE codes, and
     * setting one does not change the others.
     */
    public String getTransTypeStr() {
        return TransTypeStr;
    }

    public void setTransTypeStr(String transTypeStr) {
        TransTypeStr = transTypeStr;
    }
}
