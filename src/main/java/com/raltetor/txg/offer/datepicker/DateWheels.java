/*
 * Builds a row of three NumberPicker wheels for year, month and day, with unit labels between
 * them. The constructor fixes the upper-bound date and sets the wheels from the caller's
 * selections, which arrive as value minus one. After that, refresh keeps the month and day ranges
 * valid whenever the year or month changes. The day wheel can be hidden, and getDate reads the
 * current wheel values as real year, month and day.
 */
package com.raltetor.txg.offer.datepicker;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 年、月、日三个滚轮，不超过给定的最大日期（maxYear-maxMonth-maxDay）。
 * 选中项以下标给出（年份下标 = 年 - 1，月 = 月 - 1，日 = 日 - 1），与调用方 setSelectXxx 的约定一致。
 */
class DateWheels extends LinearLayout {

    /**
     * Lowest year on the wheel, unless maxYear is earlier.
     */
    private static final int MIN_YEAR = 1970;

    final NumberPicker year;
    final NumberPicker month;
    final NumberPicker day;
    private final TextView dayUnit;
    private final int maxYear;
    private final int maxMonth;
    private final int maxDay;

    DateWheels(Context context, int selectYear, int selectMonth, int selectDay,
               int maxYear, int maxMonth, int maxDay) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // A zero or negative bound falls back to the current year, December or day 31, so an unset
        // builder field means no limit inside the current year.
        this.maxYear = maxYear > 0 ? maxYear : Calendar.getInstance().get(Calendar.YEAR);
        this.maxMonth = maxMonth > 0 ? maxMonth : 12;
        this.maxDay = maxDay > 0 ? maxDay : 31;

        year = wheel(context);
        addView(unit(context, "年"));
        month = wheel(context);
        addView(unit(context, "月"));
        day = wheel(context);
        dayUnit = unit(context, "日");
        addView(dayUnit);

        // The minimum is the smaller of 1970 and maxYear. A maxYear of 1960 therefore gives the
        // range 1960..1960 rather than a minimum above the maximum.
        year.setMinValue(Math.min(MIN_YEAR, this.maxYear));
        year.setMaxValue(this.maxYear);
        // Selections arrive as value minus one, so a selectYear of 2023 shows 2024. NumberPicker
        // clamps a value outside its bounds.
        year.setValue(selectYear + 1);
        month.setMinValue(1);
        // refresh runs before each setValue so the ranges match the value just set. For example,
        // with max 2024-06, choosing 2024 limits months to 1..6 before selectMonth is applied. The
        // second refresh then sizes the day range to that month.
        refresh();
        month.setValue(selectMonth + 1);
        refresh();
        day.setValue(selectDay + 1);

        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refresh();
            }
        };
        year.setOnValueChangedListener(listener);
        month.setOnValueChangedListener(listener);
    }

    private NumberPicker wheel(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Stops the picker's inner text field from taking focus, so values are chosen by scrolling
        // rather than typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        addView(picker);
        return picker;
    }

    private TextView unit(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setPadding(4, 0, 16, 0);
        return tv;
    }

    /** 月、日的上限随年、月变化 */
    private void refresh() {
        // The month cap is maxMonth only in maxYear. The day cap is the month's real length, cut
        // to maxDay only in maxYear and maxMonth. Example: 2024-02 gives 29 days, and with a max
        // of 2024-02-10 it gives 10.
        int y = year.getValue();
        month.setMaxValue(y == maxYear ? maxMonth : 12);
        int m = month.getValue();
        Calendar c = Calendar.getInstance();
        // clear resets every field, so only the year, the zero-based month and day 1 decide the
        // month length.
        c.clear();
        c.set(y, m - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setMinValue(1);
        day.setMaxValue(y == maxYear && m == maxMonth ? Math.min(maxDay, days) : days);
    }

    /**
     * Hides the day wheel and its label together; GONE also frees their space.
     */
    void showDay(boolean show) {
        day.setVisibility(show ? VISIBLE : GONE);
        dayUnit.setVisibility(show ? VISIBLE : GONE);
    }

    /** [年, 月, 日]，不选日时日为 0 */
    int[] getDate(boolean withDay) {
        // Values come straight from the wheels, so month and day start at 1, unlike the minus-one
        // form used on input.
        return new int[]{year.getValue(), month.getValue(), withDay ? day.getValue() : 0};
    }
}
