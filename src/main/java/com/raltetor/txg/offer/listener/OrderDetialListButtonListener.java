/*
 * Declares per-row order button callbacks, each given the row position and its OrderListInfo.
 */
package com.raltetor.txg.offer.listener;

import com.raltetor.txg.offer.model.OrderListInfo;

/**
 * 订单详情按钮
 */
public interface OrderDetialListButtonListener {
    void applyAfterSale(int position, OrderListInfo orderInfo);
    void seeIMEI(int position, OrderListInfo orderInfo);
}
