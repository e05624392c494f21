/*
 * Holds one store profile of company and contact details, location, review data and a list of
 * carts, all exposed through plain get/set pairs that store or return values unchanged. It
 * implements Serializable, so Java object serialization writes every field, including the Carts
 * list and the objects it holds. The fields form a basic profile block and a second block starting
 * at AdminId, but nothing in the class links the blocks or checks that they agree.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;
import java.util.ArrayList;

public class UStoreInfo implements Serializable {

    private String Address;
    private String AreaCode;
    private String City;
    private String CompanyName;
    private String ConnectQQ;
    private String Contacts;
    private String Gender;
    /**
     * IsPost is the wrapper Boolean, so it starts as null, while the primitive ReplaceDeliver
     * starts as false; code unboxing getIsPost() into a boolean must handle null or it throws
     * NullPointerException.
     */
    private Boolean IsPost;
    private String Logo;
    private String Mobile;
    private String Phone;
    private String Province;
    private String Region;
    /**
     * Status is a primitive int and reads 0 until set.
     */
    private int Status;
    private String StoreName;
    private String Type;
    private String UserId;
    private String AddTime;

    private String AdminId;
    /**
     * AuthBond is a double, so it holds binary floating-point values; for example 0.1 + 0.2 stored
     * here reads back as 0.30000000000000004.
     */
    private double AuthBond;
    private String AuthType;
    private String BusinessDes;
    private String ConnectDes;
    private String ContactGender;
    /**
     * ExmineContent and ExmineTime are plain strings; no time format is enforced.
     */
    private String ExmineContent;
    private String ExmineTime;
    private String ModAdminId;
    private String ModTime;
    private String PaperImg;
    private String PaperNum;
    private String PaperType;
    private String PhoneAreaCode;
    private String SelfDes;
    private String StoreType;
    private boolean ReplaceDeliver;

    /**
     * Because the field is a primitive boolean, bean introspection reports this getter as the
     * property replaceDeliver.
     */
    public boolean isReplaceDeliver() {
        return ReplaceDeliver;
    }

    public void setReplaceDeliver(boolean replaceDeliver) {
        ReplaceDeliver = replaceDeliver;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }


    /**
     * AreaCode and PhoneAreaCode are separate fields with no link between them.
     */
    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String areaCode) {
        AreaCode = areaCode;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getConnectQQ() {
        return ConnectQQ;
    }

    public void setConnectQQ(String connectQQ) {
        ConnectQQ = connectQQ;
    }

    public String getContacts() {
        return Contacts;
    }

    public void setContacts(String contacts) {
        Contacts = contacts;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    /**
     * Returns the wrapper as it is, which may be null.
     */
    public Boolean getIsPost() {
        return IsPost;
    }

    public void setIsPost(Boolean isPost) {
        IsPost = isPost;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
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

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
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

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getSelfDes() {
        return SelfDes;
    }

    public void setSelfDes(String selfDes) {
        SelfDes = selfDes;
    }

    public String getAdminId() {
        return AdminId;
    }

    public void setAdminId(String adminId) {
        AdminId = adminId;
    }

    /**
     * Returns 0.0 when never set, since the field is a primitive double.
     */
    public double getAuthBond() {
        return AuthBond;
    }

    public void setAuthBond(double authBond) {
        AuthBond = authBond;
    }

    public String getAuthType() {
        return AuthType;
    }

    public void setAuthType(String authType) {
        AuthType = authType;
    }

    public String getBusinessDes() {
        return BusinessDes;
    }

    public void setBusinessDes(String businessDes) {
        BusinessDes = businessDes;
    }

    public String getConnectDes() {
        return ConnectDes;
    }

    public void setConnectDes(String connectDes) {
        ConnectDes = connectDes;
    }

    public String getContactGender() {
        return ContactGender;
    }

    public void setContactGender(String contactGender) {
        ContactGender = contactGender;
    }

    public String getExmineContent() {
        return ExmineContent;
    }

    public void setExmineContent(String exmineContent) {
        ExmineContent = exmineContent;
    }

    public String getExmineTime() {
        return ExmineTime;
    }

    public void setExmineTime(String exmineTime) {
        ExmineTime = exmineTime;
    }

    public String getModAdminId() {
        return ModAdminId;
    }

    public void setModAdminId(String modAdminId) {
        ModAdminId = modAdminId;
    }

    public String getModTime() {
        return ModTime;
    }

    public void setModTime(String modTime) {
        ModTime = modTime;
    }

    public String getPaperImg() {
        return PaperImg;
    }

    public void setPaperImg(String paperImg) {
        PaperImg = paperImg;
    }

    public String getPaperNum() {
        return PaperNum;
    }

    public void setPaperNum(String paperNum) {
        PaperNum = paperNum;
    }

    public String getPaperType() {
        return PaperType;
    }

    public void setPaperType(String paperType) {
        PaperType = paperType;
    }

    public String getPhoneAreaCode() {
        return PhoneAreaCode;
    }

    public void setPhoneAreaCode(String phoneAreaCode) {
        PhoneAreaCode = phoneAreaCode;
    }

    public String getStoreType() {
        return StoreType;
    }

    public void setStoreType(String storeType) {
        StoreType = storeType;
    }

    /**
     * Writing a UStoreInfo with Java serialization succeeds only if every element in this list is
     * serializable; otherwise ObjectOutputStream throws NotSerializableException.
     */
    private ArrayList<OrderCartsInfo> Carts;

    /**
     * Returns the stored list itself, which is null if setCarts was never called.
     */
    public ArrayList<OrderCartsInfo> getCarts() {
        return Carts;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list through
     * either reference are visible to the other.
     */
    public void setCarts(ArrayList<OrderCartsInfo> carts) {
        Carts = carts;
    }
}
