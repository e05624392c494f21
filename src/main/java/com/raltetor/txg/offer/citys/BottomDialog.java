/*
 * Shows an AddressSelector's view in a dialog that is stretched to the screen width and pinned to
 * the bottom. The selection listener is passed through to that selector.
 */
package com.raltetor.txg.offer.citys;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.raltetor.txg.offer.R;

/**
 * 从底部弹出、承载 {@link AddressSelector} 的对话框。
 */
public class BottomDialog extends Dialog {

    private AddressSelector selector;

    public BottomDialog(Context context) {
        super(context, R.style.Dialog);
    }

    /**
     * init must run before setOnAddressSelectedListener, which forwards to the selector stored
     * here. The width is the given context's screen width in pixels.
     */
    public void init(Context context, AddressSelector selector) {
        this.selector = selector;
        setContentView(selector.getView());
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = context.getResources().getDisplayMetrics().widthPixels;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        selector.setOnAddressSelectedListener(listener);
    }
}
