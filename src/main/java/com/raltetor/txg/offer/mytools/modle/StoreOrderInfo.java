/*
 * Holds a serializable order record: eight strings, a double amount, two ints and a list of
 * StroeOrderDetailInfo lines. The detail class is also Serializable, so the whole order, lines
 * included, can go through Java serialization together. Amount and TotalCount are stored as given.
 * Nothing here sums the detail lines or checks them against these totals.
 */
package com.raltetor.txg.offer.mytools.modle;

import java.io.Serializable;
import java.util.ArrayList;

/**
*商店订单信息
*/
public class StoreOrderInfo implements Serializable
{
	private String AddTime; 
	 
	/**
	 * Held as a double, with no rounding applied here.
	 */
	private double Amount; 
	 
	private String CustomerId; 
	 
	private String CustomerName; 
	 
	private String Id; 
	 
	private String Mobile; 
	 
	private String OrderNo; 
	 
	/**
	 * Status is a bare int; no named codes or range are defined here.
	 */
	private int Status; 
	 
	private String StoreName; 
	 
	private int TotalCount; 
	 
	private String UserAuthId; 
	 
	/**
	 * This list has no initialiser. getDetails therefore returns null until setDetails is called.
	 */
	private ArrayList<StroeOrderDetailInfo> Details; 


	/**
	获取AddTime
	*/
	public String getAddTime(){
		return AddTime;
	}
	/**
	设置 AddTime
	*/
	public void setAddTime(String value){
		AddTime = value;
	}
	/**
	获取Amount
	*/
	public double getAmount(){
		return Amount;
	}
	/**
	设置 Amount
	*/
	public void setAmount(double value){
		Amount = value;
	}
	/**
	获取CustomerId
	*/
	public String getCustomerId(){
		return CustomerId;
	}
	/**
	设置 CustomerId
	*/
	public void setCustomerId(String value){
		CustomerId = value;
	}
	/**
	获取CustomerName
	*/
	public String getCustomerName(){
		return CustomerName;
	}
	/**
	设置 CustomerName
	*/
	public void setCustomerName(String value){
		CustomerName = value;
	}
	/**
	获取Id
	*/
	public String getId(){
		return Id;
	}
	/**
	设置 Id
	*/
	public void setId(String value){
		Id = value;
	}
	/**
	获取Mobile
	*/
	public String getMobile(){
		return Mobile;
	}
	/**
	设置 Mobile
	*/
	public void setMobile(String value){
		Mobile = value;
	}
	/**
	获取OrderNo
	*/
	public String getOrderNo(){
		return OrderNo;
	}
	/**
	设置 OrderNo
	*/
	public void setOrderNo(String value){
		OrderNo = value;
	}
	/**
	获取Status
	*/
	public int getStatus(){
		return Status;
	}
	/**
	设置 Status
	*/
	public void setStatus(int value){
		Status = value;
	}
	/**
	获取StoreName
	*/
	public String getStoreName(){
		return StoreName;
	}
	/**
	设置 StoreName
	*/
	public void setStoreName(String value){
		StoreName = value;
	}
	/**
	获取TotalCount
	*/
	public int getTotalCount(){
		return TotalCount;
	}
	/**
	设置 TotalCount
	*/
	public void setTotalCount(int value){
		TotalCount = value;
	}
	/**
	获取UserAuthId
	*/
	public String getUserAuthId(){
		return UserAuthId;
	}
	/**
	设置 UserAuthId
	*/
	public void setUserAuthId(String value){
		UserAuthId = value;
	}
	/**
	获取Details
	*/
	public ArrayList<StroeOrderDetailInfo> getDetails(){
		// Returns the stored list itself, so changes made through it show up in this order.
		return Details;
	}
	/**
	设置 Details
	*/
	public void setDetails(ArrayList<StroeOrderDetailInfo> value){
		Details = value;
	}
}
