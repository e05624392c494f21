/*
 * Wraps a focusable, full-width, content-height PopupWindow that holds the withdrawal password
 * layout. Callers reach the inner controls through getContentView and attach their own listeners.
 * showAtLocation and dismiss pass straight through to the inner window.
 */
package com.raltetor.txg.offer.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.raltetor.txg.offer.R;

/**
 * 提现时底部弹出的支付密码窗：关闭（R.id.rl_back）、提现金额（R.id.tv_out_money）、
 * 6 格密码框（R.id.gpv_normal，GridPasswordView，用系统键盘输入）、错误提示（R.id.tv_pay_pwd_error）
 * 和“忘记密码”（R.id.tv_forget_pay_pwd）。各控件的点击由调用方接上。
 *
 * 内部持有一个 PopupWindow 而不是继承它：编译用的 android-all 里 PopupWindow 还有隐藏的
 * showAtLocation(IBinder, ...)，调用方 showAtLocation(findViewById(...), ...) 对子类会有歧义。
 */
public class BalanceOutPasswordPopwindow {

    private final PopupWindow popupWindow;

    public BalanceOutPasswordPopwindow(Context context) {
        // The final true makes the window focusable, which lets the password field take keyboard
        // input.
        popupWindow = new PopupWindow(LayoutInflater.from(context).inflate(R.layout.pop_balance_out_password, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A fully transparent background, so only the inflated layout is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 键盘弹出时把窗口顶上去，不被键盘挡住
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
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
}
