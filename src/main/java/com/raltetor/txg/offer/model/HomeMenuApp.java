/*
 * Holds one home-menu entry as plain mutable fields: an icon path, id, name and target URL, plus
 * integer codes for link type, platform type, sort order and position. Each getter returns its
 * field and each setter overwrites it, with no validation.
 */
package com.raltetor.txg.offer.model;

public class HomeMenuApp {
	
	private String IconPath;
	private String Id;
	private int LinkType;
	private String Name;
	/**
	 * Orderby and Position are only stored here; this class does no sorting or range checks on
	 * them.
	 */
	private int Orderby;
	private int PlatfromType;
	private int Position;
	private String Url;
	public String getIconPath() {
		return IconPath;
	}
	public void setIconPath(String iconPath) {
		IconPath = iconPath;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public int getLinkType() {
		return LinkType;
	}
	public void setLinkType(int linkType) {
		LinkType = linkType;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public int getOrderby() {
		return Orderby;
	}
	public void setOrderby(int orderby) {
		Orderby = orderby;
	}
	public int getPlatfromType() {
		return PlatfromType;
	}
	public void setPlatfromType(int platfromType) {
		PlatfromType = platfromType;
	}
	public int getPosition() {
		return Position;
	}
	public void setPosition(int position) {
		Position = position;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	
}
