/*
 * Carries one authentication record of location fields, contact details, image references and
 * review fields, each exposed as a plain get/set pair with no checks. Province, City and Region
 * are kept apart from ProvinceStr, CityStr and RegionStr; nothing here fills one from the other,
 * so a caller that changes one must update its partner itself. Unlike UserAuthInfo it does not
 * implement Serializable, and it has no PaperNum or TownStr field.
 */
package com.raltetor.txg.offer.model;

public class UAuthInfo {

    private String UserId;
    private String Province;
    private String City;
    private String Region;
    private String Town;
    /**
     * Town has no matching TownStr field in this class, unlike UserAuthInfo.
     */
    private String Address;
    private String Contacter;
    private String Mobile;
    private String Phone;
    private String PaperImg;

    public String getUserId() {
        return UserId;
    }

    /**
     * The parameter is lower-case, so the bare name UserId refers to the field; setters whose
     * parameter matches the field name use this. instead, because there the parameter shadows the
     * field.
     */
    public void setUserId(String userId) {
        UserId = userId;
    }

    /**
     * These three accessors come before the fields they use, which Java allows because a field is
     * in scope across the whole class body wherever it is declared.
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

    private String BusinessPlaceImg;

    /**
     * Status is a primitive int and reads as 0 until set.
     */
    private int Status;
    private String ExamineAdminId;
    private String ExamineDes;
    /**
     * ExamineTime and AddTime are held as strings; no date parsing or format check happens here.
     */
    private String ExamineTime;
    private String AddTime;
    private String AdminName;
    private String ProvinceStr;
    private String CityStr;
    private String RegionStr;
    private String StoreName;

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

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getPaperImg() {
        return PaperImg;
    }

    public void setPaperImg(String PaperImg) {
        this.PaperImg = PaperImg;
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

    public String getAdminName() {
        return AdminName;
    }

    public void setAdminName(String AdminName) {
        this.AdminName = AdminName;
    }

}
