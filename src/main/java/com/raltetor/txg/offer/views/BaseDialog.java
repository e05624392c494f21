/*
 * Dialog whose content is the given layout, set in the constructor with the given theme.
 */
package com.raltetor.txg.offer.views;

import android.app.Dialog;
import android.content.Context;

/**
 * 以给定布局为内容的对话框：new BaseDialog(context, R.style.BaseDialog, R.layout.xxx)。
 * 构造后即可用 findViewById 取布局里的控件。
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        setContentView(layoutId);
    }
}
