/*
 * Holds one parameter row for ParasAdapter: a name, a raw '|'-separated value string, a flag that
 * forces single-entry parsing, and SelfValue, which is shown in place of a "其他" piece.
 */
package com.raltetor.txg.offer.parts;

/**
 * @类描述： 参数model
 */
public class ParasInfo {

	private String Name;
	private String Value;
	private boolean flag;

	private String SelfValue;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getSelfValue() {
		return SelfValue;
	}

	public void setSelfValue(String selfValue) {
		SelfValue = selfValue;
	}

}
