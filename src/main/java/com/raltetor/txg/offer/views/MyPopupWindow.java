/*
 * Each showPopupWindowForFoot call builds and shows a fresh bottom menu. It inflates the menu
 * layout, adds one row per label in array order, and wires each row and the cancel row to close
 * the window. It then anchors the menu to the Activity's decor view. Nothing is kept between
 * calls, so every call creates a new, independent popup.
 */
package com.raltetor.txg.offer.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltetor.txg.offer.R;

/**
 * 从页面底部弹出的选项菜单（如“拍照”“从相册中选择”），最下面一行是“取消”。
 * 点某一项时先关闭菜单，再回调该项的文字和序号。context 须为 Activity。
 */
public class MyPopupWindow {

    /**
     * The context is used for inflating and, cast to Activity, as the window to anchor to; a
     * context that is not an Activity throws ClassCastException when the menu is shown.
     */
    private Context context;

    public MyPopupWindow(Context context) {
        this.context = context;
    }

    /**
     * items must not be null; an empty array still shows the menu with only the cancel row.
     */
    public void showPopupWindowForFoot(String[] items, final Callback callback) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_foot_menu, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);

        LinearLayout ll_items = (LinearLayout) contentView.findViewById(R.id.ll_foot_items);
        for (int i = 0; i < items.length; i++) {
            // index and label are copied into finals so each listener keeps its own row's values.
            // For items {"Take photo", "Choose"}, tapping the second row calls back with
            // ("Choose", 1).
            final int index = i;
            final String label = items[i];
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_foot_menu, ll_items, false);
            item.setText(label);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu closes before the callback runs, so the callback can open another
                    // window or page with this one already gone.
                    popupWindow.dismiss();
                    if (callback != null) {
                        callback.callback(label, index);
                    }
                }
            });
            ll_items.addView(item);
        }
        contentView.findViewById(R.id.tv_foot_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the menu; the callback is not called.
                popupWindow.dismiss();
            }
        });

        // The decor view supplies a token for the whole Activity window, so the menu sits at the
        // bottom of the screen whichever view triggered it.
        View parent = ((Activity) context).getWindow().getDecorView();
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /** 选项点击回调：label 为该项文字，index 为其序号 */
    public interface Callback {
        void callback(String label, int index);
    }
}
