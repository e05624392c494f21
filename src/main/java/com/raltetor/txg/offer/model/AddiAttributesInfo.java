/*
 * Carries one extra product attribute, made up of a name, a UI style code and a string value, as
 * serializable mutable state with plain accessors. Lists of it are held in
 * GoodSkuSummaryInfo.AddiAttributes.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;

/**
 * 额外附加属性
 */
public class AddiAttributesInfo implements Serializable{

	
	/** 属性名称 */
	private String ParaName;
	/** UI样式 */
	private int UIStyle;
	/** 属性值 */
	private String Value;
	
	
	public String getParaName() {
		return ParaName;
	}
	public void setParaName(String paraName) {
		ParaName = paraName;
	}
	public int getUIStyle() {
		return UIStyle;
	}
	public void setUIStyle(int uIStyle) {
		UIStyle = uIStyle;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
	
	
	
}
