/*
 * Declares a single callback, inputImei, which receives an int row position.
 */
package com.raltetor.txg.offer.mytools.mystore.order;

public interface StoreImeiInputLisenter {
	public void inputImei(int position);
}
