/*
 * Declares a callback passing an index for checking an order awaiting payment.
 */
package com.raltetor.txg.offer.listener;

/**
 * 勾选待付款订单
 */
public interface WaitPayOrderListener {
    void setChecked(int i);
}
