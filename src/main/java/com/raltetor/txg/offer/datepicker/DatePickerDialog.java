/*
 * Builds the picker dialog in code through Builder. The layout is a title bar from
 * SingleDatePickerDialog with cancel and confirm actions, a pair of month/day mode tabs, and a
 * DateWheels view built from the builder's selected and maximum values. The current mode lives in
 * a one-element array shared by the tab and confirm listeners. It decides which wheels are shown
 * and is passed to getDate when confirm is tapped.
 */
package com.raltetor.txg.offer.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.R;

/**
 * 按月或按日选日期的对话框：上方"按月 / 按日"切换（切换时回调 IsSelectDay），
 * 按月时回调的日为 0。点"确定"关闭并回调所选日期，点"取消"关闭并回调 onCancel。
 */
public class DatePickerDialog extends Dialog {

    public interface OnDateSelectedListener {
        /** [年, 月, 日]，月、日从 1 起；按月选择时日为 0 */
        void onDateSelected(int[] dates);

        /** 切换了按日（true）/ 按月（false） */
        void IsSelectDay(boolean isSelect);

        void onCancel();
    }

    /**
     * Private, so instances come only from Builder.create.
     */
    private DatePickerDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public static class Builder {
        private final Context context;
        private OnDateSelectedListener listener;
        /**
         * This is the starting value passed to DateWheels unless setSelectYear replaces it. If
         * their setters are not called, month and day start at 0, and so do the max values.
         */
        private int selectYear = DateUtil.getYear() - 1;
        private int selectMonth;
        private int selectDay;
        private boolean selectDayMode;
        private int maxYear;
        private int maxMonth;
        private int maxDay;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /** 选中的年份：年 - 1 */
        public Builder setSelectYear(int selectYear) {
            this.selectYear = selectYear;
            return this;
        }

        /** 选中的月份：月 - 1 */
        public Builder setSelectMonth(int selectMonth) {
            this.selectMonth = selectMonth;
            return this;
        }

        /** 选中的日：日 - 1 */
        public Builder setSelectDay(int selectDay) {
            this.selectDay = selectDay;
            return this;
        }

        /** 打开时是否按日选择 */
        public Builder setIsSelectDay(boolean isSelectDay) {
            this.selectDayMode = isSelectDay;
            return this;
        }

        /**
         * The max values go to DateWheels unchanged, with no range check here.
         */
        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setMaxMonth(int maxMonth) {
            this.maxMonth = maxMonth;
            return this;
        }

        public Builder setMaxDay(int maxDay) {
            this.maxDay = maxDay;
            return this;
        }

        public DatePickerDialog create() {
            // Each create call builds a new dialog and view tree. The listeners read the builder's
            // listener field at click time, so a listener set after create still receives the
            // callbacks.
            final DatePickerDialog dialog = new DatePickerDialog(context);
            final DateWheels wheels = new DateWheels(context, selectYear, selectMonth, selectDay,
                    maxYear, maxMonth, maxDay);
            // A one-element array lets the anonymous listeners below change the mode, since they
            // can capture only final locals.
            final boolean[] byDay = {selectDayMode};
            wheels.showDay(byDay[0]);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            // The first listener is the cancel action and the second the confirm action. Both
            // dismiss the dialog before notifying.
            root.addView(SingleDatePickerDialog.titleBar(context, "选择日期", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        // The date is read at click time with the mode in force then, so switching
                        // tabs after opening changes what is delivered.
                        listener.onDateSelected(wheels.getDate(byDay[0]));
                    }
                }
            }));

            LinearLayout modes = new LinearLayout(context);
            modes.setGravity(Gravity.CENTER);
            final TextView byMonthTab = modeTab(context, "按月");
            final TextView byDayTab = modeTab(context, "按日");
            modes.addView(byMonthTab);
            modes.addView(byDayTab);
            root.addView(modes);
            root.addView(wheels);

            View.OnClickListener modeClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Either tab sets the mode from which tab was hit and notifies the listener
                    // again, even when the tapped tab was already active.
                    byDay[0] = v == byDayTab;
                    wheels.showDay(byDay[0]);
                    markMode(byMonthTab, byDayTab, byDay[0]);
                    if (listener != null) {
                        listener.IsSelectDay(byDay[0]);
                    }
                }
            };
            byMonthTab.setOnClickListener(modeClick);
            byDayTab.setOnClickListener(modeClick);
            // Marking once here makes the first colours match the mode given by setIsSelectDay,
            // before any tab is clicked.
            markMode(byMonthTab, byDayTab, byDay[0]);

            // The content is given the screen width in pixels and a height that wraps its content.
            dialog.setContentView(root, new ViewGroup.LayoutParams(
                    context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }

        private static TextView modeTab(Context context, String text) {
            TextView tv = new TextView(context);
            tv.setText(text);
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            // The horizontal padding is twice the vertical: 20 dp by 10 dp.
            tv.setPadding(pad * 2, pad, pad * 2, pad);
            return tv;
        }

        private static void markMode(TextView byMonth, TextView byDay, boolean dayMode) {
            // The active mode's tab takes the accent colour and the other tab is grey.
            byMonth.setTextColor(Color.parseColor(dayMode ? "#666666" : "#FF6D00"));
            byDay.setTextColor(Color.parseColor(dayMode ? "#FF6D00" : "#666666"));
        }
    }
}
