/*
 * Describes one delivery option: first-weight and additional-weight prices, an extra charge, a
 * price, a location by province, city and region, a receiving type, the owner's user id, a
 * creation time, a deleted flag and a UI selection flag. All values pass through plain accessors,
 * and no price is worked out here from the others.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

/**
 * 配送方式
 */
public class ExpressInfo implements Serializable{
	/** 附加费用 */
	private double Additional;
	/** 续重价格 */
	private double AdditionalPrice;
	/** 所在城市 */
	private String City;
	/** id */
	private String Id;
	/** 是否删除 */
	private boolean IsDelete;
	/** 名称 */
	private String Name;
	/**
	 * Price sits beside Standard, AdditionalPrice and Additional, and no formula joins them in
	 * this class.
	 */
	private double Price;
	/** 所在省份 */
	private String Province;
	/** 所在地区 */
	private String Region;
	/** 首重价格 */
	private double Standard;
	/**
	 * 收货类型 0所有 1国内 2海外
	 */
	private int Type;
	/** 用户id */
	private String UserId;
	private String AddTime;
	
	/**
	 * isChoosed is protected rather than private, so subclasses and other classes in this package
	 * can read or write it directly without going through setChoosed.
	 */
	protected boolean isChoosed;//选择与否

	public boolean isChoosed() {
		return isChoosed;
	}

	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}
	
	public double getAdditional() {
		return Additional;
	}

	public void setAdditional(double additional) {
		Additional = additional;
	}
	
	public double getAdditionalPrice() {
		return AdditionalPrice;
	}

	public void setAdditionalPrice(double additionalPrice) {
		AdditionalPrice = additionalPrice;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	/**
	 * The deleted flag is read through isIsDelete and set through setIsDelete. It only records
	 * state, and nothing in this class filters out deleted entries.
	 */
	public boolean isIsDelete() {
		return IsDelete;
	}

	public void setIsDelete(boolean isDelete) {
		IsDelete = isDelete;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getRegion() {
		return Region;
	}

	public void setRegion(String region) {
		Region = region;
	}

	public double getStandard() {
		return Standard;
	}

	public void setStandard(double standard) {
		Standard = standard;
	}

	/**
	 * setType stores any int without checking it against the receiving-type codes documented on
	 * the field.
	 */
	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

}
