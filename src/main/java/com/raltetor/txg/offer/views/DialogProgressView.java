/*
 * Modal loading dialog built from dialog_progress_view, whose message line can change while it is
 * shown.
 */
package com.raltetor.txg.offer.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.raltetor.txg.offer.R;

/**
 * 带转圈和一行文字的进度对话框（如“正在下载更新”），不能点外面关闭。
 */
public class DialogProgressView extends Dialog {

    private TextView tv_progress_message;

    public DialogProgressView(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.dialog_progress_view);
        // Touches outside do not close it; Back can still cancel, because setCancelable is left
        // unchanged.
        setCanceledOnTouchOutside(false);
        tv_progress_message = (TextView) findViewById(R.id.tv_progress_message);
    }

    /**
     * Can be called while the dialog is showing to change the text in place.
     */
    public void setMessage(String message) {
        tv_progress_message.setText(message);
    }
}
