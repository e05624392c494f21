/*
 * Holds four strings, one flag and three ints, each stored and returned unchanged by its getter
 * and setter.
 */
package com.raltetor.txg.offer.mytools.modle;

/**
*商店广告信息
*/
public class StoreAdsInfo
{
	private String AddTime; 
	 
	private String BigUrl; 
	 
	private String Id; 
	 
	/**
	 * The isTop/setTop pair exposes this as a JavaBeans property named top. It stays false until
	 * set.
	 */
	private boolean IsTop; 
	 
	private String Name; 
	 
	/**
	 * Orderby, Positon and State are bare ints defaulting to 0. No range or meaning is enforced
	 * here, so any int is accepted, negative included.
	 */
	private int Orderby; 
	 
	private int Positon; 
	 
	private int State; 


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
	获取BigUrl
	*/
	public String getBigUrl(){
		return BigUrl;
	}
	/**
	设置 BigUrl
	*/
	public void setBigUrl(String value){
		BigUrl = value;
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
	获取IsTop
	*/
	public boolean isTop(){
		return IsTop;
	}
	/**
	设置 IsTop
	*/
	public void setTop(boolean value){
		IsTop = value;
	}
	/**
	获取Name
	*/
	public String getName(){
		return Name;
	}
	/**
	设置 Name
	*/
	public void setName(String value){
		Name = value;
	}
	/**
	获取Orderby
	*/
	public int getOrderby(){
		return Orderby;
	}
	/**
	设置 Orderby
	*/
	public void setOrderby(int value){
		Orderby = value;
	}
	/**
	获取Positon
	*/
	public int getPositon(){
		return Positon;
	}
	/**
	设置 Positon
	*/
	public void setPositon(int value){
		Positon = value;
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
