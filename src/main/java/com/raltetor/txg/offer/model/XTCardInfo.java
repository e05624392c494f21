/*
 * A card coupon with two amounts, assignment and expiry times, and a selection flag. The other
 * fields only have getters, so IsCheck is the one state that code can change on an instance.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

/**
 * CXT 卡券：Price 总金额，UsePrice 可用金额，IsCheck 是否选中
 */
public class XTCardInfo implements Serializable {

    private String Id;
    private double Price;
    /**
     * UsePrice is kept apart from Price, so a partly used card shows less available than its
     * total.
     */
    private double UsePrice;
    private String AssignTime;
    private String ExpireTime;
    /**
     * The accessors follow the field name IsCheck, which gives the getter a doubled prefix:
     * isIsCheck().
     */
    private boolean IsCheck;

    public String getId() {
        return Id;
    }

    public double getPrice() {
        return Price;
    }

    public double getUsePrice() {
        return UsePrice;
    }

    public String getAssignTime() {
        return AssignTime;
    }

    public String getExpireTime() {
        return ExpireTime;
    }

    public boolean isIsCheck() {
        return IsCheck;
    }

    public void setIsCheck(boolean isCheck) {
        IsCheck = isCheck;
    }
}
