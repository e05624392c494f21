/*
 * Holds four strings, a double Amount and an int Type, each returned and stored unchanged by its
 * accessors.
 */
package com.raltetor.txg.offer.mytools.modle;

/**
*礼品信息
*/
public class StroeGiftInfo
{
	private String Id; 
	 
	private String Name; 
	 
	private double Amount; 
	 
	/**
	 * Type defaults to 0 and accepts any int.
	 */
	private int Type; 
	 
	private String Remark; 
	 
	/**
	 * Images is kept as one string, unlike the list-typed ImgUrl in StroeSkusInfo, so no splitting
	 * happens here.
	 */
	private String Images; 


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
	获取Type
	*/
	public int getType(){
		return Type;
	}
	/**
	设置 Type
	*/
	public void setType(int value){
		Type = value;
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
	/**
	获取Images
	*/
	public String getImages(){
		return Images;
	}
	/**
	设置 Images
	*/
	public void setImages(String value){
		Images = value;
	}
}
