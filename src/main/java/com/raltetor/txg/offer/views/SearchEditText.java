/*
 * Single-line EditText with a search-action key on the keyboard and a search icon on the left. A
 * clear icon appears on the right only while there is text. A TextWatcher refreshes the icons
 * after each change, and onTouchEvent treats a tap released in the right strip as a request to
 * clear.
 */
package com.raltetor.txg.offer.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * 搜索输入框：左边放大镜，有文字时右边出现清除按钮，点它清空输入。
 */
public class SearchEditText extends EditText {

    private Drawable searchDrawable;
    private Drawable clearDrawable;

    public SearchEditText(Context context) {
        this(context, null);
    }

    /**
     * Passing editTextStyle keeps the platform's normal EditText look.
     */
    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // This is 18 dp in pixels: at density 2.0 it gives 36 px, and the int cast drops any
        // fraction.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        searchDrawable = getResources().getDrawable(android.R.drawable.ic_menu_search);
        // setCompoundDrawables uses the bounds already on each drawable, so they are set here.
        searchDrawable.setBounds(0, 0, size, size);
        clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        clearDrawable.setBounds(0, 0, size, size);
        updateDrawables();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDrawables();
            }
        });
    }

    private void updateDrawables() {
        // Runs at construction and after every edit, so the clear icon appears with the first
        // character and disappears when the field is empty.
        setCompoundDrawables(searchDrawable, null, length() > 0 ? clearDrawable : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0) {
            // 点在右侧清除图标上时清空输入
            int clearLeft = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            if (event.getX() >= clearLeft) {
                // Clearing fires the watcher, which removes the clear icon.
                setText("");
                // The release is consumed here instead of being passed to EditText.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
