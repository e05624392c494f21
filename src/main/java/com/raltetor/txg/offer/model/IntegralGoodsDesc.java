/*
 * Serializable description of one gift that can be redeemed with points: type, id, image, points
 * cost, stock count, per-person limit, price, remark, and whether the balance suffices. Each field
 * has a plain getter and setter.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

public class IntegralGoodsDesc implements Serializable{
	
	private int GiftType;   //礼物类型
	private String Id;  
	private String Image;  //图片路径
	private int IntegralNum;  //消耗积分
	/**
	 * IsCan is stored, not computed: nothing here compares IntegralNum against a balance, so it
	 * stays false until setIsCan is called.
	 */
	private boolean IsCan; //积分币是否足够
	private String Name;  //积分礼物名称
	private int Num;   //积分礼物数量
	/**
	 * PersonLimit and Num are unchecked ints; zero or negative values are accepted as given.
	 */
	private int PersonLimit;  //每人限兑限制
	private double Price; //价格
	private String Remark;  
	
	public int getGiftType() {
		return GiftType;
	}
	public void setGiftType(int giftType) {
		GiftType = giftType;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	public int getIntegralNum() {
		return IntegralNum;
	}
	public void setIntegralNum(int integralNum) {
		IntegralNum = integralNum;
	}
	public boolean isIsCan() {
		return IsCan;
	}
	public void setIsCan(boolean isCan) {
		IsCan = isCan;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public int getNum() {
		return Num;
	}
	public void setNum(int num) {
		Num = num;
	}
	public int getPersonLimit() {
		return PersonLimit;
	}
	public void setPersonLimit(int personLimit) {
		PersonLimit = personLimit;
	}
	public double getPrice() {
		return Price;
	}
	public void setPrice(double price) {
		Price = price;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}

}
