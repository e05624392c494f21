/*
 * Holds one account record as plain mutable state: every field is private and reached only through
 * a get/set pair that stores or returns the value unchanged, with no validation, defaults or links
 * between fields. Nothing here is computed, so any agreement between the amount fields must come
 * from whoever fills the object.
 */
package com.raltetor.txg.offer.model;

public class UAccount {

    private String Id;
    private String UserId;
    private String Name;
    /**
     * Balance, Credit, Freeze and Usable are kept as strings, so the class neither parses them nor
     * checks their format; comparing or adding them needs conversion by the caller.
     */
    private String Balance;
    private String Credit;
    private String Freeze;
    private String Usable;
    /**
     * Status is a primitive int, so an object whose setter was never called reports 0 rather than
     * an absent value.
     */
    private int Status;
    private String AddTime;
    private String AddUserId;
    private String ModTime;
    private String ModUserId;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String Balance) {
        this.Balance = Balance;
    }

    public String getCredit() {
        return Credit;
    }

    public void setCredit(String Credit) {
        this.Credit = Credit;
    }

    public String getFreeze() {
        return Freeze;
    }

    public void setFreeze(String Freeze) {
        this.Freeze = Freeze;
    }

    public String getUsable() {
        return Usable;
    }

    public void setUsable(String Usable) {
        this.Usable = Usable;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getAddUserId() {
        return AddUserId;
    }

    public void setAddUserId(String AddUserId) {
        this.AddUserId = AddUserId;
    }

    public String getModTime() {
        return ModTime;
    }

    public void setModTime(String ModTime) {
        this.ModTime = ModTime;
    }

    public String getModUserId() {
        return ModUserId;
    }

    public void setModUserId(String ModUserId) {
        this.ModUserId = ModUserId;
    }
}
