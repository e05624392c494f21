/*
 * Mutable holder for one order record with twelve fields: ids, customer and product names, an
 * amount, three time strings, a reason and an int state. Each field has a plain getter and setter
 * with no validation. The accessors appear in a different order from the fields, which has no
 * effect on behaviour.
 */
package com.raltetor.txg.offer.mytools.modle;

public class XtbOrderInfo {
    private String AddTime;
    private double Amount;
    /**
     * BeginTime and EndTime are independent strings. Nothing here checks that the end comes after
     * the start or that either one is present.
     */
    private String BeginTime;
    private String CustomerName;
    private String EndTime;
    private String Id;
    private String Ime;
    private String PolicyNo;
    private String ProductName;
    /**
     * Reason is free text with no link to State enforced here. A caller that shows it must decide
     * from State when it applies.
     */
    private String Reason;
    private String ScreenInsuranceName;
    /**
     * State is an int code that reads 0 when never set, so an unfilled order looks the same as one
     * whose code is 0.
     */
    private int State;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPolicyNo() {
        return PolicyNo;
    }

    public void setPolicyNo(String policyNo) {
        PolicyNo = policyNo;
    }

    public String getScreenInsuranceName() {
        return ScreenInsuranceName;
    }

    public void setScreenInsuranceName(String screenInsuranceName) {
        ScreenInsuranceName = screenInsuranceName;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getIme() {
        return Ime;
    }

    public void setIme(String ime) {
        Ime = ime;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }
}
