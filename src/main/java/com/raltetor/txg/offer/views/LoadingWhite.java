/*
 * Full-page loading overlay. It inflates its spinner-and-text layout into itself, swallows clicks,
 * and switches between VISIBLE and GONE through show and dismiss. Layout attributes decide the
 * starting state: an android:background or android:visibility written in XML is kept; otherwise
 * the view starts white and hidden.
 */
package com.raltetor.txg.offer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltetor.txg.offer.R;

/**
 * 整页加载视图：放在页面布局里盖住内容，show() 时显示转圈和文字，dismiss() 时隐藏。
 * 布局里没写 android:visibility 时初始为隐藏，页面在发起请求前调用 show，在回调里调用 dismiss。
 */
public class LoadingWhite extends FrameLayout {

    private static final String DEFAULT_TEXT = "加载中...";
    /**
     * XML namespace of the platform attributes, used to check whether the layout set background or
     * visibility itself.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private TextView tv_loading_text;

    public LoadingWhite(Context context) {
        this(context, null);
    }

    public LoadingWhite(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot set to true, the inflated layout is added as a child of this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.view_loading_white, this, true);
        tv_loading_text = (TextView) findViewById(R.id.tv_loading_text);
        // White is only a default; a background written in the layout is left as it is.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "background") == null) {
            setBackgroundResource(R.color.white);
        }
        // 盖在内容上时不让点击穿透到下面的控件
        setClickable(true);
        // 布局没写 android:visibility 时先隐藏，等页面 show()；写了则按布局（如 visible：一进页面就盖住，数据到了再 dismiss）
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "visibility") == null) {
            setVisibility(View.GONE);
        }
    }

    /** 显示默认文字的加载视图 */
    public void show() {
        show(DEFAULT_TEXT);
    }

    /** 显示加载视图，text 为转圈下面的文字 */
    public void show(String text) {
        // The text is set before the view becomes visible, so the new text is already in place
        // when the overlay appears.
        tv_loading_text.setText(text);
        setVisibility(View.VISIBLE);
    }

    /** 隐藏加载视图 */
    public void dismiss() {
        setVisibility(View.GONE);
    }

    /** 文字颜色，参数为颜色资源 id（如 R.color.black） */
    public void setTextcolor(int colorRes) {
        // Expects a colour resource id and resolves it here; a raw ARGB colour value is not
        // accepted.
        tv_loading_text.setTextColor(getResources().getColor(colorRes));
    }

    /** 背景颜色，参数为颜色资源 id（如 R.color.white） */
    public void setLoadingBackground(int colorRes) {
        setBackgroundResource(colorRes);
    }
}
