/*
 * Serializable bean for one notice: id, type, title, summary, content, logo, add and view times, a
 * view count, a viewed flag, three link paths, button text and a name/value parameter pair.
 * Getters and setters pass values through unchanged, and times remain strings.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

public class NoticeListInfo implements Serializable {

	private String AddTime;
	private String Content;
	/**
	 * SmId and SmsType are ints, while the other Id fields in these models are strings; the type
	 * code is not interpreted here.
	 */
	private int SmId;  //公告id
	private String Title; 
	private String Logo;
	private int ViewsCount;
	/**
	 * PcPath, AppPath and MPath are independent; nothing here picks one for the current platform.
	 */
	private String PcPath;
	private String AppPath;
	private String MPath;
	private String ButtonText;
	/**
	 * ParaName and ParaValue are set separately, so keep them in step when changing either.
	 */
	private String ParaName;
	private String ParaValue;
	private String ViewTime;
	private String Summary;
	private int SmsType; //公告类型
	private boolean IsView;
	
	
	public int getSmId() {
		return SmId;
	}
	public void setSmId(int smId) {
		SmId = smId;
	}
	public int getViewsCount() {
		return ViewsCount;
	}
	public void setViewsCount(int viewsCount) {
		ViewsCount = viewsCount;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getLogo() {
		return Logo;
	}
	public void setLogo(String logo) {
		Logo = logo;
	}
	public String getParaName() {
		return ParaName;
	}
	public void setParaName(String paraName) {
		ParaName = paraName;
	}
	public String getParaValue() {
		return ParaValue;
	}
	public void setParaValue(String paraValue) {
		ParaValue = paraValue;
	}
	public String getSummary() {
		return Summary;
	}
	public void setSummary(String summary) {
		Summary = summary;
	}
	public String getAppPath() {
		return AppPath;
	}
	public void setAppPath(String appPath) {
		AppPath = appPath;
	}
	public String getMPath() {
		return MPath;
	}
	public void setMPath(String mPath) {
		MPath = mPath;
	}
	public String getPcPath() {
		return PcPath;
	}
	public void setPcPath(String pcPath) {
		PcPath = pcPath;
	}
	public String getButtonText() {
		return ButtonText;
	}
	public void setButtonText(String buttonText) {
		ButtonText = buttonText;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getViewTime() {
		return ViewTime;
	}
	public void setViewTime(String viewTime) {
		ViewTime = viewTime;
	}
	public int getSmsType() {
		return SmsType;
	}
	public void setSmsType(int smsType) {
		SmsType = smsType;
	}

	/**
	 * Accessors for IsView are named isView and setView, dropping the Is prefix, unlike the
	 * isIs... form used by several other models.
	 */
	public boolean isView() {
		return IsView;
	}
	public void setView(boolean isView) {
		IsView = isView;
	}

}
