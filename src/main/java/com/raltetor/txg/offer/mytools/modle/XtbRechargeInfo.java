/*
 * Holds one recharge option: RechargeId, a Value and an Amount as doubles, a Summary text, and
 * Sort and Type int codes, each with a bare getter and setter.
 */
package com.raltetor.txg.offer.mytools.modle;

public class XtbRechargeInfo {
    private String RechargeId;
    /**
     * Value and Amount are separate fields and nothing here ties one to the other, so each must be
     * filled from its own source.
     */
    private double Value;
    private String Summary;
    private double Amount;
    /**
     * Sort reads 0 when unset, so an ascending sort by it puts unfilled entries first.
     */
    private int Sort;
    private int Type;

    public String getRechargeId() {
        return RechargeId;
    }

    public void setRechargeId(String rechargeId) {
        RechargeId = rechargeId;
    }

    public double getValue() {
        return Value;
    }

    public void setValue(double value) {
        Value = value;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
