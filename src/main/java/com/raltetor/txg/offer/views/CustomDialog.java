/*
 * Builds a confirmation dialog with an optional title and message in layout dialog_custom. It also
 * holds bindButtons, the shared button wiring that the other dialog builders in this package call.
 * A null text hides its view everywhere here. What a click does depends only on whether a listener
 * was given.
 */
package com.raltetor.txg.offer.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.raltetor.txg.offer.R;

/**
 * 确认对话框：标题、提示文字和一到两个按钮。按钮的监听自行决定是否 dismiss。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Fields stay null until set; each null controls what create() hides.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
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

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            dialog.setContentView(R.layout.dialog_custom);
            TextView tv_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
            TextView tv_message = (TextView) dialog.findViewById(R.id.tv_dialog_message);

            // A null title or message removes its view completely (GONE), so the remaining views
            // close the gap.
            if (title != null) {
                tv_title.setText(title);
            } else {
                tv_title.setVisibility(View.GONE);
            }
            if (message != null) {
                tv_message.setText(message);
            } else {
                tv_message.setVisibility(View.GONE);
            }
            bindButtons(dialog, positiveButtonText, positiveButtonClickListener,
                    negativeButtonText, negativeButtonClickListener);
            return dialog;
        }
    }

    /**
     * 接上对话框底部的两个按钮（布局 view_dialog_buttons）：有文字的按钮显示并接上监听
     * （which 为 BUTTON_POSITIVE/BUTTON_NEGATIVE），没有文字的按钮隐藏；只有一个按钮时不画中间的竖线，
     * 两个都没有时整个按钮栏隐藏。
     * 有文字没监听的按钮点了就关闭对话框。
     */
    static void bindButtons(Dialog dialog, String positiveText, DialogInterface.OnClickListener positiveListener,
                            String negativeText, DialogInterface.OnClickListener negativeListener) {
        // Both buttons are handled first, each hidden or wired on its own; the bar and divider are
        // adjusted afterwards from the two texts.
        bindButton(dialog, (TextView) dialog.findViewById(R.id.btn_dialog_positive), positiveText,
                positiveListener, DialogInterface.BUTTON_POSITIVE);
        bindButton(dialog, (TextView) dialog.findViewById(R.id.btn_dialog_negative), negativeText,
                negativeListener, DialogInterface.BUTTON_NEGATIVE);
        if (positiveText == null && negativeText == null) {
            dialog.findViewById(R.id.ll_dialog_buttons).setVisibility(View.GONE);
        } else if (positiveText == null || negativeText == null) {
            // With only one text, such as a positive "OK" and a null negative, the divider between
            // buttons is hidden too.
            dialog.findViewById(R.id.view_dialog_button_line).setVisibility(View.GONE);
        }
    }

    /**
     * Package-private wiring for one button; which is passed to the listener so one listener can
     * serve both buttons.
     */
    private static void bindButton(final Dialog dialog, TextView button, String text,
                                   final DialogInterface.OnClickListener listener, final int which) {
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a listener is given the dialog stays open until the listener dismisses it.
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }
}
