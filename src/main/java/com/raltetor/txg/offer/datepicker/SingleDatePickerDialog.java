/*
 * A dialog with a cancel/title/confirm bar above a DateWheels row, assembled by Builder. The
 * builder stores the minus-one selections and the max date, and create wires the buttons. Cancel
 * dismisses the dialog and then notifies the listener. Confirm only hands the listener the wheels'
 * current [year, month, day] and leaves the dialog open, so the listener decides whether to close
 * it. titleBar is a static helper that builds the header row independently of any dialog.
 */
package com.raltetor.txg.offer.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.R;

/**
 * 选一个日期（年、月、日）的对话框。点"确定"只把日期交给监听者，由监听者决定是否关闭
 * （日期不合适时保持打开）；点"取消"关闭对话框。
 */
public class SingleDatePickerDialog extends Dialog {

    /**
     * Callbacks for the two title-bar buttons; neither is called while no listener is set.
     */
    public interface OnDateSelectedListener {
        /** [年, 月, 日]，月、日从 1 起 */
        void onDateSelected(int[] dates);

        /**
         * Called after the cancel button has already dismissed the dialog.
         */
        void onCancel();
    }

    /**
     * Private, so dialogs are made only through Builder.create.
     */
    private SingleDatePickerDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public static class Builder {
        private final Context context;
        private OnDateSelectedListener listener;
        /**
         * The default is the current year minus one, which DateWheels turns back into the current
         * year. Month and day default to 0, giving January 1.
         */
        private int selectYear = DateUtil.getYear() - 1;
        private int selectMonth;
        private int selectDay;
        /**
         * Max fields left at 0 make DateWheels fall back to the current year, 12 and 31.
         */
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

        /**
         * Each call builds a new dialog and new wheels from the builder's current values. The
         * click handlers read the builder's listener field at click time, so a listener set after
         * create is still used.
         */
        public SingleDatePickerDialog create() {
            final SingleDatePickerDialog dialog = new SingleDatePickerDialog(context);
            final DateWheels wheels = new DateWheels(context, selectYear, selectMonth, selectDay,
                    maxYear, maxMonth, maxDay);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.addView(titleBar(context, "选择日期", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing comes first, so onCancel runs with the dialog already closed.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getDate(true) always fills the day, e.g. [2024, 2, 29].
                        listener.onDateSelected(wheels.getDate(true));
                    }
                }
            }));
            root.addView(wheels);
            // Width is the full screen width in pixels; height wraps the title bar and wheels.
            dialog.setContentView(root, new ViewGroup.LayoutParams(
                    context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }
    }

    /** "取消 / 标题 / 确定" 一行 */
    static View titleBar(Context context, String title, View.OnClickListener cancel, View.OnClickListener confirm) {
        // Sizes are in dp times density. For example, on a density-2 screen, 48 dp becomes a 96 px
        // minimum height and the buttons get 32 px side and 16 px top and bottom padding.
        float density = context.getResources().getDisplayMetrics().density;
        RelativeLayout bar = new RelativeLayout(context);
        bar.setMinimumHeight((int) (48 * density));
        int pad = (int) (16 * density);

        TextView tvCancel = new TextView(context);
        tvCancel.setText("取消");
        tvCancel.setTextColor(Color.parseColor("#666666"));
        tvCancel.setPadding(pad, pad / 2, pad, pad / 2);
        tvCancel.setOnClickListener(cancel);
        RelativeLayout.LayoutParams lpCancel = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpCancel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpCancel.addRule(RelativeLayout.CENTER_VERTICAL);
        bar.addView(tvCancel, lpCancel);

        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.parseColor("#222222"));
        tvTitle.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar, so its position does not depend on the button widths.
        lpTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(tvTitle, lpTitle);

        TextView tvOk = new TextView(context);
        tvOk.setText("确定");
        tvOk.setTextColor(Color.parseColor("#FF6D00"));
        tvOk.setPadding(pad, pad / 2, pad, pad / 2);
        tvOk.setOnClickListener(confirm);
        RelativeLayout.LayoutParams lpOk = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpOk.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpOk.addRule(RelativeLayout.CENTER_VERTICAL);
        bar.addView(tvOk, lpOk);
        return bar;
    }
}
