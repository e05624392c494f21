/*
 * Wraps one focusable PopupWindow that spans the full width and takes its content's height, filled
 * with the pay-password layout. The constructor wires the close icon to dismiss. The other methods
 * pass straight through to the inner window, so callers can reach the PayPassRectView, show the
 * window, close it and learn when it closed.
 */
package com.raltetor.txg.offer.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.raltetor.txg.offer.R;

/**
 * 底部弹出的支付密码窗，内容为 PayPassRectView（R.id.pay_rect）。点面板上的关闭按钮关闭。
 *
 * 内部持有一个 PopupWindow 而不是继承它：编译用的 android-all 里 PopupWindow 还有隐藏的
 * showAtLocation(IBinder, ...)，调用方 showAtLocation(findViewById(...), ...) 对子类会有歧义。
 */
public class PayPasswordPopwindow {

    private final PopupWindow popupWindow;

    public PayPasswordPopwindow(Context context) {
        popupWindow = new PopupWindow(LayoutInflater.from(context).inflate(R.layout.pop_pay_password, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Colour 0 is fully transparent, so only the layout's own background is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.getContentView().findViewById(R.id.iv_pay_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through this icon also notifies any listener set with
                // setOnDismissListener.
                popupWindow.dismiss();
            }
        });
    }

    /** 弹窗的内容视图 */
    public View getContentView() {
        return popupWindow.getContentView();
    }

    /** 在 parent 所在窗口里按 gravity 和偏移显示 */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * The listener is called however the window closes: through the close icon, through dismiss(),
     * or through the window's own handling.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }
}
