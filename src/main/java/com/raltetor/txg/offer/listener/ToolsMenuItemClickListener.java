/*
 * Declares a callback receiving the clicked tools menu entry as ToolsMenusInfo.
 */
package com.raltetor.txg.offer.listener;

import com.raltetor.txg.offer.model.ToolsMenusInfo;

/**
 * 工具菜单点击事件
 */
public interface ToolsMenuItemClickListener {
    void ItemClick(ToolsMenusInfo itemInfo);
}
