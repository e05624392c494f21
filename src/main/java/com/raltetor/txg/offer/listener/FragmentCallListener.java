/*
 * Declares callbacks for passing a total count and signalling a cart change.
 */
package com.raltetor.txg.offer.listener;

public interface FragmentCallListener {
    void transfermsg(int allcount);
    void ChangeCart();
}
