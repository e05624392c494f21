/*
 * Pairs one cart id with the list of detail ids chosen from that cart; the list is stored and
 * returned by reference, so edits through getDetailIds change this object.
 */
package com.raltetor.txg.offer.model;

import java.util.ArrayList;

public class SummitCartsIdInfo {
    private String CartId;
    private ArrayList<String> DetailIds;

    public String getCartId() {
        return CartId;
    }

    public void setCartId(String cartId) {
        CartId = cartId;
    }

    public ArrayList<String> getDetailIds() {
        return DetailIds;
    }

    public void setDetailIds(ArrayList<String> detailIds) {
        DetailIds = detailIds;
    }
}
