/*
 * In-page password check that inflates its layout into itself as a vertical panel and passes the
 * password view's finished entry to one optional listener. The caller checks the password and
 * reports the result through showFail. On failure, showFail shows the error line and clears the
 * digits; otherwise it only hides the line.
 */
package com.raltetor.txg.offer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.views.keyboard.OnPasswordInputFinish;
import com.raltetor.txg.offer.views.keyboard.PasswordView;

/**
 * 页面里的交易密码验证：提示文字、6 位密码格子和数字键盘。
 * 输满 6 位回调 InputCompleteListener；showFail(true) 显示“密码错误”并清空重输。
 */
public class PaypassVerifyView extends LinearLayout {

    private TextView tv_verify_fail;
    private PasswordView passwordView;
    /**
     * Null until set; entries finished before then are dropped.
     */
    private InputCompleteListener inputCompleteListener;

    public PaypassVerifyView(Context context) {
        this(context, null);
    }

    public PaypassVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_paypass_verify, this, true);
        tv_verify_fail = (TextView) findViewById(R.id.tv_verify_fail);
        passwordView = (PasswordView) findViewById(R.id.pass_input);
        // The anonymous callback reads the field when input finishes, so the listener can be set
        // or replaced after construction.
        passwordView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String password) {
                if (inputCompleteListener != null) {
                    inputCompleteListener.InputComplete(password);
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /** fail 为 true 时显示密码错误并清空输入，为 false 时隐藏错误提示 */
    public void showFail(boolean fail) {
        if (fail) {
            tv_verify_fail.setVisibility(View.VISIBLE);
            passwordView.ClearInput();
        } else {
            // INVISIBLE keeps the line's space, so showing it later does not move the keypad.
            tv_verify_fail.setVisibility(View.INVISIBLE);
        }
    }

    /** 输满 6 位密码时的回调 */
    public interface InputCompleteListener {
        void InputComplete(String password);
    }
}
