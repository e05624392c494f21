/*
 * Dialog showing the privacy layout that neither back nor an outside touch can close; the caller
 * wires both buttons and dismisses it.
 */
package com.raltetor.txg.offer.views;

import android.app.Dialog;
import android.content.Context;

import com.raltetor.txg.offer.R;

/**
 * 首次启动的隐私政策提示：说明文字（R.id.tv_privacy_tips）、“不同意”（R.id.btn_exit）、“同意”（R.id.btn_enter）。
 * 必须点其中一个按钮，返回键和点外面不关闭。
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
