/*
 * Declares a callback that passes an index for a check-state change.
 */
package com.raltetor.txg.offer.listener;

/**
 * 设置勾选
 */
public interface CXTDeleteListener {
    void setChecked(int i);
}
