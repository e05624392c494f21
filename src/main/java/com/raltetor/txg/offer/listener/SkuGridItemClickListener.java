/*
 * Declares a callback given an SKU attribute position and its SkuValueInfo values.
 */
package com.raltetor.txg.offer.listener;

import com.raltetor.txg.offer.model.SkuValueInfo;

import java.util.ArrayList;

/**
 * sku属性点击事件
 */
public interface SkuGridItemClickListener {
    void SkuAttrItemClick(int attrPos, ArrayList<SkuValueInfo> skuValues);
}
