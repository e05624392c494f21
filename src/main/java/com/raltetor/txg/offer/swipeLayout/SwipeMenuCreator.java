/*
 * Callback that fills each row's SwipeMenu with items before the row is built.
 */
package com.raltetor.txg.offer.swipeLayout;

/**
 * 为列表的每一行创建侧滑菜单。
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
