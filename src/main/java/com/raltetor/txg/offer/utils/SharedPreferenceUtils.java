/*
 * Wraps one private SharedPreferences file that holds login, profile, store and setting values
 * under fixed string keys. Each getInstance call builds a new wrapper over the application
 * context. Every setter opens its own editor and commits synchronously, and every getter falls
 * back to a default when its key is absent.
 */
package com.raltetor.txg.offer.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置保存：所有数据放在同一个 SharedPreferences 文件中
 */
public class SharedPreferenceUtils {

    /**
     * Changing the file name or any key constant below makes previously stored values unreachable.
     */
    private static final String FILE_NAME = "txg_offer_settings";

    private static final String USER_TOKEN = "user_token";
    private static final String USER_REFRESH_TOKEN = "user_refresh_token";
    private static final String USER_DATA = "user_data";
    private static final String SETTING_USER_MOBILE = "setting_user_mobile";
    private static final String SETTING_USER_PASSWORD = "setting_user_password";
    private static final String SETTING_USER_ID = "setting_user_id";
    private static final String SETTING_LOGIN_NAME = "setting_login_name";
    private static final String LAST_LOGIN_NAME = "last_login_name";
    private static final String SETTING_INVITE_CODE = "setting_invite_code";
    private static final String SETTING_USER_HEAD_URL = "setting_user_head_url";
    private static final String AUTH_STATUS = "auth_status";
    private static final String MEMBER_NAME = "member_name";
    private static final String ID_CARDS = "id_cards";
    /**
     * This value is stored with putInt, so reading this key with getString would throw
     * ClassCastException.
     */
    private static final String MEMBER_STATUS = "member_status";
    private static final String LOGIN_TIME = "login_time";
    private static final String SETTING_NOTICE = "setting_notice";
    private static final String SETTING_STORE_INFO = "setting_store_info";
    private static final String SETTING_SELLER_ID = "setting_seller_id";
    private static final String SERVICE_PHONE = "service_phone";
    private static final String FIRST_USE = "first_use";
    private static final String IS_PLUS = "is_plus";
    private static final String MY_FLAG = "my_flag";

    private SharedPreferences preferences;

    private SharedPreferenceUtils(Context context) {
        // Using the application context keeps the wrapper from holding a reference to an Activity.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    // 系统会缓存同名的 SharedPreferences，这里每次包装当前应用的那一份
    public static SharedPreferenceUtils getInstance(Context context) {
        return new SharedPreferenceUtils(context);
    }

    private void putString(String key, String value) {
        // commit writes synchronously, so the value is on disk when the setter returns; setting
        // several values costs one disk write per setter.
        preferences.edit().putString(key, value).commit();
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    // 清空全部配置
    public void ClearAll() {
        // Clearing also removes FIRST_USE, so getFirstUse returns true again afterwards, and it
        // removes the tokens, so getUserToken returns an empty string.
        preferences.edit().clear().commit();
    }

    // 登录令牌
    public String getUserToken() {
        // An empty string means no token is stored, as before the first setUserToken or after
        // ClearAll.
        return preferences.getString(USER_TOKEN, "");
    }

    public void setUserToken(String token) {
        // Passing null to putString removes the key, so getUserToken then returns the empty
        // default.
        putString(USER_TOKEN, token);
    }

    public void setUserRefreshToken(String refreshToken) {
        putString(USER_REFRESH_TOKEN, refreshToken);
    }

    // 登录返回的用户信息 json
    public String getUserData() {
        // The stored JSON text is returned unparsed; an empty string means nothing has been saved.
        return preferences.getString(USER_DATA, "");
    }

    public void setUserData(String userData) {
        putString(USER_DATA, userData);
    }

    // 登录手机号
    public String getSettingUserMobile() {
        return preferences.getString(SETTING_USER_MOBILE, "");
    }

    public void setSettingUserMobile(String mobile) {
        putString(SETTING_USER_MOBILE, mobile);
    }

    // 密码不保存到本地，同时清除旧版本留下的值
    public void setSettingUserPassword(String password) {
        preferences.edit().remove(SETTING_USER_PASSWORD).commit();
    }

    // 用户id
    public String getSettingUserID() {
        return preferences.getString(SETTING_USER_ID, "");
    }

    public void setSettingUserID(String userId) {
        putString(SETTING_USER_ID, userId);
    }

    // 登录名
    public String getSettingLoginName() {
        return preferences.getString(SETTING_LOGIN_NAME, "");
    }

    public void setSettingLoginName(String loginName) {
        putString(SETTING_LOGIN_NAME, loginName);
    }

    // 上次登录输入的账号
    public String getLastLoginName() {
        return preferences.getString(LAST_LOGIN_NAME, "");
    }

    public void setLastLoginName(String loginName) {
        putString(LAST_LOGIN_NAME, loginName);
    }

    public void setSettingInviteCode(String inviteCode) {
        putString(SETTING_INVITE_CODE, inviteCode);
    }

    // 头像
    public String getSettingUserHeadUrl() {
        return preferences.getString(SETTING_USER_HEAD_URL, "");
    }

    public void setSettingUserHeadUrl(String headUrl) {
        putString(SETTING_USER_HEAD_URL, headUrl);
    }

    // 是否实名认证
    public boolean getAuthStatus() {
        // Defaults to false when the value was never set.
        return preferences.getBoolean(AUTH_STATUS, false);
    }

    public void setAuthStatus(boolean isAuth) {
        putBoolean(AUTH_STATUS, isAuth);
    }

    // 实名认证的姓名
    public String getMemberName() {
        return preferences.getString(MEMBER_NAME, "");
    }

    public void setMemberName(String memberName) {
        putString(MEMBER_NAME, memberName);
    }

    // 实名认证的身份证号
    public String getIdCards() {
        return preferences.getString(ID_CARDS, "");
    }

    public void setIdCards(String idCards) {
        putString(ID_CARDS, idCards);
    }

    // 会员状态
    public void setMemberStatus(int status) {
        preferences.edit().putInt(MEMBER_STATUS, status).commit();
    }

    // 登录日期 yyyy-MM-dd
    public void setLoginTime(String time) {
        putString(LOGIN_TIME, time);
    }

    // 已看过的公告id
    public String getSettingNotice() {
        return preferences.getString(SETTING_NOTICE, "");
    }

    public void setSettingNotice(String noticeId) {
        putString(SETTING_NOTICE, noticeId);
    }

    // 当前店铺信息 json
    public String getSettingStoreInfo() {
        // Kept as raw JSON text, so parsing is left to the caller; an empty string means nothing
        // has been saved.
        return preferences.getString(SETTING_STORE_INFO, "");
    }

    public void setSettingStoreInfo(String storeInfo) {
        putString(SETTING_STORE_INFO, storeInfo);
    }

    // 当前店铺的卖家id
    public void setSettingSellerId(String sellerId) {
        putString(SETTING_SELLER_ID, sellerId);
    }

    // 客服电话
    public String getServicePhone() {
        // Stays empty until setServicePhone stores a number.
        return preferences.getString(SERVICE_PHONE, "");
    }

    public void setServicePhone(String phone) {
        putString(SERVICE_PHONE, phone);
    }

    // 是否第一次使用（显示隐私政策）
    public boolean getFirstUse() {
        // Defaults to true, so a fresh install or a cleared store reports first use until
        // setFirstUse(false) is committed.
        return preferences.getBoolean(FIRST_USE, true);
    }

    public void setFirstUse(boolean firstUse) {
        putBoolean(FIRST_USE, firstUse);
    }

    // 是否plus会员
    public void setIsPlus(boolean isPlus) {
        putBoolean(IS_PLUS, isPlus);
    }

    public boolean getMyFlag() {
        // Defaults to true when the key is absent.
        return preferences.getBoolean(MY_FLAG, true);
    }
}
