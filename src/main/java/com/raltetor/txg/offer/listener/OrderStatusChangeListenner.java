/*
 * Declares eight order action callbacks, for cancel, delete, pay, confirm receipt, evaluate,
 * progress query, seller contact and logistics; each receives the row position and that row's
 * OrderInfo.
 */
package com.raltetor.txg.offer.listener;

import com.raltetor.txg.offer.model.OrderInfo;

/**
 * 订单状态变化监听
 */
public interface OrderStatusChangeListenner {
    void CancelOrder(int position, OrderInfo orderInfo);
    void OrderDelete(int position, OrderInfo orderInfo);
    void goToPay(int position, OrderInfo orderInfo);
    void ConfirmReceipt(int position, OrderInfo orderInfo);
    void EevaluteOrder(int position, OrderInfo orderInfo);
    void QueryProgress(int position, OrderInfo orderInfo);
    void ContactSeller(int position, OrderInfo orderInfo);
    void viewLogistics(int position, OrderInfo orderInfo);

}
