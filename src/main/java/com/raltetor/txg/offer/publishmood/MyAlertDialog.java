/*
 * Builds, shows and returns a titled dialog with Cancel and Confirm buttons, so the caller can
 * keep the returned dialog and dismiss it later. Each button forwards to the listener with that
 * same dialog, not the DialogInterface the platform passes in. A null listener is allowed, and
 * then the buttons just close the dialog as AlertDialog buttons do by default.
 */
package com.raltetor.txg.offer.publishmood;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 标题、提示语加"取消 / 确定"两个按钮的确认框。
 */
public class MyAlertDialog {

    public interface OnCallbackListener {
        /**
         * Called for the positive ("确定") button. onCancelClick is called for the negative one.
         */
        void onConfrimClick(AlertDialog dialog);

        void onCancelClick(AlertDialog dialog);
    }

    public static AlertDialog showDialogForIOS(Context context, String title, String message,
                                               final OnCallbackListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onCancelClick(dialog);
                }
            }
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onConfrimClick(dialog);
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
