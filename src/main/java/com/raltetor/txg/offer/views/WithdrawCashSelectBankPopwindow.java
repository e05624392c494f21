/*
 * Wraps one focusable PopupWindow that shows pop_withdraw_select_bank at full width and wrapped
 * height. Show, dismiss and isShowing are forwarded to it. Callers reach the title, the cancel
 * text and the bank list through getContentView().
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
 * 选择银行卡的弹窗：标题（R.id.tv_top_title）、右上角“取消”（R.id.tv_top_cancle，默认隐藏）
 * 和银行卡列表（R.id.lv_bank_list，MyListView）。点外面关闭。
 *
 * 内部持有一个 PopupWindow 而不是继承它：编译用的 android-all 里 PopupWindow 还有隐藏的
 * showAtLocation(IBinder, ...)，调用方 showAtLocation(findViewById(...), ...) 对子类会有歧义。
 */
public class WithdrawCashSelectBankPopwindow {

    private final PopupWindow popupWindow;

    public WithdrawCashSelectBankPopwindow(Context context) {
        // Inflated with a null root, so the width and height passed here decide the popup size.
        // The final true makes the popup focusable, so it takes key and back events.
        popupWindow = new PopupWindow(LayoutInflater.from(context).inflate(R.layout.pop_withdraw_select_bank, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // ColorDrawable(0) is fully transparent, so the background exists for outside-touch
        // dismissal without being seen.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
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

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
