/*
 * Wraps one focusable PopupWindow that spans the full width and takes its content's height, filled
 * with the share panel layout. The constructor inflates the layout and wires only the cancel row
 * to the given listener. Callers use getContentView() to find the other rows and attach their
 * clicks. showAtLocation and dismiss pass straight through to the inner window.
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
 * 底部分享面板：QQ（R.id.ll_share_qq）、微信（ll_share_weixin）、朋友圈（ll_share_pyq）、
 * 微博（ll_share_weibo）、QQ空间（ll_share_zone）、复制链接（ll_share_copy）和取消（ll_cancel）。
 * 构造时给的监听接在“取消”上；各分享项的点击由调用方接上。
 *
 * 内部持有一个 PopupWindow 而不是继承它：编译用的 android-all 里 PopupWindow 还有隐藏的
 * showAtLocation(IBinder, ...)，调用方 showAtLocation(findViewById(...), ...) 对子类会有歧义。
 */
public class InviteSharePopupWindow {

    private final PopupWindow popupWindow;

    public InviteSharePopupWindow(Context context, View.OnClickListener itemsOnClick) {
        // The last argument makes the window focusable, so it receives key events such as back
        // while it is shown.
        popupWindow = new PopupWindow(LayoutInflater.from(context).inflate(R.layout.pop_invite_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.getContentView().findViewById(R.id.ll_cancel).setOnClickListener(itemsOnClick);
        // Colour 0 is fully transparent, so only the layout's own background is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // A touch outside the panel closes it.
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
}
