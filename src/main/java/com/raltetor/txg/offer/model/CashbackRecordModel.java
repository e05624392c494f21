/*
 * Records one cashback entry, holding its type code, method code, amount and time, as plain
 * mutable fields with accessors and no logic.
 */
package com.raltetor.txg.offer.model;

/**
 * 返利记录
 */
public class CashbackRecordModel {
    /**
     * 返利类型
     */
    private int Type;
    /**
     * 返利方式
     */
    private int BackType;
    /**
     * 金额
     */
    private  double Number;
    /**
     * 时间
     */
    private String  AddTime;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getBackType() {
        return BackType;
    }

    public void setBackType(int backType) {
        BackType = backType;
    }

    /**
     * getNumber returns the amount field Number exactly as it was set; it starts at 0.0, and
     * AddTime stays unparsed text.
     */
    public double getNumber() {
        return Number;
    }

    public void setNumber(double number) {
        Number = number;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }
}
