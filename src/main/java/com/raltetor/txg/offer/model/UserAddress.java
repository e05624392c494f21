/*
 * Holds one address record with region ids, region names, contact details and flags, and adds two
 * copy routines and a comparison. clone makes a field-for-field copy through Object.clone, while
 * myclone round-trips the object through Java serialization. equals(o1, o2) compares two given
 * addresses and ignores the object it is called on.
 */
package com.raltetor.txg.offer.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class UserAddress implements Serializable, Cloneable{
    private String Address;
    private int AddressType;
    /**
     * Ids start as empty strings while names start as null, so on fresh objects the id checks in
     * equals(o1, o2) do compare instead of being skipped.
     */
    private String CityId="";
    private String ProvinceId="";
    private String RegionId="";
    private String CountyId="";

    private String CityName;
    private String CountyName;
    private String Contacts;
    private String Id;
    private boolean IsDefault;
    private String Mobile;
    private String ProvinceName;
    private String RegionName;
    private String UserId;
    private String AddTime;
    private boolean IsCheck;
    private boolean IsEnabled;

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getAddressType() {
        return AddressType;
    }

    public void setAddressType(int addressType) {
        AddressType = addressType;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getContacts() {
        return Contacts;
    }

    public void setContacts(String contacts) {
        Contacts = contacts;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * This pair and isDefault/setDefault both use the IsDefault field, so bean tools see two
     * properties, isDefault and default, backed by one value.
     */
    public boolean isIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(boolean isDefault) {
        IsDefault = isDefault;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public String getRegionName() {
        return RegionName;
    }

    public void setRegionName(String regionName) {
        RegionName = regionName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }


    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getProvinceId() {
        return ProvinceId;
    }

    public void setProvinceId(String provinceId) {
        ProvinceId = provinceId;
    }

    public String getRegionId() {
        return RegionId;
    }

    public void setRegionId(String regionId) {
        RegionId = regionId;
    }

    public boolean isDefault() {
        return IsDefault;
    }

    public void setDefault(boolean aDefault) {
        IsDefault = aDefault;
    }

    public String getCountyId() {
        return CountyId;
    }

    public void setCountyId(String countyId) {
        CountyId = countyId;
    }

    public String getCountyName() {
        return CountyName;
    }

    public void setCountyName(String countyName) {
        CountyName = countyName;
    }

    public boolean isCheck() {
        return IsCheck;
    }

    public void setCheck(boolean check) {
        IsCheck = check;
    }

    public boolean isEnabled() {
        return IsEnabled;
    }

    public void setEnabled(boolean enabled) {
        IsEnabled = enabled;
    }

    @Override
    public UserAddress clone()  {
        // Object.clone copies each field value; the fields are strings and primitives, and strings
        // cannot be modified, so the copy changes independently. Null is returned only if
        // super.clone throws CloneNotSupportedException, which Object.clone does for classes
        // lacking Cloneable, and this class implements it.
        UserAddress userAddress=null;
        try {
            userAddress = (UserAddress)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return userAddress;
    }
    //自定义判定
    public boolean equals(UserAddress o1, UserAddress o2) {

        // Being a two-argument method, it does not override Object.equals(Object), so HashSet,
        // List.contains and similar code still compare by identity.
        boolean sameProvince = true;
        boolean sameRegion = true;
        boolean sameCity = true;
        boolean sameCounty = true;
        // An id is compared only when both are non-null; a null on either side counts as a match.
        // Example: null versus "11" leaves sameProvince true, while "" versus "11" sets it false.
        if(o1.ProvinceId != null && o2.ProvinceId != null){
            sameProvince = o1.ProvinceId.equals(o2.ProvinceId);
        }
        if(o1.RegionId != null && o2.RegionId != null){
            sameRegion = o1.RegionId.equals(o2.RegionId);
        }
        if(o1.CityId != null && o2.CityId != null){
            sameCity = o1.CityId.equals(o2.CityId);
        }
        if(o1.CountyId != null && o2.CountyId != null){
            sameCounty = o1.CountyId.equals(o2.CountyId);
        }
        // Contacts, Mobile and Address are compared without null checks, so a null in one of o1's
        // three fields throws NullPointerException once evaluation reaches it, and a null only in
        // o2 yields false; Id, UserId, names, AddressType, AddTime, IsCheck and IsEnabled take no
        // part.
        if(o1.Contacts.equals(o2.Contacts) &&
                o1.Mobile.equals(o2.Mobile) &&
                o1.Address.equals(o2.Address) &&
                sameProvince && sameRegion && sameCounty && sameCity && o1.IsDefault == o2.IsDefault) {
            return true;
        }
        return false;
    }


    //原型模式，即自己调用自己完成自己的复制,从而实现与本体独立，两边都无法影响对方
    public UserAddress myclone(){
        UserAddress uas = null;
        try {
//将对象写到流里
            ByteArrayOutputStream bo=new ByteArrayOutputStream();
            ObjectOutputStream oo=new ObjectOutputStream(bo);
            oo.writeObject(this);
        //其次利用ByteArrayInputStream 读出
            ByteArrayInputStream bi=new ByteArrayInputStream(bo.toByteArray());
            // The copy is rebuilt from bytes, so it shares no references with this object; on
            // IOException or ClassNotFoundException the trace is printed and null is returned, so
            // callers must check for null.
            ObjectInputStream oi=new ObjectInputStream(bi);
//将流中的对象读出
//必须强制转型
            return ((UserAddress)oi.readObject());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return uas;
    }

}
