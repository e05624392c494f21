/*
 * Holds a double HbAmount, five strings and an int State, with getters and setters that store and
 * return values unchanged.
 */
package com.raltetor.txg.offer.mytools.modle;

/**
*好友邦信息
*/
public class UnionHBinfo
{
	/**
	 * A plain double defaulting to 0.0. The setter accepts any value, negative or NaN included,
	 * without rounding.
	 */
	private double HbAmount; 
	 
	/**
	 * CustAcctId and Id are separate strings; nothing here ties one to the other.
	 */
	private String CustAcctId; 
	 
	private String Id; 
	 
	private String TrueName; 
	 
	private String Mobile; 
	 
	/**
	 * RegisterTime stays an unparsed string.
	 */
	private String RegisterTime; 
	 
	private int State; 


	/**
	获取HbAmount
	*/
	public double getHbAmount(){
		return HbAmount;
	}
	/**
	设置 HbAmount
	*/
	public void setHbAmount(double value){
		HbAmount = value;
	}
	/**
	获取CustAcctId
	*/
	public String getCustAcctId(){
		return CustAcctId;
	}
	/**
	设置 CustAcctId
	*/
	public void setCustAcctId(String value){
		CustAcctId = value;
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
	获取RegisterTime
	*/
	public String getRegisterTime(){
		return RegisterTime;
	}
	/**
	设置 RegisterTime
	*/
	public void setRegisterTime(String value){
		RegisterTime = value;
	}
	/**
	获取State
	*/
	public int getState(){
		return State;
	}
	/**
	设置 State
	*/
	public void setState(int value){
		State = value;
	}
}
