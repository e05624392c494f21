/*
 * Generic click callback passing the clicked view and its bound data item.
 */
package com.raltetor.txg.offer.scrolltextView;

import android.view.View;

public interface OnAdapterClickListener<T> {
    void onAdapterClick(View view, T data);
}
