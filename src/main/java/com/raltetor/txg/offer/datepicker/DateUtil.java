/*
 * Static date helpers for the picker. They return the current year and today as a day string,
 * split a day string into numbers, and parse a string with a given pattern. Each call builds its
 * own SimpleDateFormat, so no formatter is shared between calls.
 */
package com.raltetor.txg.offer.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期选择用到的日期工具。
 */
public class DateUtil {

    /**
     * A four-digit year and a two-digit month and day, joined by hyphens; getToday formats with
     * it.
     */
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    /** 今年 */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 今天，形如 "2000-01-31" */
    public static String getToday() {
        return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * "yyyy-MM-dd" 拆成 [年, 月, 日]，例如 "2000-03-05" 得到 [2000, 3, 5]。
     */
    public static List<Integer> getDateForString(String date) {
        List<Integer> list = new ArrayList<Integer>();
        // Each hyphen-separated part is trimmed and parsed on its own, so " 2000 - 3 - 5 " still
        // gives [2000, 3, 5]. A non-numeric part throws NumberFormatException.
        String[] parts = date.trim().split("-");
        for (String part : parts) {
            list.add(Integer.parseInt(part.trim()));
        }
        return list;
    }

    /** 按格式把字符串解析成日期，解析不了返回 null */
    public static Date formatDateStr(String dateStr, String pattern) {
        try {
            // parse reads from the start of the string and may ignore trailing text.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
