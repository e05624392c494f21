/*
 * Declares callbacks for choosing an express option and opening its dialog by position.
 */
package com.raltetor.txg.offer.listener;

/**
 * 物流方式接口
 */
public interface ExpressListener {
    void SelectExpress(int position,int listPosition);
    void showExpressDialog(int position);
}
