/*
 * Declares a single callback reporting a boolean flag named totop.
 */
package com.raltetor.txg.offer.listener;

/**
 * scrollView监听器
 */
public interface ScrollViewListenerCallback {
    void ToTop(boolean totop);
}
