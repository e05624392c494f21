/*
 * Callback contract with one method that receives a single menu entry.
 */
package com.raltetor.txg.offer.mytools;

/**
 * 工具箱菜单点击事件
 */

public interface ToolsMenuItemClickListener {
    void ItemClick(ToolsMenusInfo orderInfo);
}
