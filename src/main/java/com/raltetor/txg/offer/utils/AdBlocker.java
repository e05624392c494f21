/*
 * Decides whether a web request goes to a listed ad host, matching either the host itself or any
 * parent domain. It also supplies an empty text response, which a WebView client can return in
 * place of the blocked resource.
 */
package com.raltetor.txg.offer.utils;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * 网页广告拦截：请求的主机名（或其上级域名）在广告主机列表中时，返回空内容
 */
public class AdBlocker {

    private static final Set<String> AD_HOSTS = new HashSet<String>();

    static {
        String[] hosts = {
                "pos.baidu.com", "cpro.baidu.com", "cpro.baidustatic.com", "dup.baidustatic.com",
                "googleads.g.doubleclick.net", "pagead2.googlesyndication.com", "ad.doubleclick.net",
                "adservice.google.com", "c.cnzz.com", "w.cnzz.com", "cnzz.mmstat.com",
                "union.sogou.com", "ad.qq.com", "e.qq.com", "adsmind.gdtimg.com",
                "mobads.baidu.com", "mobads-logs.baidu.com", "a.union.360.cn"};
        for (String host : hosts) {
            AD_HOSTS.add(host);
        }
    }

    public static boolean isAd(String url) {
        String host;
        try {
            host = Uri.parse(url).getHost();
        } catch (Exception e) {
            return false;
        }
        // A URL without a host becomes the empty string, which isAdHost rejects. Lowercasing makes
        // the set lookup case-insensitive.
        return isAdHost(host == null ? "" : host.toLowerCase());
    }

    // 逐级去掉最左边的一段再判断，如 a.pos.baidu.com -> pos.baidu.com
    private static boolean isAdHost(String host) {
        if (host.isEmpty()) {
            return false;
        }
        int index = host.indexOf(".");
        // A name with no dot never matches, so stripping stops before a bare top-level label. For
        // a.b.c the checks are a.b.c, then b.c, and then c is refused because it has no dot.
        return index >= 0 && (AD_HOSTS.contains(host)
                || index + 1 < host.length() && isAdHost(host.substring(index + 1)));
    }

    public static WebResourceResponse createEmptyResource() {
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
    }
}
