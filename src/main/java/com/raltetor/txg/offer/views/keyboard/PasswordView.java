/*
 * Keeps the typed digits in a StringBuilder fed by the buttons of view_password_keyboard, and
 * redraws the six boxes from its length after each change. Digit keys append, the delete key
 * removes the last digit, and ClearInput empties the builder. Only an append can complete the
 * password and fire the callback.
 */
package com.raltetor.txg.offer.views.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.R;

/**
 * 6 位数字密码输入：上面 6 个格子显示已输入的位数（圆点），下面是数字键盘（0-9 和删除）。
 * 输满 6 位时回调 OnPasswordInputFinish；ClearInput() 清空重输。
 */
public class PasswordView extends LinearLayout {

    private static final int PASSWORD_LENGTH = 6;

    private final StringBuilder password = new StringBuilder();
    private final TextView[] boxes = new TextView[PASSWORD_LENGTH];
    private OnPasswordInputFinish onPasswordInputFinish;

    /**
     * Ids are listed in order, so index i is box i and the key for digit i.
     */
    private static final int[] BOX_IDS = {R.id.tv_pass_1, R.id.tv_pass_2, R.id.tv_pass_3,
            R.id.tv_pass_4, R.id.tv_pass_5, R.id.tv_pass_6};
    private static final int[] KEY_IDS = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
            R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_password_keyboard, this, true);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            boxes[i] = (TextView) findViewById(BOX_IDS[i]);
        }
        for (int digit = 0; digit < KEY_IDS.length; digit++) {
            // Each key's digit is fixed in a final string when its listener is made, so key_7
            // always inputs "7".
            final String value = String.valueOf(digit);
            findViewById(KEY_IDS[digit]).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    input(value);
                }
            });
        }
        findViewById(R.id.key_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete does nothing when no digit has been typed.
                if (password.length() > 0) {
                    password.deleteCharAt(password.length() - 1);
                    showBoxes();
                }
            }
        });
    }

    public void setOnFinishInput(OnPasswordInputFinish onPasswordInputFinish) {
        this.onPasswordInputFinish = onPasswordInputFinish;
    }

    /** 清空已输入的密码 */
    public void ClearInput() {
        password.setLength(0);
        showBoxes();
    }

    private void input(String digit) {
        // Digits after the sixth are ignored, so the callback fires once per fill until a delete
        // or ClearInput makes room.
        if (password.length() >= PASSWORD_LENGTH) {
            return;
        }
        password.append(digit);
        showBoxes();
        // True only on the append that makes the length exactly six.
        if (password.length() == PASSWORD_LENGTH && onPasswordInputFinish != null) {
            onPasswordInputFinish.inputFinish(password.toString());
        }
    }

    private void showBoxes() {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            boxes[i].setText(i < password.length() ? "●" : "");
        }
    }
}
