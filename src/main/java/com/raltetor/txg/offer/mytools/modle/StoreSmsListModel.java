/*
 * Holds three strings and four ints with plain accessors. Count, Length, UseCount and State
 * default to 0 and accept any int. SendTime stays an unparsed string.
 */
package com.raltetor.txg.offer.mytools.modle;

/**
*短信记录信息
*/
public class StoreSmsListModel
{
	private String Id; 
	 
	private String Content; 
	 
	/**
	 * Count, Length and UseCount are stored separately. Nothing here computes any of them from
	 * Content or from each other, so setting Content leaves all three unchanged.
	 */
	private int Count; 
	 
	private int Length; 
	 
	private int UseCount; 
	 
	private String SendTime; 
	 
	private int State; 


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
	获取Content
	*/
	public String getContent(){
		return Content;
	}
	/**
	设置 Content
	*/
	public void setContent(String value){
		Content = value;
	}
	/**
	获取Count
	*/
	public int getCount(){
		return Count;
	}
	/**
	设置 Count
	*/
	public void setCount(int value){
		Count = value;
	}
	/**
	获取Length
	*/
	public int getLength(){
		return Length;
	}
	/**
	设置 Length
	*/
	public void setLength(int value){
		Length = value;
	}
	/**
	获取UseCount
	*/
	public int getUseCount(){
		return UseCount;
	}
	/**
	设置 UseCount
	*/
	public void setUseCount(int value){
		UseCount = value;
	}
	/**
	获取SendTime
	*/
	public String getSendTime(){
		return SendTime;
	}
	/**
	设置 SendTime
	*/
	public void setSendTime(String value){
		SendTime = value;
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
