package com.raltetor.txg.offer.shopcartthreelevel;

import java.io.Serializable;

/**
 * 购物车三级（店铺 / 商品组 / 规格）共用的基类：id 与选中状态。
 * PartGroupInfo 与 PartsDetailInfo 用自己的 Id 字段覆盖 getId/setId。
 * isChoosed 是 protected，同包的购物车页面直接读它。
 */
public class BaseCartInfo implements Serializable {

	private String id;

	protected boolean isChoosed;//选择与否

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isChoosed() {
		return isChoosed;
	}

	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}
}
