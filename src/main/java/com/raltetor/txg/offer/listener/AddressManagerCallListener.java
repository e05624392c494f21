package com.raltetor.txg.offer.listener;

/**
 * 地址管理回调
 */
public interface AddressManagerCallListener {

    /**
     * 勾选和删除回调
     * @param postion
     * @param ischeck
     */
    void onItemDeteleClick(int postion, boolean ischeck);

    /**
     * 编辑点击回调
     * @param postion
     * @param ischeck
     */
    void onItemEditClick(int postion, boolean ischeck);

    /**
     * 设为默认回调
     * @param postion
     * @param ischeck
     */
    void onItemChooseDefultClick(int postion, boolean ischeck);


    /**
     * item点击
     */
    void onItemParentClick(int pos, boolean ischeck);

}
