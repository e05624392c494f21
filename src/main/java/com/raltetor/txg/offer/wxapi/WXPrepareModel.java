/*
 * Read-only holder for the signed order fields of a WeChat Pay request; with no setters, the
 * fields can only be filled by JSON mapping that matches them by name.
 */
package com.raltetor.txg.offer.wxapi;

/**
 * 微信支付下单参数（接口返回的 WxSign json）
 */
public class WXPrepareModel {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * Called packageval because package is a reserved word in Java.
     */
    private String packageval;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageval() {
        return packageval;
    }

    public String getSign() {
        return sign;
    }
}
