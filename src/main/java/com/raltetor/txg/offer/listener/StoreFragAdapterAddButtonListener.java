package com.raltetor.txg.offer.listener;

import android.widget.ImageView;

import com.raltetor.txg.offer.model.GoodSkuSummaryInfo;

/**
 * Passes the row's ImageView so the handler can work with the tapped view itself.
 */
public interface StoreFragAdapterAddButtonListener{
	/**
	 * ListView中某项中的子控件的点击事件通过自定义接口暴露给外部来处理
	 * @param position
	 * @param info
	 * @param view
	 */
    void setAdd(int position,GoodSkuSummaryInfo info,ImageView view);
}
