/*
 * Declares a callback given an attribute position and that attribute's SearchParaValues list.
 */
package com.raltetor.txg.offer.listener;

import com.raltetor.txg.offer.model.SearchParaValues;

import java.util.ArrayList;

/**
 * 商品属性筛选点击事件
 */
public interface ScreenAttrGridItemClickListener {
    void AttrItemClick(int attrPos, ArrayList<SearchParaValues> Values);
}
