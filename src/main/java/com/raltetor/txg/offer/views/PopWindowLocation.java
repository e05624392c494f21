/*
 * Non-focusable popup that holds the location list, sized by the caller and closed by a touch
 * outside it.
 */
package com.raltetor.txg.offer.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

import com.raltetor.txg.offer.R;

/**
 * 选择地区的下拉窗：内容为一个列表（R.id.lv_location），宽高由调用方给出，点外面关闭。
 */
public class PopWindowLocation extends PopupWindow {

    public PopWindowLocation(Context context, int width, int height) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_location, null), width, height);
        // Colour 0 is fully transparent, so only the layout's own look is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }
}
