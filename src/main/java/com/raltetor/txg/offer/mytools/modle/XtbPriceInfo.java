/*
 * Mutable holder for one price entry with nine fields: ids, three money amounts, province and city
 * codes, and an isCheck selection flag. All are read and written through plain accessors with no
 * checks or defaults beyond Java's.
 */
package com.raltetor.txg.offer.mytools.modle;

public class XtbPriceInfo {
    private String AddTime;
    private double Amount;
    /**
     * City and Province are int codes, so a missing value reads as 0 rather than null.
     */
    private int City;
    private String Id;
    /**
     * MinPrice, Amount and TerminalAmount sit side by side, and nothing here enforces that Amount
     * is at least MinPrice. A caller that accepts user input must check this itself.
     */
    private double MinPrice;
    private double TerminalAmount;
    private String PrefectureScreenInsuranceId;
    private int Province;
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getPrefectureScreenInsuranceId() {
        return PrefectureScreenInsuranceId;
    }

    public void setPrefectureScreenInsuranceId(String prefectureScreenInsuranceId) {
        PrefectureScreenInsuranceId = prefectureScreenInsuranceId;
    }

    public double getMinPrice() {
        return MinPrice;
    }

    public void setMinPrice(double minPrice) {
        MinPrice = minPrice;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public int getProvince() {
        return Province;
    }

    public void setProvince(int province) {
        Province = province;
    }

    public int getCity() {
        return City;
    }

    public void setCity(int city) {
        City = city;
    }

    public double getTerminalAmount() {
        return TerminalAmount;
    }

    public void setTerminalAmount(double terminalAmount) {
        TerminalAmount = terminalAmount;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
}
