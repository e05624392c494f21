/*
 * Holds an order record that, unlike StoreOrderInfo, is not Serializable. Its Details list starts
 * as an empty ArrayList of UnionOrderDetailInfo, so getDetails returns a list rather than null
 * until setDetails replaces it. Mobile and CustomerMobile are separate strings, and Amount and
 * SettleAmount are separate doubles. No code here derives one from the other or from the detail
 * lines.
 */
package com.raltetor.txg.offer.mytools.modle;

import java.util.ArrayList;

/**
 * 好邻友订单信息
 */
public class UnionOderInfo {
	private String Id;
	
	private String OrderNo;
	
	private String UserAuthId;
	
	private String StoreName;
	
	private String CustomerId;
	
	private String CustomerName;
	
	private String CustomerMobile;
	
	/**
	 * TotalCount is stored, not counted from Details, so it changes only through setTotalCount.
	 */
	private int TotalCount;

	private double Amount;
	
	private String Mobile;
	
	private int Status;
	
	private String AddTime;
	
	private double SettleAmount;
	
	/**
	 * DeliveryType and Status are bare ints defaulting to 0; no codes or ranges are defined here.
	 */
	private int DeliveryType;
	
	private ArrayList<UnionOrderDetailInfo> Details = new ArrayList<UnionOrderDetailInfo>();
	
	public String getId() {
		return Id;
	}

	public void setId(String value) {
		Id = value;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String value) {
		OrderNo = value;
	}

	public String getUserAuthId() {
		return UserAuthId;
	}

	public void setUserAuthId(String value) {
		UserAuthId = value;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String value) {
		StoreName = value;
	}

	public String getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(String value) {
		CustomerId = value;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String value) {
		CustomerName = value;
	}

	public String getCustomerMobile() {
		return CustomerMobile;
	}

	public void setCustomerMobile(String value) {
		CustomerMobile = value;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int value) {
		TotalCount = value;
	}

	public double getAmount() {
		return Amount;
	}

	public void setAmount(double value) {
		Amount = value;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String value) {
		Mobile = value;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int value) {
		Status = value;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String value) {
		AddTime = value;
	}

	public double getSettleAmount() {
		return SettleAmount;
	}

	public void setSettleAmount(double value) {
		SettleAmount = value;
	}

	public int getDeliveryType() {
		return DeliveryType;
	}

	public void setDeliveryType(int value) {
		DeliveryType = value;
	}
	

	/**
	 * Returns the list itself, so lines added through it become part of this order. setDetails
	 * swaps in the given list as is.
	 */
	public ArrayList<UnionOrderDetailInfo> getDetails() {
		return Details;
	}

	public void setDetails(ArrayList<UnionOrderDetailInfo> details) {
		Details = details;
	}
	

}
