/*
 * Builds a bottom sheet in code from a string array. Each item becomes a full-width row 50dp high,
 * with 1px gaps between rows that let the grey background show as dividers. A Cancel row follows
 * after a 6dp gap. Tapping an item closes the sheet and reports the item's text and index. Cancel
 * only closes the sheet. The context must be an Activity, because the sheet is anchored to its
 * window's decor view.
 */
package com.raltetor.txg.offer.publishmood;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 从页面底部弹出的选项列表（如"拍照 / 从相册中选择"），最下面是"取消"。
 */
public class MyPopupWindow {

    public interface Callback {
        /** 点了第 index 项 */
        void callback(String item, int index);
    }

    private final Context mContext;

    public MyPopupWindow(Context context) {
        mContext = context;
    }

    public void showPopupWindowForFoot(final String[] items, final Callback callback) {
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // Created focusable, so it takes key events such as Back while it is shown.
        final PopupWindow popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that, together with outside-touchable, a tap outside the
        // sheet closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        for (int i = 0; i < items.length; i++) {
            // Copied into a final local so each row's listener reports its own position.
            final int index = i;
            TextView tv = item(items[i]);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the sheet comes before the callback, so the sheet is gone even if
                    // the callback opens another screen.
                    popupWindow.dismiss();
                    if (callback != null) {
                        callback.callback(items[index], index);
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (50 * density));
            // The 1px bottom margin uncovers the grey root background as a divider line.
            lp.bottomMargin = 1;
            root.addView(tv, lp);
        }
        TextView cancel = item("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * density));
        lp.topMargin = (int) (6 * density);
        root.addView(cancel, lp);

        // The cast throws if the context given to the constructor is not an Activity.
        View parent = ((Activity) mContext).getWindow().getDecorView();
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shared styling for item rows and the Cancel row: centred 16sp dark text on white.
     */
    private TextView item(String text) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#222222"));
        tv.setBackgroundColor(Color.WHITE);
        return tv;
    }
}
