/*
 * Describes one linked user by nickname, mobile number and avatar address, all plain strings set
 * and read through accessors with no checks.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

/**
 * 关联的用户信息
 */
public class ConnectMobiles implements Serializable {
	/**
	 * 昵称
	 */
	private String NickName;
	/**
	 * 手机号
	 */
	private String Mobile; 
	/**
	 * 头像地址
	 */
	private String Logo;
	
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	/**
	 * Mobile is kept as text, so no number parsing or format check happens here.
	 */
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getLogo() {
		return Logo;
	}
	public void setLogo(String logo) {
		Logo = logo;
	}
	
	
	
	
}
