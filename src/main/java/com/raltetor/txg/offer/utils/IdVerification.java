/*
 * Validates an identity card number in order: length, digit content, birth date, province-level
 * area code and, for 18-character numbers, the weighted check character. The first failing step
 * returns its message. The area-code set and weight tables are built once at class load and are
 * only read afterwards.
 */
package com.raltetor.txg.offer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 身份证号校验（15 位或 18 位）
 */
public class IdVerification {

    // 省级行政区代码
    private static final Set<String> AREA_CODES = new HashSet<String>();

    static {
        String[] codes = {"11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36",
                "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
                "65", "71", "81", "82", "91"};
        for (String code : codes) {
            AREA_CODES.add(code);
        }
    }

    // 第 1-17 位的加权因子
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    // 加权和除 11 的余数对应的校验码
    private static final String[] CHECK_CODES = {"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};

    /**
     * 校验身份证号，合法返回 ""，否则返回错误说明
     */
    public static String IDCardValidate(String IDStr) {
        if (IDStr == null) {
            return "身份证号码不能为空";
        }
        String id = IDStr.trim();
        // 号码长度
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        // 除最后一位外都应为数字；15 位号码补成 17 位本体
        String body;
        if (id.length() == 18) {
            body = id.substring(0, 17);
        } else {
            // A 15-digit number carries a two-digit year, so "19" is inserted after the first six
            // digits; digits 7 to 12 of "850312" become birthday 19850312, giving the same
            // 17-digit body layout as the 18-digit form.
            body = id.substring(0, 6) + "19" + id.substring(6, 15);
        }
        if (!body.matches("\\d{17}")) {
            return "身份证15位号码都应为数字 ; 18位号码除最后一位外，都应为数字";
        }
        // 出生日期
        String birthday = body.substring(6, 14);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects impossible dates such as 19990230 instead of rolling them
        // over into March.
        sdf.setLenient(false);
        Date birthDate;
        try {
            birthDate = sdf.parse(birthday);
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        Calendar calendar = Calendar.getInstance();
        int year = Integer.parseInt(birthday.substring(0, 4));
        if (year < 1900 || birthDate.after(calendar.getTime())) {
            return "身份证生日不在有效范围";
        }
        // 地区码
        if (!AREA_CODES.contains(body.substring(0, 2))) {
            return "身份证地区编码错误";
        }
        // 18 位号码的校验码
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // Each digit is multiplied by its weight and summed; remainder 0 selects "1" and
                // remainder 2 selects "X", and equalsIgnoreCase also accepts a lowercase x.
                sum += (body.charAt(i) - '0') * WEIGHTS[i];
            }
            String checkCode = CHECK_CODES[sum % 11];
            if (!checkCode.equalsIgnoreCase(id.substring(17))) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        // An empty string signals success; every failure returns a non-empty message.
        return "";
    }
}
