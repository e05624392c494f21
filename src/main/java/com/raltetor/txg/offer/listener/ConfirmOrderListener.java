/*
 * Declares a callback passing a list position and the remark text entered for it.
 */
package com.raltetor.txg.offer.listener;

/**
 * 确认订单接口
 */
public interface ConfirmOrderListener {
    void setRemark(int position,String value);
}
