/*
 * Declares a callback receiving the list position of a selected bank.
 */
package com.raltetor.txg.offer.listener;

//--------------------- 接口 ---------------------

public interface BankSelectListener {
    void selectBank(int position);
}
