/*
 * Holds one service entry with seven fields: Id, Name, Logo, Remark, a double Amount, an int Days
 * and an int Sort. Each has a plain getter and setter with no validation.
 */
package com.raltetor.txg.offer.mytools.modle;

public class XtbServicesInfo {
    private double Amount;
    /**
     * Days is an int with no range check, so 0 or a negative value is stored exactly as given.
     */
    private int Days;
    private String Id;
    /**
     * Logo is kept as a plain string; nothing here loads or checks it.
     */
    private String Logo;
    private String Name;
    private String Remark;
    private int Sort;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public int getDays() {
        return Days;
    }

    public void setDays(int days) {
        Days = days;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }
}
