/*
 * Adds nothing to ScrollView: its three constructors only pass their arguments up, so it can be
 * built from code or from layout XML, with or without a default style attribute.
 */
package com.raltetor.txg.offer.pulltoloadmoreview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * {@link PullUpToLoadMore} 的一页：普通的 ScrollView，是否已滚到顶 / 底由容器用 canScrollVertically 判断。
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
