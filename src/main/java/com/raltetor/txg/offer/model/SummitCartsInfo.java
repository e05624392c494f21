/*
 * Gathers one submission across carts: a list of SummitCartsIdInfo entries, each naming a cart and
 * its detail ids, plus a remark, a seller id and a user express id that apply to the whole
 * submission. The Carts list is held by reference and is null until setCarts is called.
 */
package com.raltetor.txg.offer.model;

import java.util.ArrayList;

public class SummitCartsInfo {

    private ArrayList<SummitCartsIdInfo> Carts;
    private String Remark;
    private String SellerId;
    private String UserExpressId;

    public String getUserExpressId() {
        return UserExpressId;
    }

    public void setUserExpressId(String userExpressId) {
        UserExpressId = userExpressId;
    }

    public String getSellerId() {
        return SellerId;
    }

    public void setSellerId(String sellerId) {
        SellerId = sellerId;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public ArrayList<SummitCartsIdInfo> getCarts() {
        return Carts;
    }

    public void setCarts(ArrayList<SummitCartsIdInfo> carts) {
        Carts = carts;
    }
}
