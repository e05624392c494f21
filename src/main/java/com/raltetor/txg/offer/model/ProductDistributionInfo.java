/*
 * Carries one set of shipping and money figures, namely freight, collected money, order total and
 * counts, plus a logistics number and shipper name, in a Serializable bean with plain accessors.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

public class ProductDistributionInfo implements Serializable {
	/**
	 * Money amounts are doubles, so sums of them can carry binary rounding; for example, 0.1 + 0.2
	 * gives 0.30000000000000004.
	 */
	private double CltMoney;
	private double Freight;
	private String LogisticsNo;
	private int OrderCount;
	/**
	 * Not derived from OrderCount, ProductCount or Freight here; each figure is stored exactly as
	 * set.
	 */
	private double OrderTotal;
	private int ProductCount;
	private String ShipperName;

	public double getCltMoney() {
		return CltMoney;
	}

	public void setCltMoney(double cltMoney) {
		CltMoney = cltMoney;
	}

	public double getFreight() {
		return Freight;
	}

	public void setFreight(double freight) {
		Freight = freight;
	}

	public String getLogisticsNo() {
		return LogisticsNo;
	}

	public void setLogisticsNo(String logisticsNo) {
		LogisticsNo = logisticsNo;
	}

	public int getOrderCount() {
		return OrderCount;
	}

	public void setOrderCount(int orderCount) {
		OrderCount = orderCount;
	}

	public double getOrderTotal() {
		return OrderTotal;
	}

	public void setOrderTotal(double orderTotal) {
		OrderTotal = orderTotal;
	}

	public int getProductCount() {
		return ProductCount;
	}

	public void setProductCount(int productCount) {
		ProductCount = productCount;
	}

	public String getShipperName() {
		return ShipperName;
	}

	public void setShipperName(String shipperName) {
		ShipperName = shipperName;
	}
}
