/*
 * Declares a callback receiving the position of a selected SKU.
 */
package com.raltetor.txg.offer.listener;

//--------------------- 接口 ---------------------

public interface SkuSelectListener {
    void selectSku(int position);
}
