/*
 * Builds a titled list dialog through a nested Builder. The setters only store values. create()
 * inflates the layout, fills or hides the title, and either binds the button bar or hides it. The
 * inflated view is kept on the builder so the caller can find the list in it afterwards. Before
 * create(), getContentView returns null, and each create() replaces it with a freshly inflated
 * view.
 */
package com.raltetor.txg.offer.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raltetor.txg.offer.R;

/**
 * 列表选择对话框：标题加一个列表（R.id.lv_list）。create() 之后用 getContentView() 取列表并设置适配器。
 * setSummit(true) 时底部显示确定/取消按钮，否则只有列表（点条目即选）。
 */
public class ListviewDialog extends Dialog {

    public ListviewDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        /**
         * When true, the button bar is shown; the default of false hides it.
         */
        private boolean summit;
        private View contentView;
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

        /** 是否显示底部按钮 */
        public Builder setSummit(boolean summit) {
            this.summit = summit;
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

        /** create() 之后可用：对话框的内容视图，内含 R.id.lv_list */
        public View getContentView() {
            return contentView;
        }

        /**
         * Each call builds a new dialog with the Dialog style and its own content view; nothing is
         * shown here.
         */
        public ListviewDialog create() {
            ListviewDialog dialog = new ListviewDialog(context, R.style.Dialog);
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_listview, null);
            // The content is set first because every lookup below searches inside contentView.
            dialog.setContentView(contentView);
            TextView tv_title = (TextView) contentView.findViewById(R.id.tv_dialog_title);
            // Only a null title hides the title row; GONE also removes the space it would take.
            if (title != null) {
                tv_title.setText(title);
            } else {
                tv_title.setVisibility(View.GONE);
            }
            if (summit) {
                // The stored texts and listeners go to CustomDialog.bindButtons, and they may
                // still be null if the matching setter was never called.
                CustomDialog.bindButtons(dialog, positiveButtonText, positiveButtonClickListener,
                        negativeButtonText, negativeButtonClickListener);
            } else {
                // Without buttons the bar is GONE, so it takes no space under the list.
                contentView.findViewById(R.id.ll_dialog_buttons).setVisibility(View.GONE);
            }
            return dialog;
        }
    }
}
