/*
 * Records one sign entry for a user, a count, a status code, a time String and a remark, as a
 * Serializable bean with accessors and no validation.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

public class SignListInfo implements Serializable{

    private int HappenNum;
    /**
     * An int with no constants defined in this class, so its meaning rests on the code that sets
     * it; it reads 0 until set.
     */
    private int HappenStatus;
    private String HappenTime;
    private String Remark;
    private String UserId;

    public int getHappenNum() {
        return HappenNum;
    }

    public void setHappenNum(int HappenNum) {
        this.HappenNum = HappenNum;
    }

    public int getHappenStatus() {
        return HappenStatus;
    }

    public void setHappenStatus(int HappenStatus) {
        this.HappenStatus = HappenStatus;
    }

    public String getHappenTime() {
        return HappenTime;
    }

    public void setHappenTime(String HappenTime) {
        this.HappenTime = HappenTime;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }
}
