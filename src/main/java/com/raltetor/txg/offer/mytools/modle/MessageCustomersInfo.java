/*
 * Holds a serializable id, a mobile string and a choice flag that starts false.
 */
package com.raltetor.txg.offer.mytools.modle;

import java.io.Serializable;

/**
*短信会员信息
*/
public class MessageCustomersInfo implements Serializable
{
	private String Id; 
	 
	private boolean isChoosed; 
	 
	private String Mobile; 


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
	 * These is/set accessors follow the JavaBeans pattern. Introspection therefore sees a property
	 * named choosed, while the field is isChoosed.
	 */
	public boolean isChoosed() {
		return isChoosed;
	}
	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}
}
