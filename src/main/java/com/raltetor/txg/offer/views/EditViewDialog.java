/*
 * Dialog with one text field from layout dialog_edit_view and style Dialog. The Builder collects
 * only the title and button settings. create() sets up the window, the title and the buttons
 * through CustomDialog.bindButtons. The text is read in the button listeners.
 */
package com.raltetor.txg.offer.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.raltetor.txg.offer.R;

/**
 * 带一个输入框（R.id.edt_text）的对话框。create() 之后用 findViewById(R.id.edt_text) 取输入框，
 * 按钮的监听里读取输入并自行 dismiss。
 */
public class EditViewDialog extends Dialog {

    public EditViewDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters return this for chaining; nothing is built until create().
     */
    public static class Builder {
        private Context context;
        private String title;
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

        public EditViewDialog create() {
            EditViewDialog dialog = new EditViewDialog(context, R.style.Dialog);
            dialog.setContentView(R.layout.dialog_edit_view);
            // 弹出时带出软键盘
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            TextView tv_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
            // A null title hides the title view, leaving the input field at the top.
            if (title != null) {
                tv_title.setText(title);
            } else {
                tv_title.setVisibility(View.GONE);
            }
            // A button is shown only when its text is non-null; a button without a listener simply
            // dismisses the dialog.
            CustomDialog.bindButtons(dialog, positiveButtonText, positiveButtonClickListener,
                    negativeButtonText, negativeButtonClickListener);
            return dialog;
        }
    }
}
