/*
 * Builds a numeric keypad out of plain views and lays it over the bottom of the activity's content
 * frame in place of the system keyboard. attachTo suppresses the soft keyboard for the given
 * EditText, builds a fresh board and adds it. Each key press goes through onKey, which edits the
 * attached field's text at its cursor or selection. The field and the board are kept between
 * calls, so keys act on the field passed to the most recent attachTo.
 */
package com.raltetor.txg.offer.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 页面底部的数字键盘（金额输入）：1-9、小数点、0、删除，以及"完成"收起。
 * attachTo 把它接到一个输入框上并代替系统键盘。
 */
public class OfoKeyboard {

    private static final String KEY_DELETE = "删除";

    private final Activity mActivity;
    private LinearLayout mKeyboardView;
    private EditText mEditText;

    public OfoKeyboard(Activity activity) {
        mActivity = activity;
    }

    /**
     * 接到输入框上并显示。
     *
     * @param editText 输入框
     * @param isRandom 数字键是否打乱顺序
     */
    public void attachTo(EditText editText, boolean isRandom) {
        mEditText = editText;
        // Stops the system keyboard from opening when the field gains focus, and
        // hideSoftInputFromWindow closes one that may already be showing.
        editText.setShowSoftInputOnFocus(false);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        // A board from an earlier attachTo is removed first, so only one keypad sits in the
        // content frame at a time.
        if (mKeyboardView != null) {
            ((ViewGroup) mKeyboardView.getParent()).removeView(mKeyboardView);
        }
        mKeyboardView = buildKeyboard(isRandom);
        FrameLayout content = (FrameLayout) mActivity.findViewById(android.R.id.content);
        content.addView(mKeyboardView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** 收起键盘 */
    public void cancleKeyBoard() {
        if (mKeyboardView != null) {
            mKeyboardView.setVisibility(View.GONE);
        }
    }

    private LinearLayout buildKeyboard(boolean isRandom) {
        List<String> digits = new ArrayList<String>();
        for (int i = 1; i <= 9; i++) {
            digits.add(String.valueOf(i));
        }
        digits.add("0");
        if (isRandom) {
            Collections.shuffle(digits);
        }
        // The first nine entries fill the top three rows, and the tenth digit goes to the bottom
        // middle between the point and delete; unshuffled this gives 1-2-3, 4-5-6, 7-8-9, then . 0
        // 删除.
        List<String> keys = new ArrayList<String>(digits.subList(0, 9));
        keys.add(".");
        keys.add(digits.get(9));
        keys.add(KEY_DELETE);

        float density = mActivity.getResources().getDisplayMetrics().density;
        LinearLayout board = new LinearLayout(mActivity);
        board.setOrientation(LinearLayout.VERTICAL);
        board.setBackgroundColor(Color.parseColor("#D6D6D6"));
        // A clickable board consumes taps that land in the gaps between keys, so they don't reach
        // views underneath.
        board.setClickable(true);

        TextView done = key("完成", density);
        done.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        done.setTextColor(Color.parseColor("#FF6D00"));
        done.setBackgroundColor(Color.parseColor("#F5F5F5"));
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleKeyBoard();
            }
        });
        board.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (40 * density)));

        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(mActivity);
            for (int col = 0; col < 3; col++) {
                final String label = keys.get(row * 3 + col);
                TextView tv = key(label, density);
                tv.setBackgroundColor(Color.WHITE);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(label);
                    }
                });
                // Zero width with weight 1 splits each row into three equal keys, and the 1-pixel
                // margins let the grey board background show as divider lines.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (52 * density), 1);
                lp.setMargins(1, 1, 1, 1);
                line.addView(tv, lp);
            }
            board.addView(line);
        }
        return board;
    }

    private TextView key(String label, float density) {
        TextView tv = new TextView(mActivity);
        tv.setText(label);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setTextColor(Color.parseColor("#222222"));
        tv.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        return tv;
    }

    private void onKey(String label) {
        if (mEditText == null) {
            return;
        }
        Editable text = mEditText.getText();
        // With no selection the indices can be -1, so start is clamped to 0; end is forced to at
        // least start, so a missing or reversed end becomes a plain caret at start.
        int start = Math.max(0, mEditText.getSelectionStart());
        int end = Math.max(start, mEditText.getSelectionEnd());
        // Delete removes the selection if there is one, otherwise the single character before the
        // caret, and does nothing at position 0; for example, "12.5" with the caret at 4 becomes
        // "12.".
        if (KEY_DELETE.equals(label)) {
            if (end > start) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else {
            // Other keys replace the selection, or insert at the caret when start equals end; for
            // example, "12.5" with 1..3 selected and key 7 becomes "175".
            text.replace(start, end, label);
        }
    }
}
