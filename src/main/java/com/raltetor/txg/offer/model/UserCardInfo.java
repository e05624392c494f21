/*
 * Holds one card record, including account and card numbers, bank fields and a nested BankInfo
 * object, as plain get/set pairs. It implements Serializable, so writing an instance with Java
 * serialization also writes the BankInfo it references, and succeeds only if that object is
 * serializable.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

public class UserCardInfo implements Serializable {

    private String UserId;
    /**
     * BankId, BankName and PlantBankId are separate strings kept alongside BankInfo; nothing here
     * keeps them in step with it.
     */
    private String BankId;
    private String BankType;
    /**
     * AccNo, CardId and Telephone are strings, so leading zeros survive and no length or digit
     * check happens here.
     */
    private String AccNo;
    private String CardId;
    private String BankName;
    private String PlantBankId;
    private String Telephone;
    private String OpenId;
    /**
     * Status and SupportType are primitive ints that read 0 until set.
     */
    private int Status;
    private String BindingTime;
    private String AddTime;
    private String Id;
    /**
     * IsCheck defaults to false; its accessor is isIsCheck, so bean introspection names the
     * property isCheck.
     */
    private boolean IsCheck;
    /**
     * The field is named after its type. In expression position the simple name BankInfo means
     * this field, so from inside this class a static member of the type must be reached through
     * com.raltetor.txg.offer.model.BankInfo.
     */
    private BankInfo BankInfo;
    private int SupportType;

    /**
     * Returns the stored reference, so changes made through it show in this object; null until
     * setBankInfo is called.
     */
    public com.raltetor.txg.offer.model.BankInfo getBankInfo() {
        return BankInfo;
    }

    /**
     * Stores the caller's object without copying, so this record and the caller share it.
     */
    public void setBankInfo(com.raltetor.txg.offer.model.BankInfo bankInfo) {
        BankInfo = bankInfo;
    }

    public String getAccNo() {
        return AccNo;
    }

    public void setAccNo(String accNo) {
        AccNo = accNo;
    }

    public String getBankType() {
        return BankType;
    }

    public void setBankType(String bankType) {
        BankType = bankType;
    }

    public String getOpenId() {
        return OpenId;
    }

    public void setOpenId(String openId) {
        OpenId = openId;
    }

    public String getPlantBankId() {
        return PlantBankId;
    }

    public void setPlantBankId(String plantBankId) {
        PlantBankId = plantBankId;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public boolean isIsCheck() {
        return IsCheck;
    }

    public void setIsCheck(boolean isCheck) {
        IsCheck = isCheck;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getBankId() {
        return BankId;
    }

    public void setBankId(String bankId) {
        BankId = bankId;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getBindingTime() {
        return BindingTime;
    }

    public void setBindingTime(String bindingTime) {
        BindingTime = bindingTime;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getCardId() {
        return CardId;
    }

    public void setCardId(String cardId) {
        CardId = cardId;
    }

    public int getSupportType() {
        return SupportType;
    }

    public void setSupportType(int supportType) {
        SupportType = supportType;
    }
}
