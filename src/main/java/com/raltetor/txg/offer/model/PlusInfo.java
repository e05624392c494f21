/*
 * Bundles a level, name, logo, expiry time and validity flag behind plain getters and setters.
 * Unlike most beans in this package, it does not implement Serializable.
 */
package com.raltetor.txg.offer.model;

public class PlusInfo {

	private int Level;
	private String Name;
	private String Logo;
	private String ExpireTime;
	/**
	 * Stored exactly as given; nothing here compares it with ExpireTime, so the flag and the
	 * expiry text can disagree.
	 */
	private boolean VipIsValid;

	public int getLevel() {
		return Level;
	}

	public void setLevel(int level) {
		Level = level;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	public String getExpireTime() {
		return ExpireTime;
	}

	public void setExpireTime(String expireTime) {
		ExpireTime = expireTime;
	}

	public boolean isVipIsValid() {
		return VipIsValid;
	}

	public void setVipIsValid(boolean vipIsValid) {
		VipIsValid = vipIsValid;
	}
}
