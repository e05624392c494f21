/*
 * Gathers shipping data for checkout: a shipper code, a list of carriers as Expresses objects, the
 * freight amount, a VIP discount, and two int flags for coupon use and for the other currency
 * (生意币). It is a serializable holder with plain accessors. Nothing here links ShipperCode to an
 * entry in the carrier list.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 物流优惠实体
 */
public class DiscountLogisticsInfo implements Serializable {
	/**
	 * 是否有卡券
	 */
	private int UseCoupon;
	/**
	 * 物流公司代码
	 */
	private String ShipperCode;
	/**
	 * VIP优惠金额
	 */
	private double VipDiscountMoney;
	/**
	 * 物流公司列表
	 */
	private ArrayList<Expresses> Expresses;
	/**
	 * 是否有生意币
	 */
	private int UseXtCount;
	/**
	 * 运费
	 */
	private double OrderMoney;

	public double getOrderMoney() {
        return OrderMoney;
    }

    public void setOrderMoney(double orderMoney) {
        OrderMoney = orderMoney;
    }

    /**
     * UseCoupon and UseXtCount are ints rather than booleans, so any value is stored as given, not
     * only 0 or 1.
     */
    public int getUseXtCount() {
		return UseXtCount;
	}

	public void setUseXtCount(int useXtCount) {
		this.UseXtCount = useXtCount;
	}

	public int getUseCoupon() {
		return UseCoupon;
	}

	public void setUseCoupon(int useCoupon) {
		this.UseCoupon = useCoupon;
	}

	public String getShipperCode() {
		return ShipperCode;
	}

	public void setShipperCode(String shipperCode) {
		this.ShipperCode = shipperCode;
	}

	/**
	 * getExpresses returns the stored list itself, and setExpresses keeps the reference it is
	 * passed. Changes to that list are therefore seen through this object, and the field stays
	 * null until it is set.
	 */
	public ArrayList<Expresses> getExpresses() {
		return Expresses;
	}

	public void setExpresses(ArrayList<Expresses> expresses) {
		this.Expresses = expresses;
	}

	public double getVipDiscountMoney() {
		return VipDiscountMoney;
	}

	public void setVipDiscountMoney(double vipDiscountMoney) {
		VipDiscountMoney = vipDiscountMoney;
	}

	

}
