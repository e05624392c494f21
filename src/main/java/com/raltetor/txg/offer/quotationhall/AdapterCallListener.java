/*
 * Callback that the expandable offer adapter invokes when a group row's button is clicked.
 */
package com.raltetor.txg.offer.quotationhall;

import android.view.View;
import android.view.ViewGroup;

public interface AdapterCallListener {

    // item中按钮回调接口
    void onItemButtClick(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);
}
