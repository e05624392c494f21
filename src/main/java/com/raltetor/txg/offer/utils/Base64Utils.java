/*
 * Converts text to Base64 and back; encoding also URL-escapes the result so it can sit in a query
 * string.
 */
package com.raltetor.txg.offer.utils;

import android.util.Base64;

import java.net.URLEncoder;

public class Base64Utils {

    public static String enCode(String str) {
        // DEFAULT mode inserts line breaks and a trailing newline, which toURLEncoded then
        // escapes.
        String s = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
        return toURLEncoded(s);
    }

    public static String deCode(String str) {
        byte[] decode = Base64.decode(str.getBytes(), Base64.DEFAULT);
        return new String(decode);
    }

    public static String toURLEncoded(String paramString) {
        // Null or empty input, like any encoding failure, yields an empty string.
        if (paramString == null || paramString.equals("")) {
            return "";
        }

        try {
            String str = new String(paramString.getBytes(), "UTF-8");
            str = URLEncoder.encode(str, "UTF-8");
            return str;
        } catch (Exception localException) {
            // encoding failure yields an empty result
        }

        return "";
    }

}
