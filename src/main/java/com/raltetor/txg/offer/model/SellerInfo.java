/*
 * Bundles what one seller offers for one product in a single mutable, Serializable bean: contact
 * details, price and VIP price, stock, timing flags, opening data, and two nested lists for extra
 * attributes and groups. Each member is a plain field with accessors and no validation or
 * derivation, so reference fields start null and numbers start at zero, except Attribute. IsToday,
 * IsProduct, IsFree and IsFocus are each reachable through two accessor pairs on the same field,
 * so either name works and the values never diverge.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SellerInfo implements Serializable{
    private String SellerId;
    private String Name;
    private String Address;
    private String Tel;
    private String CustomProp;
    /**
     * Price is a double, so amounts such as 0.1 are held in binary floating point and sums of
     * several prices can pick up small rounding errors; round before display or equality checks.
     */
    private double Price;
    private String QQ;
    private String Logo;
    private String ShortAddress;
    private String OfferTime;
    private boolean IsToday;//是否当天
    private String RProductId;
    private String ProductName;
    private String SkuName;
    private int Stock;
    private int Start;
    private boolean IsProduct;//是否有商品
    private boolean IsFree;
    private boolean IsFocus;
    private String Unit;
    private int num;
    private String Mobile;
    /**
     * Starts at -1 rather than the int default of 0, so getAttribute returns -1 until setAttribute
     * is called with another value.
     */
    private int Attribute=-1;
    private boolean IsOpen;
    private String OpenBegin;
    private int QuarterSellCount;
    /**
     * Both lists are stored and returned by reference: getAddiAttributes and getGroups hand back
     * the same ArrayList the setter received, so changes made through a returned list show up in
     * this object, and an instance never given a list returns null.
     */
    private ArrayList<AddiAttributesInfo> AddiAttributes;
    private ArrayList<SellerGroups> Groups;
    /**
     * Held apart from Price; nothing here relates the two, and IsPlusPrice is an independent flag
     * that changes neither value.
     */
    private double VipPrice;
    private boolean IsPlusPrice;

    public String getSellerId() {
        return SellerId;
    }

    public void setSellerId(String SellerId) {
        this.SellerId = SellerId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getCustomProp() {
        return CustomProp;
    }

    public void setCustomProp(String CustomProp) {
        this.CustomProp = CustomProp;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public String getShortAddress() {
        return ShortAddress;
    }

    public void setShortAddress(String ShortAddress) {
        this.ShortAddress = ShortAddress;
    }

    public String getOfferTime() {
        return OfferTime;
    }

    public void setOfferTime(String OfferTime) {
        this.OfferTime = OfferTime;
    }

    /**
     * isIsToday/setIsToday and isToday/setToday both read and write IsToday; the first pair yields
     * bean property isToday, the second today, so code keyed on either name reaches the same
     * value.
     */
    public boolean isIsToday() {
        return IsToday;
    }

    public void setIsToday(boolean IsToday) {
        this.IsToday = IsToday;
    }

    public String getRProductId() {
        return RProductId;
    }

    public void setRProductId(String RProductId) {
        this.RProductId = RProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getSkuName() {
        return SkuName;
    }

    public void setSkuName(String SkuName) {
        this.SkuName = SkuName;
    }

    public int getStock() {
        return Stock;
    }

    public void setStock(int Stock) {
        this.Stock = Stock;
    }

    public int getStart() {
        return Start;
    }

    public void setStart(int Start) {
        this.Start = Start;
    }

    /**
     * Same two-pair arrangement as IsToday: isIsProduct and isProduct share one field, and so do
     * the IsFree and IsFocus pairs further down.
     */
    public boolean isIsProduct() {
        return IsProduct;
    }

    public void setIsProduct(boolean IsProduct) {
        this.IsProduct = IsProduct;
    }

    public boolean isIsFree() {
        return IsFree;
    }

    public void setIsFree(boolean IsFree) {
        this.IsFree = IsFree;
    }

    public boolean isIsFocus() {
        return IsFocus;
    }

    public void setIsFocus(boolean IsFocus) {
        this.IsFocus = IsFocus;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public int getAttribute() {
        return Attribute;
    }

    public void setAttribute(int Attribute) {
        this.Attribute = Attribute;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String Unit) {
        this.Unit = Unit;
    }

    public boolean isToday() {
        return IsToday;
    }

    public void setToday(boolean today) {
        IsToday = today;
    }

    public boolean isProduct() {
        return IsProduct;
    }

    public void setProduct(boolean product) {
        IsProduct = product;
    }

    public boolean isFree() {
        return IsFree;
    }

    public void setFree(boolean free) {
        IsFree = free;
    }

    public boolean isFocus() {
        return IsFocus;
    }

    public void setFocus(boolean focus) {
        IsFocus = focus;
    }

    /**
     * IsOpen has only the isOpen/setOpen pair, so it is exposed under the single bean property
     * open.
     */
    public boolean isOpen() {
        return IsOpen;
    }

    public void setOpen(boolean open) {
        IsOpen = open;
    }

    /**
     * OpenBegin, like OfferTime, is a raw String; nothing here parses or checks its format, and
     * setting it leaves IsOpen unchanged.
     */
    public String getOpenBegin() {
        return OpenBegin;
    }

    public void setOpenBegin(String openBegin) {
        OpenBegin = openBegin;
    }

    public int getQuarterSellCount() {
        return QuarterSellCount;
    }

    public void setQuarterSellCount(int quarterSellCount) {
        QuarterSellCount = quarterSellCount;
    }

    public ArrayList<AddiAttributesInfo> getAddiAttributes() {
        return AddiAttributes;
    }

    public void setAddiAttributes(ArrayList<AddiAttributesInfo> addiAttributes) {
        AddiAttributes = addiAttributes;
    }

    public ArrayList<SellerGroups> getGroups() {
        return Groups;
    }

    public void setGroups(ArrayList<SellerGroups> groups) {
        Groups = groups;
    }

    public double getVipPrice() {
        return VipPrice;
    }

    public void setVipPrice(double vipPrice) {
        VipPrice = vipPrice;
    }

    public boolean isPlusPrice() {
        return IsPlusPrice;
    }

    public void setPlusPrice(boolean plusPrice) {
        IsPlusPrice = plusPrice;
    }
}
