package com.raltetor.txg.offer.pulltoloadmoreview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * {@link PullUpToLoadMore} 的一页：普通的 ScrollView，能告诉容器自己是否已滚到顶 / 底。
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

    /** 已滚到最顶部 */
    public boolean isAtTop() {
        return !canScrollVertically(-1);
    }

    /** 已滚到最底部（内容不足一屏时也算） */
    public boolean isAtBottom() {
        return !canScrollVertically(1);
    }
}
