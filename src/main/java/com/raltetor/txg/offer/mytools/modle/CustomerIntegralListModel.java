/*
 * Holds a customer record of four strings and three ints, read and written only through paired
 * getters and setters. No accessor checks or converts its value. Strings stay null and ints stay 0
 * until a setter runs, and the last setter call wins.
 */
package com.raltetor.txg.offer.mytools.modle;

/**
*客户积分列表信息
*/
public class CustomerIntegralListModel
{
	private String Id; 
	 
	private String Mobile; 
	 
	private String CustomerName; 
	 
	/**
	 * Num and AccumulateNum are separate ints. Nothing here links one to the other, so updating
	 * one leaves the other unchanged.
	 */
	private int Num; 
	 
	private int AccumulateNum; 
	 
	private int Status; 
	 
	private String TrueName; 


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
	获取Num
	*/
	public int getNum(){
		return Num;
	}
	/**
	设置 Num
	*/
	public void setNum(int value){
		Num = value;
	}
	/**
	获取AccumulateNum
	*/
	public int getAccumulateNum(){
		return AccumulateNum;
	}
	/**
	设置 AccumulateNum
	*/
	public void setAccumulateNum(int value){
		AccumulateNum = value;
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
	获取TrueName
	*/
	public String getTrueName(){
		return TrueName;
	}
	/**
	设置 TrueName
	*/
	public void setTrueName(String value){
		TrueName = value;
	}
}
