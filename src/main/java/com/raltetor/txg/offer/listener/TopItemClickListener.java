/*
 * Declares a click callback receiving the index of a top category item.
 */
package com.raltetor.txg.offer.listener;

//--------------------- 顶部类别 ---------------------

public interface TopItemClickListener {
    void onClick(int top_position);
}
