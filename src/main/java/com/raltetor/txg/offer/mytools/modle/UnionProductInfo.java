/*
 * Plain mutable holder for one product record. It has seventeen private fields, each read and
 * written through a matching getter and setter with no validation or conversion. Fields that are
 * never set keep Java's defaults: null for strings and 0 for numbers. Times stay as unparsed
 * strings and money amounts as doubles, so formatting and date handling fall to callers.
 */
package com.raltetor.txg.offer.mytools.modle;

public class UnionProductInfo {
    /**
     * AddTime, BuyTime and EndTime are raw text. Comparing them as strings orders them correctly
     * only if every value uses the same fixed-width format.
     */
    private String AddTime;
    private String BrandName;
    private String BuyTime;
    private String EndTime;
    private String Id;
    private int PerLimi;
    private String PicBig;
    /**
     * Price, OrignalPrice, Voucher and ReturnAmount are binary doubles, so sums can drift: 0.1 +
     * 0.2 gives 0.30000000000000004. Round before display to avoid showing such a tail.
     */
    private double Price;
    private double OrignalPrice;
    /**
     * Sort, State, Types and ViewStock are plain ints that read 0 when never set, so an unset
     * value cannot be told apart from a real 0.
     */
    private int Sort;
    private int State;
    private String Summary;
    private String Title;
    private int Types;
    private int ViewStock;
    private double Voucher;
    private double ReturnAmount;

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getBuyTime() {
        return BuyTime;
    }

    public void setBuyTime(String buyTime) {
        BuyTime = buyTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getPerLimi() {
        return PerLimi;
    }

    public void setPerLimi(int perLimi) {
        PerLimi = perLimi;
    }

    public String getPicBig() {
        return PicBig;
    }

    public void setPicBig(String picBig) {
        PicBig = picBig;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public double getOrignalPrice() {
        return OrignalPrice;
    }

    public void setOrignalPrice(double orignalPrice) {
        OrignalPrice = orignalPrice;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getTypes() {
        return Types;
    }

    public void setTypes(int types) {
        Types = types;
    }

    public int getViewStock() {
        return ViewStock;
    }

    public void setViewStock(int viewStock) {
        ViewStock = viewStock;
    }

    public double getVoucher() {
        return Voucher;
    }

    public void setVoucher(double voucher) {
        Voucher = voucher;
    }

    public double getReturnAmount() {
        return ReturnAmount;
    }

    public void setReturnAmount(double returnAmount) {
        ReturnAmount = returnAmount;
    }
}
