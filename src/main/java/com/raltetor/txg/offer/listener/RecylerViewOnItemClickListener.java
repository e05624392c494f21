/*
 * Declares a click callback receiving the clicked view and its position.
 */
package com.raltetor.txg.offer.listener;

import android.view.View;

/**
 * recylerView点击监听
 */

public interface RecylerViewOnItemClickListener {
    void onRecylerViewItemClick(View view,int pos);
}
