/*
 * Holds a serializable pair of a time string and an int customer count. The time is kept as text
 * and never parsed, so its format is whatever the caller stores.
 */
package com.raltetor.txg.offer.mytools.modle;

import java.io.Serializable;

/**
*会员统计信息
*/
public class MemberStatisticInfo implements Serializable
{
	private String Time; 
	 
	private int CustomerCount; 


	/**
	获取Time
	*/
	public String getTime(){
		return Time;
	}
	/**
	设置 Time
	*/
	public void setTime(String value){
		Time = value;
	}
	/**
	获取CustomerCount
	*/
	public int getCustomerCount(){
		return CustomerCount;
	}
	/**
	设置 CustomerCount
	*/
	public void setCustomerCount(int value){
		CustomerCount = value;
	}
}
