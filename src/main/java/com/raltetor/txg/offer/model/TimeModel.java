/*
 * Collects the timestamps of one order's life cycle, from placing and paying through sending
 * goods, confirming and completing, plus cancel and return times, in a Serializable bean. Each
 * time is an unparsed String set on its own, so no order among them is enforced here, and a field
 * never set stays null.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

public class TimeModel implements Serializable{

    private String CancelTime;
    private String ConfirmTime;
    private String PayTime;
    private String PlaceOrderTime;
    private String ReturnTime;
    private String SendGoodsTime;
    private String TransCompleteTime;

    public String getCancelTime() {
        return CancelTime;
    }

    public void setCancelTime(String CancelTime) {
        this.CancelTime = CancelTime;
    }

    public String getConfirmTime() {
        return ConfirmTime;
    }

    public void setConfirmTime(String ConfirmTime) {
        this.ConfirmTime = ConfirmTime;
    }

    public String getPayTime() {
        return PayTime;
    }

    public void setPayTime(String PayTime) {
        this.PayTime = PayTime;
    }

    public String getPlaceOrderTime() {
        return PlaceOrderTime;
    }

    public void setPlaceOrderTime(String PlaceOrderTime) {
        this.PlaceOrderTime = PlaceOrderTime;
    }

    public String getReturnTime() {
        return ReturnTime;
    }

    public void setReturnTime(String ReturnTime) {
        this.ReturnTime = ReturnTime;
    }

    public String getSendGoodsTime() {
        return SendGoodsTime;
    }

    public void setSendGoodsTime(String SendGoodsTime) {
        this.SendGoodsTime = SendGoodsTime;
    }

    public String getTransCompleteTime() {
        return TransCompleteTime;
    }

    public void setTransCompleteTime(String TransCompleteTime) {
        this.TransCompleteTime = TransCompleteTime;
    }
}
