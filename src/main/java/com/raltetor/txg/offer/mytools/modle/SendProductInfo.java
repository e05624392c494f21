/*
 * Holds an id and a list of IMEI strings; the list starts empty, not null.
 */
package com.raltetor.txg.offer.mytools.modle;

import java.util.ArrayList;

/**
*送货商品信息
*/
public class SendProductInfo
{
	private String Id; 
	 
	private ArrayList<String> Imeis = new ArrayList<String>(); 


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
	获取Imeis
	*/
	public ArrayList<String> getImeis(){
		// Returns the field itself, so callers that add to it change this object.
		return Imeis;
	}
	/**
	设置 Imeis
	*/
	public void setImeis(ArrayList<String> value){
		Imeis = value;
	}
}
