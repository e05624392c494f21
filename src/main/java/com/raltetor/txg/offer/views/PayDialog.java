/*
 * Builder whose create() makes a Dialog-styled dialog holding the payment layout, pinned to the
 * bottom at full width. The caller finds the rows in it and attaches their clicks before showing
 * it.
 */
package com.raltetor.txg.offer.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.raltetor.txg.offer.R;

/**
 * 从底部弹出的支付方式选择：金额（R.id.tv_money）、说明（R.id.tv_remark）、
 * 微信（R.id.ll_wein_pay）、支付宝（R.id.ll_alipay）、余额（R.id.ll_blance_pay）三行和关闭按钮（R.id.iv_username_delete）。
 * 各行的点击由调用方接上。
 */
public class PayDialog extends Dialog {

    public PayDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call returns a new dialog and does not show it.
         */
        public PayDialog create() {
            PayDialog dialog = new PayDialog(context, R.style.Dialog);
            dialog.setContentView(R.layout.dialog_pay);
            // Gravity and size are applied before show(), so the first display already sits at the
            // bottom at full width and content height.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}
