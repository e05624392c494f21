/*
 * Checks whether the payment client's package is installed, and launches it on a scan-to-pay page
 * for a given pay code. The launch works by parsing an intent URI built from a fixed template.
 */
package com.raltetor.txg.offer.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 支付宝客户端：检查是否安装，打开扫码付款页
 */
public class AlipayUtil {

    private static final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";
    private static final String INTENT_URL_FORMAT = "alipayqr://platformapi/startapp?saId=10000007"
            + "&clientVersion=3.7.0.0718&qrcode=https%3A%2F%2Fqr.alipay.com%2F{payCode}%3F_s%3Dweb-other";

    // 是否安装了支付宝客户端
    public static boolean hasInstalledAlipayClient(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // An unknown package surfaces as NameNotFoundException rather than a null result, and
            // that exception is what maps a missing client to false.
            return pm.getPackageInfo(ALIPAY_PACKAGE_NAME, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 用支付宝打开付款码 payCode 对应的转账页面，失败返回 false
    public static boolean startAlipayClient(Activity activity, String payCode) {
        // The pay code is substituted exactly as given, with no URL encoding, into the already
        // encoded qrcode parameter.
        return startIntentUrl(activity, INTENT_URL_FORMAT.replace("{payCode}", payCode));
    }

    private static boolean startIntentUrl(Activity activity, String intentUrl) {
        try {
            Intent intent = Intent.parseUri(intentUrl, Intent.URI_INTENT_SCHEME);
            // A malformed URI and a missing handler app both yield false instead of propagating an
            // exception.
            activity.startActivity(intent);
            return true;
        } catch (java.net.URISyntaxException e) {
            e.printStackTrace();
            return false;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
