/*
 * Callback an order list uses to have its host handle one row.
 */
package com.raltetor.txg.offer.mytools.mystore.order;

public interface OrderSendListenner {

	void pickOrder(int position);
}
