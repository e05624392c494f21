/*
 * Adds a transparent, cursorless numeric EditText first and a row of six equal-width boxes over
 * it. The EditText alone holds the digits, and a length filter limits it to six characters. The
 * text watcher redraws the boxes and notifies the listener after every change, including changes
 * made through setPassword.
 */
package com.raltetor.txg.offer.views.gridpassword;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.R;

/**
 * 6 格密码输入框，用系统数字键盘输入：格子里用圆点显示已输入的位数。
 * 每次变化回调 onTextChanged，输满 6 位回调 onInputFinish。
 */
public class GridPasswordView extends FrameLayout {

    private static final int PASSWORD_LENGTH = 6;

    private final EditText inputView;
    private final TextView[] boxes = new TextView[PASSWORD_LENGTH];
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 真正接收输入的输入框：文字、光标和背景都不显示，只用来弹出键盘和收数字
        inputView = new EditText(context);
        // Requests a numeric keyboard in password mode for the hidden field.
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        inputView.setTextColor(Color.TRANSPARENT);
        inputView.setCursorVisible(false);
        inputView.setBackgroundColor(Color.TRANSPARENT);
        // With long click disabled, no text-selection menu opens over the invisible field.
        inputView.setLongClickable(false);
        addView(inputView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout boxRow = new LinearLayout(context);
        boxRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(getResources().getColor(R.color.black_222));
            box.setBackgroundResource(R.drawable.shap_border_grey_out);
            boxRow.addView(box, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            boxes[i] = box;
        }
        // 44 dp converted to pixels; at a density of 3.0 this gives 132 px.
        int minHeight = (int) (44 * getResources().getDisplayMetrics().density);
        boxRow.setMinimumHeight(minHeight);
        addView(boxRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The same minimum goes on the frame, so a wrap_content height does not shrink below one
        // row of boxes.
        setMinimumHeight(minHeight);

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String psw = s.toString();
                for (int i = 0; i < PASSWORD_LENGTH; i++) {
                    // Boxes below the text length get a dot and the rest are cleared, so deleting
                    // also empties boxes; with "123" the first three show dots.
                    boxes[i].setText(i < psw.length() ? "●" : "");
                }
                if (listener != null) {
                    listener.onTextChanged(psw);
                    // Fires each time the text reaches six characters, for example after deleting
                    // a digit and typing it again, or when setPassword is given six characters.
                    if (psw.length() == PASSWORD_LENGTH) {
                        listener.onInputFinish(psw);
                    }
                }
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    /** 设置（或用 "" 清空）已输入的密码 */
    public void setPassword(String password) {
        inputView.setText(password);
        // Puts the cursor at the end so the next digit typed is appended rather than inserted.
        inputView.setSelection(inputView.getText().length());
    }

    public String getPassWord() {
        return inputView.getText().toString();
    }

    /** 密码变化的监听 */
    public interface OnPasswordChangedListener {
        /** 每次输入或删除后回调当前密码 */
        void onTextChanged(String psw);

        /** 输满 6 位时回调 */
        void onInputFinish(String psw);
    }
}
