/*
 * Carries one store as returned by a store search: location as raw Province, City and Region
 * fields and as ProvinceStr, CityStr and AddressStr strings, phone parts, contact QQ, business
 * description, focus and sales counts, opening times, and a list of contact entries. It is a
 * mutable Serializable bean; each member is a plain field with accessors and no validation or
 * derivation, so paired raw and Str fields are set independently and can disagree. IsFocus is
 * reachable through two accessor pairs on the same field.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreSearchInfo implements Serializable {
    private String Logo;
    private String StoreName;
    private String Province;
    private String City;
    private String Region;
    private String Contacts;
    private String AddressStr;
    private String Address;
    /**
     * PhoneAreaCode, Phone and PhoneStr are separate fields; nothing here joins the first two into
     * the third, so callers keep them consistent.
     */
    private String PhoneAreaCode;
    private String Phone;
    private String PhoneStr;
    /**
     * FocusCount, MonthSellCount and QuarterSellCount are plain ints with no bounds; each is
     * stored as given, with no relation enforced between them.
     */
    private int FocusCount;
    private String ConnectQQ;
    private String BusinessDes;
    private boolean IsFocus;
    private String OfferDate;
    private String ProvinceStr;
    private String CityStr;
    private String PaperImg;
    private int MonthSellCount;
    private String UserId;
    private boolean IsOpen;
    /**
     * OpenBegin and OpenEnd are raw Strings, and IsOpen is a separate flag not derived from them;
     * setting the times leaves IsOpen unchanged, and the reverse.
     */
    private String OpenBegin;
    private int QuarterSellCount;
    private String OpenEnd;
    private boolean ReplaceDeliver;
    /**
     * A String, unlike the int counts, so it must be parsed before arithmetic and may be null.
     */
    private String ProductCount;
    /**
     * SellType and Type are ints with no named constants here; both read 0 until set.
     */
    private int SellType;
    private int Type;
    /**
     * Stored and returned by reference, so changes made through the list from getConnects alter
     * this object; it is null until setConnects is called.
     */
    private ArrayList<ConnectMobiles> Connects;

    public int getSellType() {
        return SellType;
    }

    public void setSellType(int sellType) {
        SellType = sellType;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getProductCount() {
        return ProductCount;
    }

    public void setProductCount(String productCount) {
        ProductCount = productCount;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }

    public String getAddressStr() {
        return AddressStr;
    }

    public void setAddressStr(String AddressStr) {
        this.AddressStr = AddressStr;
    }

    public String getContacts() {
        return Contacts;
    }

    public void setContacts(String Contacts) {
        this.Contacts = Contacts;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getRegion() {
        return Region;
    }

    public void setRegion(String Region) {
        this.Region = Region;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getPhoneAreaCode() {
        return PhoneAreaCode;
    }

    public void setPhoneAreaCode(String PhoneAreaCode) {
        this.PhoneAreaCode = PhoneAreaCode;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getPhoneStr() {
        return PhoneStr;
    }

    public void setPhoneStr(String PhoneStr) {
        this.PhoneStr = PhoneStr;
    }

    public int getFocusCount() {
        return FocusCount;
    }

    public void setFocusCount(int FocusCount) {
        this.FocusCount = FocusCount;
    }

    public String getConnectQQ() {
        return ConnectQQ;
    }

    public void setConnectQQ(String ConnectQQ) {
        this.ConnectQQ = ConnectQQ;
    }

    public String getBusinessDes() {
        return BusinessDes;
    }

    public void setBusinessDes(String BusinessDes) {
        this.BusinessDes = BusinessDes;
    }

    /**
     * isIsFocus/setIsFocus and isFocus/setFocus share the IsFocus field, so either pair reads and
     * writes the same value.
     */
    public boolean isIsFocus() {
        return IsFocus;
    }

    public void setIsFocus(boolean IsFocus) {
        this.IsFocus = IsFocus;
    }

    public String getOfferDate() {
        return OfferDate;
    }

    public void setOfferDate(String OfferDate) {
        this.OfferDate = OfferDate;
    }

    public String getProvinceStr() {
        return ProvinceStr;
    }

    public void setProvinceStr(String ProvinceStr) {
        this.ProvinceStr = ProvinceStr;
    }

    public String getCityStr() {
        return CityStr;
    }

    public void setCityStr(String CityStr) {
        this.CityStr = CityStr;
    }

    public String getPaperImg() {
        return PaperImg;
    }

    public void setPaperImg(String PaperImg) {
        this.PaperImg = PaperImg;
    }

    public ArrayList<ConnectMobiles> getConnects() {
        return Connects;
    }

    public void setConnects(ArrayList<ConnectMobiles> connects) {
        Connects = connects;
    }

    public int getMonthSellCount() {
        return MonthSellCount;
    }

    public void setMonthSellCount(int monthSellCount) {
        MonthSellCount = monthSellCount;
    }

    public boolean isFocus() {
        return IsFocus;
    }

    public void setFocus(boolean focus) {
        IsFocus = focus;
    }

    public boolean isOpen() {
        return IsOpen;
    }

    public void setOpen(boolean open) {
        IsOpen = open;
    }

    public String getOpenBegin() {
        return OpenBegin;
    }

    public void setOpenBegin(String openBegin) {
        OpenBegin = openBegin;
    }

    public String getOpenEnd() {
        return OpenEnd;
    }

    public void setOpenEnd(String openEnd) {
        OpenEnd = openEnd;
    }

    public int getQuarterSellCount() {
        return QuarterSellCount;
    }

    public void setQuarterSellCount(int quarterSellCount) {
        QuarterSellCount = quarterSellCount;
    }

    public boolean isReplaceDeliver() {
        return ReplaceDeliver;
    }

    public void setReplaceDeliver(boolean replaceDeliver) {
        ReplaceDeliver = replaceDeliver;
    }
}
