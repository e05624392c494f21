/*
 * Declares callbacks for deleting a search record or reusing its content, by position.
 */
package com.raltetor.txg.offer.listener;

/**
 * 搜索记录回调
 */
public interface SearchRecordListener {
    void onDeleteRecord(int position);
    void onSetContent(int position);
}
