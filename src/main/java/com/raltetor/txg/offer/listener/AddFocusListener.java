/*
 * Declares two position-keyed callbacks, AddFocus and EnterStore, for list item actions.
 */
package com.raltetor.txg.offer.listener;

//--------------------- 接口 ---------------------

/**
 * 店铺接口
 */
public interface AddFocusListener {
    void AddFocus(int position);
    void EnterStore(int position);
}
