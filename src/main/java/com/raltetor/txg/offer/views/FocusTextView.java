/*
 * Single-line TextView whose overlong text scrolls as a marquee for as long as the view is shown.
 */
package com.raltetor.txg.offer.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：单行，一直认为自己有焦点，所以文字超长时会一直滚动。
 */
public class FocusTextView extends TextView {

    public FocusTextView(Context context) {
        this(context, null);
    }

    public FocusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 makes the marquee repeat without end instead of stopping after a fixed count.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    @Override
    public boolean isFocused() {
        // The marquee only runs in a focused view, so claiming focus here keeps it scrolling
        // without the view taking real input focus.
        return true;
    }
}
