/*
 * Builds a dialog from dialog_tips_list with the Dialog style and pins it to the bottom of the
 * screen. The Builder only collects a title and an optional positive button. create() sets the
 * content and sizes the window at full width and wrapped height. It then fills the title and hands
 * the button text and listener to CustomDialog.bindButtons.
 */
package com.raltetor.txg.offer.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.raltetor.txg.offer.R;

/**
 * 从底部弹出的说明列表：标题、列表（R.id.tips_listView，MyListView）和底部按钮（设置了才显示）。
 * create() 之后用 findViewById(R.id.tips_listView) 取列表并设置适配器。
 */
public class TipsListPopwindows extends Dialog {

    public TipsListPopwindows(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;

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

        public TipsListPopwindows create() {
            TipsListPopwindows dialog = new TipsListPopwindows(context, R.style.Dialog);
            dialog.setContentView(R.layout.dialog_tips_list);
            Window window = dialog.getWindow();
            // These window settings are made only inside create(), so a dialog made through the
            // constructor alone keeps the theme's window defaults.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tv_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
            // With a null title, tv_dialog_title keeps whatever text the layout gives it.
            if (title != null) {
                tv_title.setText(title);
            }
            // Only the positive button's text and listener are passed on; the last two arguments
            // are always null here.
            CustomDialog.bindButtons(dialog, positiveButtonText, positiveButtonClickListener, null, null);
            return dialog;
        }
    }
}
