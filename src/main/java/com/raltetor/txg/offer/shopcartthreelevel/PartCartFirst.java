/*
 * Groups one seller's cart: a list of PartGroupInfo entries, a list of ExpressInfo options, a
 * freight total, store-level counts and price, a remark, a status and enable/open flags. myclone
 * produces an independent deep copy by writing the whole object graph through Java serialization
 * and reading it back. That copy succeeds only if every object reachable from the fields is
 * serializable.
 */
package com.raltetor.txg.offer.shopcartthreelevel;

import com.raltetor.txg.offer.model.ExpressInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class PartCartFirst extends BaseCartInfo implements Serializable{
	      
	/**
	 * Pinned explicitly so that adding or removing fields does not change the class's
	 * serialization version and make earlier written bytes unreadable.
	 */
	private static final long serialVersionUID = 369285298572941L;
	private String SellerId;
	private String StoreName;	
	
	private ArrayList<PartGroupInfo> Carts;	
	private ArrayList<ExpressInfo> Expresss;	
	private double Totalcharge;	 //运费总额
	private String Remark;
	private boolean isEnable;
	private boolean IsOpen;
	
	private int totalStoreCount;//多规格单品
	private double storeTotalPrice;//店铺商品总价格
	private int totalAttrCount;//特素商品数量 规格单品
	
	
	
	private int Status;
	
	
	public PartCartFirst(){
		// Only Expresss is created here; Carts stays null until setCarts is called, so iterating
		// getCarts before that throws NullPointerException.
		Expresss = new ArrayList<ExpressInfo>();
		Totalcharge = 0;
	}	
	
	public String getSellerId() {
		return SellerId;
	}
	public void setSellerId(String sellerId) {
		SellerId = sellerId;
	}
	public String getStoreName() {
		return StoreName;
	}
	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
	
	
	
	
	/**
	 * Returns the held list itself, so changes made through it alter this cart.
	 */
	public ArrayList<PartGroupInfo> getCarts() {
		return Carts;
	}
	public void setCarts(ArrayList<PartGroupInfo> carts) {
		Carts = carts;
	}
	public ArrayList<ExpressInfo> getExpresss() {
		return Expresss;
	}
	public void setExpresss(ArrayList<ExpressInfo> expresss) {
		Expresss = expresss;
	}
	public double getTotalcharge() {
		return Totalcharge;
	}
	public void setTotalcharge(double totalcharge) {
		Totalcharge = totalcharge;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	/**
	 * The field isEnable is named like a getter; through isEnable/setEnable, bean tools see a
	 * property called enable.
	 */
	public boolean isEnable() {
		return isEnable;
	}
	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}
	public boolean isOpen() {
		return IsOpen;
	}
	public void setOpen(boolean isOpen) {
		IsOpen = isOpen;
	}
	public int getTotalStoreCount() {
		return totalStoreCount;
	}
	public void setTotalStoreCount(int totalStoreCount) {
		this.totalStoreCount = totalStoreCount;
	}
	public double getStoreTotalPrice() {
		return storeTotalPrice;
	}
	public void setStoreTotalPrice(double storeTotalPrice) {
		this.storeTotalPrice = storeTotalPrice;
	}
	public int getTotalAttrCount() {
		return totalAttrCount;
	}
	public void setTotalAttrCount(int totalAttrCount) {
		this.totalAttrCount = totalAttrCount;
	}

	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}	
	public PartCartFirst myclone() {
		//深克隆（将对象及其属性全克隆）
		PartCartFirst outer=null;
		// Round trip through an in-memory byte stream rebuilds each serializable field
		// recursively, so the returned cart shares no list or item with this one. Fields inherited
		// from BaseCartInfo are copied only if that class is itself Serializable; otherwise its
		// no-arg constructor reinitialises them in the copy.
		try {
			ByteArrayOutputStream bo=new ByteArrayOutputStream();
			ObjectOutputStream oo=new ObjectOutputStream(bo);
			oo.writeObject(this);
			
			ByteArrayInputStream bi=new ByteArrayInputStream(bo.toByteArray());
			ObjectInputStream oi=new ObjectInputStream(bi);
			
			return (PartCartFirst) oi.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only after a caught exception, e.g. NotSerializableException, an IOException,
		// when some list element cannot be serialized; outer is still null, so a failed clone
		// returns null instead of throwing.
		return outer;
		
	}
}
