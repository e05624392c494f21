/*
 * Describes one entry in a message index: a code, a numeric type, an unread count, the latest
 * title and time, a logo, and three separate path Strings kept side by side. It is a Serializable
 * bean with accessors only; the time stays an unparsed String and the counts are plain ints with
 * no range check.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

public class ShortMessageIndex implements Serializable {

    private String Logo;
    private String SmsCode;
    private int SmsType;
    /**
     * Not clamped, so a negative value passed to setNotReadCount is stored as is; it reads 0 until
     * set.
     */
    private int NotReadCount;
    private String AppPath;
    private String MPath;
    private String PcPath;
    private String LastTitle;
    private String LastTime;

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getSmsCode() {
        return SmsCode;
    }

    public void setSmsCode(String SmsCode) {
        this.SmsCode = SmsCode;
    }

    public int getSmsType() {
        return SmsType;
    }

    public void setSmsType(int SmsType) {
        this.SmsType = SmsType;
    }

    public int getNotReadCount() {
        return NotReadCount;
    }

    public void setNotReadCount(int NotReadCount) {
        this.NotReadCount = NotReadCount;
    }

    public String getAppPath() {
        return AppPath;
    }

    public void setAppPath(String AppPath) {
        this.AppPath = AppPath;
    }

    public String getMPath() {
        return MPath;
    }

    public void setMPath(String MPath) {
        this.MPath = MPath;
    }

    public String getPcPath() {
        return PcPath;
    }

    public void setPcPath(String PcPath) {
        this.PcPath = PcPath;
    }

    public String getLastTitle() {
        return LastTitle;
    }

    public void setLastTitle(String LastTitle) {
        this.LastTitle = LastTitle;
    }

    public String getLastTime() {
        return LastTime;
    }

    public void setLastTime(String LastTime) {
        this.LastTime = LastTime;
    }
}
