/*
 * Holds one authentication record with location, contact, paper and review fields, exposed through
 * plain get/set pairs and serializable with Java object serialization. Each of Province, City,
 * Region and Town has a separate Str field, and the class keeps each pair independent, so setting
 * one never changes the other. Compared with UAuthInfo it adds PaperNum and TownStr and keeps the
 * same review fields.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

public class UserAuthInfo implements Serializable{

    private String UserId;
    private String AdminName;
    private String StoreName;
    private String Province;
    private String City;
    private String Region;
    private String Town;
    private String Address;
    private String Contacter;
    private String Mobile;
    private String Phone;
    private String PaperImg;
    /**
     * PaperNum is stored as a string, so leading zeros and non-digit characters survive unchanged.
     */
    private String PaperNum;
    private String BusinessPlaceImg;

    /**
     * Accessors may sit above their fields; the Str fields are declared further down and are in
     * scope across the whole class body.
     */
    public String getProvinceStr() {
        return ProvinceStr;
    }

    public void setProvinceStr(String provinceStr) {
        ProvinceStr = provinceStr;
    }

    public String getCityStr() {
        return CityStr;
    }

    public void setCityStr(String cityStr) {
        CityStr = cityStr;
    }

    public String getRegionStr() {
        return RegionStr;
    }

    public void setRegionStr(String regionStr) {
        RegionStr = regionStr;
    }

    private String ExamineAdminId;
    private String ExamineDes;
    private String ExamineTime;
    /**
     * ExamineTime and AddTime are strings; no date format is parsed or checked.
     */
    private String AddTime;
    private String ProvinceStr;
    private String CityStr;
    private String RegionStr;

    public String getAdminName() {
        return AdminName;
    }

    /**
     * The lower-case parameter differs from the field, so the bare name assigns the field; setters
     * taking a capitalised parameter, such as setUserId, need this. because the parameter shadows
     * the field.
     */
    public void setAdminName(String adminName) {
        AdminName = adminName;
    }

    public String getTownStr() {
        return TownStr;
    }

    public void setTownStr(String townStr) {
        TownStr = townStr;
    }

    /**
     * Status is a primitive int, so it reads 0 until setStatus is called and cannot express an
     * unset state.
     */
    private int Status;

    /**
     * TownStr is the fourth Str field, paired with Town.
     */
    private String TownStr;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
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

    public String getTown() {
        return Town;
    }

    public void setTown(String Town) {
        this.Town = Town;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getContacter() {
        return Contacter;
    }

    public void setContacter(String Contacter) {
        this.Contacter = Contacter;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getPaperImg() {
        return PaperImg;
    }

    public void setPaperImg(String PaperImg) {
        this.PaperImg = PaperImg;
    }

    public String getPaperNum() {
        return PaperNum;
    }

    public void setPaperNum(String PaperNum) {
        this.PaperNum = PaperNum;
    }

    public String getBusinessPlaceImg() {
        return BusinessPlaceImg;
    }

    public void setBusinessPlaceImg(String BusinessPlaceImg) {
        this.BusinessPlaceImg = BusinessPlaceImg;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getExamineAdminId() {
        return ExamineAdminId;
    }

    public void setExamineAdminId(String ExamineAdminId) {
        this.ExamineAdminId = ExamineAdminId;
    }

    public String getExamineDes() {
        return ExamineDes;
    }

    public void setExamineDes(String ExamineDes) {
        this.ExamineDes = ExamineDes;
    }

    public String getExamineTime() {
        return ExamineTime;
    }

    public void setExamineTime(String ExamineTime) {
        this.ExamineTime = ExamineTime;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }
}
