/*
 * Holds a serializable member record of eight strings and two ints, each with a getter and setter
 * that store and return the value unchanged. RegisterTime, HeadUrl and Labels are kept as raw
 * strings. Any parsing of a date, a URL or labels is left to callers.
 */
package com.raltetor.txg.offer.mytools.modle;

import java.io.Serializable;

/**
*会员管理信息
*/
public class StoreMemberInfo implements Serializable
{
	private String Id; 
	 
	private String TrueName; 
	 
	private String Mobile; 
	 
	private String RegisterTime; 
	 
	/**
	 * State and IntegralNum default to 0 and accept any int, negative included, because the
	 * setters do no checking.
	 */
	private int State; 
	 
	private int IntegralNum; 
	 
	private String NickName; 
	 
	private String HeadUrl; 
	 
	/**
	 * Stored as one string with no splitting. A caller that needs separate labels must parse it.
	 */
	private String Labels; 
	 
	private String Remark; 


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
	/**
	获取IntegralNum
	*/
	public int getIntegralNum(){
		return IntegralNum;
	}
	/**
	设置 IntegralNum
	*/
	public void setIntegralNum(int value){
		IntegralNum = value;
	}
	/**
	获取NickName
	*/
	public String getNickName(){
		return NickName;
	}
	/**
	设置 NickName
	*/
	public void setNickName(String value){
		NickName = value;
	}
	/**
	获取HeadUrl
	*/
	public String getHeadUrl(){
		return HeadUrl;
	}
	/**
	设置 HeadUrl
	*/
	public void setHeadUrl(String value){
		HeadUrl = value;
	}
	/**
	获取Labels
	*/
	public String getLabels(){
		return Labels;
	}
	/**
	设置 Labels
	*/
	public void setLabels(String value){
		Labels = value;
	}
	/**
	获取Remark
	*/
	public String getRemark(){
		return Remark;
	}
	/**
	设置 Remark
	*/
	public void setRemark(String value){
		Remark = value;
	}
}
