/*
 * Holds a staff record of six strings and one flag, each reached only through its own getter and
 * setter with no checks. AddTime is kept as a raw string.
 */
package com.raltetor.txg.offer.mytools.modle;

/**
*员工信息
*/
public class StaffInfo
{
	private String Id; 
	 
	/**
	 * GId is a separate string from Id; nothing here ties or compares the two.
	 */
	private String GId; 
	 
	private String TrueName; 
	 
	private String Mobile; 
	 
	private String StoreName; 
	 
	/**
	 * Defaults to false until setOpenService runs. JavaBeans introspection reads
	 * isOpenService/setOpenService as a property named openService, not the capitalised field
	 * name.
	 */
	private boolean IsOpenService; 
	 
	private String AddTime; 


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
	获取GId
	*/
	public String getGId(){
		return GId;
	}
	/**
	设置 GId
	*/
	public void setGId(String value){
		GId = value;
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
	获取IsOpenService
	*/
	public boolean isOpenService(){
		return IsOpenService;
	}
	/**
	设置 IsOpenService
	*/
	public void setOpenService(boolean value){
		IsOpenService = value;
	}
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
}
