/*
 * Mutable holder for one money-flow entry: an amount, an int flow code, a remark, and the time
 * held twice, as AddTime and as the separate string AddTimeStr. Each field is set and read on its
 * own through plain accessors with no checks.
 */
package com.raltetor.txg.offer.mytools.modle;

public class UnionProfitInfo {
    private String AddTime;
    private String AddTimeStr;
    /**
     * The sign of Amount and the MoneyFlow code are stored separately, and nothing here keeps the
     * two consistent.
     */
    private double Amount;
    private int MoneyFlow;
    private String Remark;

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getAddTimeStr() {
        return AddTimeStr;
    }

    public void setAddTimeStr(String addTimeStr) {
        AddTimeStr = addTimeStr;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public int getMoneyFlow() {
        return MoneyFlow;
    }

    public void setMoneyFlow(int moneyFlow) {
        MoneyFlow = moneyFlow;
    }
}
