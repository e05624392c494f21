/*
 * A focusable, full-width popup built from pop_enter_password. Its close icon dismisses it.
 * Callers reach the amount, error, forget-password and PasswordView children through
 * getContentView().
 */
package com.raltetor.txg.offer.views.keyboard;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.raltetor.txg.offer.R;

/**
 * 底部弹出的支付密码输入：金额（R.id.textAmount）、错误提示（R.id.tv_pay_pwd_error）、
 * “忘记密码”（R.id.tv_forget_pay_pwd）和密码键盘（R.id.pwd_view，PasswordView）。左上角关闭。
 */
public class PopEnterPassword extends PopupWindow {

    public PopEnterPassword(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_enter_password, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // ColorDrawable(0) gives a fully transparent background behind the content.
        setBackgroundDrawable(new ColorDrawable(0));
        getContentView().findViewById(R.id.iv_pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
