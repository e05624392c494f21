/*
 * Bottom-anchored dialog using layout dialog_bottom_edit and style Dialog. The Builder only
 * collects the title and button settings. The three input fields come from the layout, and callers
 * read them after create(). Buttons are wired by CustomDialog.bindButtons, so button rules match
 * the other dialogs.
 */
package com.raltetor.txg.offer.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.raltetor.txg.offer.R;

/**
 * 从底部弹出的编辑对话框：名称（R.id.edt_name）、金额（R.id.edt_money）、备注（R.id.edt_input）三个输入框，
 * 各自的标题为 R.id.tv_name、R.id.tv_money_title、R.id.tv_remark_title。默认文字按靓号填写，调用方可改。
 */
public class BottomEditDialog extends Dialog {

    public BottomEditDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Every setter returns this for chaining; nothing is built until create().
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

        public BottomEditDialog create() {
            BottomEditDialog dialog = new BottomEditDialog(context, R.style.Dialog);
            dialog.setContentView(R.layout.dialog_bottom_edit);
            // The window is pinned to the bottom edge, full screen width, with height wrapping the
            // content.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tv_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
            // A null title hides the title view instead of showing empty text.
            if (title != null) {
                tv_title.setText(title);
            } else {
                tv_title.setVisibility(View.GONE);
            }
            // A button is shown only when its text is non-null; a button with text but no listener
            // just dismisses the dialog.
            CustomDialog.bindButtons(dialog, positiveButtonText, positiveButtonClickListener,
                    negativeButtonText, negativeButtonClickListener);
            return dialog;
        }
    }
}
