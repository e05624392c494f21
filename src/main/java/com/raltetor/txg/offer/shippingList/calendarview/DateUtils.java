package com.raltetor.txg.offer.shippingList.calendarview;

import java.util.Calendar;

/**
 * 日历用的日期计算。月份与 CalendarView 一致，取 Calendar 的 0 起月份（0 为一月）。
 */
public class DateUtils {

    /**
     * 某年某月的天数，例如 (2024, 1) 为 29。
     */
    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 某年某月 1 日是星期几，取 Calendar.DAY_OF_WEEK 的值：1 为星期日，7 为星期六。
     * CalendarView 把它减 1 作为 1 日所在的列，所以第一列是星期日。
     */
    public static int getFirstDayWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
