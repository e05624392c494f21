/*
 * Read-only holder for the logged-in user's data, Serializable so it can be stored or passed as a
 * whole. It has only getters and no constructor, so no code here sets a field: the values come
 * from whatever deserializes the received or stored data.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

/**
 * 登录用户信息：登录、注册、第三方登录接口 ReObj.User 的内容，保存在 SharedPreferenceUtils 的 UserData 中
 */
public class UserInfo implements Serializable {

    /**
     * AccessToken and RefreshToken are kept as plain strings. Nothing in this class refreshes,
     * checks or expires them.
     */
    private String AccessToken;
    private String RefreshToken;
    private String UserId;
    private String LoginName;
    private String Mobile;
    private String Password;
    private String InviteCode;
    /**
     * The getter for IsAuth is isAuth(), not isIsAuth(), so the getter name and the field name
     * differ.
     */
    private boolean IsAuth;
    private String MemberName;
    private String IdCards;
    private String Logo;
    private String UserTypeName;
    /**
     * PwdLevel is a String, not a number, so any comparison of levels has to handle text.
     */
    private String PwdLevel;

    public String getAccessToken() {
        return AccessToken;
    }

    public String getRefreshToken() {
        return RefreshToken;
    }

    public String getUserId() {
        return UserId;
    }

    public String getLoginName() {
        return LoginName;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getPassword() {
        return Password;
    }

    public String getInviteCode() {
        return InviteCode;
    }

    public boolean isAuth() {
        return IsAuth;
    }

    public String getMemberName() {
        return MemberName;
    }

    public String getIdCards() {
        return IdCards;
    }

    public String getLogo() {
        return Logo;
    }

    public String getUserTypeName() {
        return UserTypeName;
    }

    public String getPwdLevel() {
        return PwdLevel;
    }
}
