/*
 * Builds a quantity picker dialog with layout dialog_count_view. Minus and plus buttons step the
 * field by the step size, which is kept at least 1. A text watcher pulls any value above max back
 * down to max. All reading and writing of the field goes through readCount and setCount. Buttons
 * are wired by CustomDialog.bindButtons, and callers read the final number from edt_count.
 */
package com.raltetor.txg.offer.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetor.txg.offer.R;

/**
 * 修改数量的对话框：输入框（R.id.edt_count）两边是“-”“+”按钮。
 * setNumber 为初始数量，setMincount 为每次加减的步长（也是最小数量，默认 1），setMax 为最大数量（库存）。
 * 输入超过最大数量时改为最大数量。确定按钮的监听里读取 edt_count 的数字。
 */
public class CountViewDialog extends Dialog {

    public CountViewDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        /**
         * With no setMax call there is no practical upper bound.
         */
        private int max = Integer.MAX_VALUE;
        private int number;
        /**
         * Both the step and the lower limit the minus button will not go below.
         */
        private int mincount = 1;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** 最大数量 */
        public Builder setMax(int max) {
            this.max = max;
            return this;
        }

        /** 初始数量 */
        public Builder setNumber(int number) {
            this.number = number;
            return this;
        }

        /** 加减步长，也是最小数量 */
        public Builder setMincount(int mincount) {
            this.mincount = mincount;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CountViewDialog create() {
            CountViewDialog dialog = new CountViewDialog(context, R.style.Dialog);
            dialog.setContentView(R.layout.dialog_count_view);
            // The soft keyboard is shown as soon as the dialog appears.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            // A step of zero or less would make the buttons do nothing or run backwards, so it
            // falls back to 1.
            final int step = mincount > 0 ? mincount : 1;
            final EditText edt_count = (EditText) dialog.findViewById(R.id.edt_count);
            TextView tv_minus = (TextView) dialog.findViewById(R.id.tv_count_minus);
            TextView tv_plus = (TextView) dialog.findViewById(R.id.tv_count_plus);
            // The starting number is written before the watcher is attached, so it is not clamped
            // to max here.
            edt_count.setText(String.valueOf(number));

            tv_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = readCount(edt_count);
                    // The field must stay at least one step: with step 5, 12 becomes 7, but 8
                    // stays 8 because 3 is below 5.
                    if (current - step >= step) {
                        setCount(edt_count, current - step);
                    }
                }
            });
            tv_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = readCount(edt_count);
                    // The sum is done in long, so a value near Integer.MAX_VALUE cannot wrap to a
                    // negative number and pass the check.
                    if ((long) current + step <= max) {
                        setCount(edt_count, current + step);
                    }
                }
            });
            edt_count.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text is left alone. setCount triggers this watcher again, but the new
                    // value equals max and is not greater, so it does not loop.
                    if (s.length() > 0 && readCount(edt_count) > max) {
                        setCount(edt_count, max);
                    }
                }
            });
            CustomDialog.bindButtons(dialog, positiveButtonText, positiveButtonClickListener,
                    negativeButtonText, negativeButtonClickListener);
            return dialog;
        }

        /** 输入框里的数字，空为 0，超出 int 范围按 int 最大值 */
        private int readCount(EditText edt_count) {
            // An empty field reads as 0, which the minus button then leaves alone because -step is
            // below step.
            String text = edt_count.getText().toString();
            if (text.length() == 0) {
                return 0;
            }
            try {
                return Integer.parseInt(text);
            } catch (NumberFormatException e) {
                // Text that does not parse, such as a number too long for int, reads as
                // Integer.MAX_VALUE, so the watcher clamps it to max.
                return Integer.MAX_VALUE;
            }
        }

        private void setCount(EditText edt_count, int count) {
            edt_count.setText(String.valueOf(count));
            // The cursor is moved to the end so further typing adds to the new number.
            edt_count.setSelection(edt_count.getText().length());
        }
    }
}
