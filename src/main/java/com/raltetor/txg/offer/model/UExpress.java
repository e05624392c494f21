/*
 * Holds one express record keyed by Id and tied to a UserId, with location, type and pricing
 * fields exposed through plain get/set pairs. It implements Serializable, so the whole object,
 * strings plus one boolean, can be written with Java object serialization.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

public class UExpress implements Serializable{

    private String Id;
    private String UserId;
    private String Name;
    private String Province;
    private String City;
    private String Region;
    private String Type;
    private String Standard;
    /**
     * Price and AdditionalPrice stay strings; any arithmetic on them needs parsing by the caller,
     * and an empty or non-numeric value is not rejected here.
     */
    private String Price;
    private String Additional;
    private String AdditionalPrice;
    private String AddTime;
    /**
     * AddressStr is kept separately from Province, City and Region; no method here builds it from
     * them.
     */
    private String AddressStr;
    /**
     * IsDelete defaults to false, so a freshly built object counts as not deleted until
     * setIsDelete(true) is called.
     */
    private boolean IsDelete;

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getAdditional() {
        return Additional;
    }

    public void setAdditional(String additional) {
        Additional = additional;
    }

    public String getAdditionalPrice() {
        return AdditionalPrice;
    }

    public void setAdditionalPrice(String additionalPrice) {
        AdditionalPrice = additionalPrice;
    }

    public String getAddressStr() {
        return AddressStr;
    }

    public void setAddressStr(String addressStr) {
        AddressStr = addressStr;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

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

    /**
     * Named isIsDelete so JavaBeans introspection, which strips the is prefix, exposes the
     * property as isDelete to match setIsDelete.
     */
    public boolean isIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(boolean isDelete) {
        IsDelete = isDelete;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getRegion() {
        return Region;
    }

    public void setRegion(String region) {
        Region = region;
    }

    public String getStandard() {
        return Standard;
    }

    public void setStandard(String standard) {
        Standard = standard;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
