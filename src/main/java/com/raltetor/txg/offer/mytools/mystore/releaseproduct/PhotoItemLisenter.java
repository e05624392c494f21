package com.raltetor.txg.offer.mytools.mystore.releaseproduct;

/**
 * 商品/礼品图片格子的点击回调
 */
public interface PhotoItemLisenter {
    /**
     * 点击添加格（最后一格），position 为该格位置
     */
    void ItemClick(int position);

    /**
     * 点击某张图片的删除按钮，position 为图片在列表中的下标
     */
    void DelClick(int position);
}
