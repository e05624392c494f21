/*
 * Holds one order's full set of values as a mutable, serializable bean: seller and buyer contact
 * data, money totals, invoice and delivery settings, status codes, and nested objects for line
 * items, timing, express, address, store and extra attributes. Every member is a field with a
 * plain getter and setter that store and return the value as given, with no validation, copying or
 * derived computation. Any agreement between fields, such as totals against line items, is up to
 * the code that fills the object. Apart from SellerName, which starts as an empty string, fields
 * start at Java defaults: null, 0 or false.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding, removing
 * or retyping members changes that value, and a stream written with the earlier shape then fails
 * to deserialize with InvalidClassException. Serializing an instance also needs every non-null
 * nested object and list element to be serializable, or writeObject throws
 * NotSerializableException.
 */
public class OrderDetialInfo implements Serializable {
	/**
	 * Starts as an empty string rather than null, so a read before any set returns "";
	 * setSellerName(null) still stores null.
	 */
	private String SellerName = "";
	public String getSellerName() {
		return SellerName;
	}
	public void setSellerName(String sellerName) {
		SellerName = sellerName;
	}
	/**
	 * Money amounts in this class are binary doubles, so 0.1 + 0.2 is held as 0.30000000000000004;
	 * round before comparing or displaying.
	 */
	private double SettlePrice;

	public double getSettlePrice() {
		return SettlePrice;
	}
	public void setSettlePrice(double settlePrice) {
		SettlePrice = settlePrice;
	}

	/**
	 * A String here, whereas OrderInfo keeps SourceType as an int starting at -1, so values moved
	 * between the two classes need converting.
	 */
	private String SourceType;
	public String getSourceType() {
		return SourceType;
	}

	public void setSourceType(String sourceType) {
		SourceType = sourceType;
	}

	private double Total;
	public double getTotal() {
		return Total;
	}
	public void setTotal(double total) {
		Total = total;
	}
	private int TotalCount;
	public int getTotalCount() {
		return TotalCount;
	}
	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}
	private double TotalFreight;
	public double getTotalFreight() {
		return TotalFreight;
	}
	public void setTotalFreight(double totalFreight) {
		TotalFreight = totalFreight;
	}
	private int TotalIntegral;
	public int getTotalIntegral() {
		return TotalIntegral;
	}
	public void setTotalIntegral(int totalIntegral) {
		TotalIntegral = totalIntegral;
	}
	private double TotalPrice;
	public double getTotalPrice() {
		return TotalPrice;
	}
	public void setTotalPrice(double totalPrice) {
		TotalPrice = totalPrice;
	}
	private double TotalWeight;
	public double getTotalWeight() {
		return TotalWeight;
	}
	public void setTotalWeight(double totalWeight) {
		TotalWeight = totalWeight;
	}
	private String TradeNo;

	public String getTradeNo() {
		return TradeNo;
	}

	public void setTradeNo(String tradeNo) {
		TradeNo = tradeNo;
	}

	private String Address;
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	
	private String Consignee;
	public String getConsignee() {
		return Consignee;
	}
	public void setConsignee(String consignee) {
		Consignee = consignee;
	}
	
	private String CoverImg;
	public String getCoverImg() {
		return CoverImg;
	}
	public void setCoverImg(String coverImg) {
		CoverImg = coverImg;
	}
	
	private String CreateDate;
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	
	private String DeliveryTime;
	public String getDeliveryTime() {
		return DeliveryTime;
	}
	public void setDeliveryTime(String deliveryTime) {
		DeliveryTime = deliveryTime;
	}
	private int DeliveryType;
	public int getDeliveryType() {
		return DeliveryType;
	}
	public void setDeliveryType(int deliveryType) {
		DeliveryType = deliveryType;
	}
	
	private double Discount;
	public double getDiscount() {
		return Discount;
	}
	public void setDiscount(double discount) {
		Discount = discount;
	}
	private double DiscountMoney;
	public double getDiscountMoney() {
		return DiscountMoney;
	}
	public void setDiscountMoney(double discountMoney) {
		DiscountMoney = discountMoney;
	}
	private String ExpressId;
	public String getExpressId() {
		return ExpressId;
	}
	public void setExpressId(String expressId) {
		ExpressId = expressId;
	}
	
	private double FreightPayable;
	public double getFreightPayable() {
		return FreightPayable;
	}
	public void setFreightPayable(double freightPayable) {
		FreightPayable = freightPayable;
	}
	private String FrontlogNo;
	public String getFrontlogNo() {
		return FrontlogNo;
	}
	public void setFrontlogNo(String frontlogNo) {
		FrontlogNo = frontlogNo;
	}
	
	private String Id;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	
	private double IntegralMoney;
	public double getIntegralMoney() {
		return IntegralMoney;
	}
	public void setIntegralMoney(double integralMoney) {
		IntegralMoney = integralMoney;
	}
	private int IntegralNum;
	public int getIntegralNum() {
		return IntegralNum;
	}
	public void setIntegralNum(int integralNum) {
		IntegralNum = integralNum;
	}
	
	private String InvoiceContent;
	public String getInvoiceContent() {
		return InvoiceContent;
	}
	public void setInvoiceContent(String invoiceContent) {
		InvoiceContent = invoiceContent;
	}
	private String InvoiceTitle;
	public String getInvoiceTitle() {
		return InvoiceTitle;
	}
	public void setInvoiceTitle(String invoiceTitle) {
		InvoiceTitle = invoiceTitle;
	}
	private String InvoiceType;
	public String getInvoiceType() {
		return InvoiceType;
	}
	public void setInvoiceType(String invoiceType) {
		InvoiceType = invoiceType;
	}
	/**
	 * Read and written through two accessor pairs, isIsCod/setIsCod here and isCod/setCod further
	 * down, so a write through either setter is seen by both getters.
	 */
	private boolean IsCod;
	public boolean isIsCod() {
		return IsCod;
	}
	public void setIsCod(boolean isCod) {
		IsCod = isCod;
	}
	/**
	 * Shared in the same way by isIsInvoice/setIsInvoice and isInvoice/setInvoice; changing one
	 * pair's body without the other makes the two views disagree.
	 */
	private boolean IsInvoice;
	public boolean isIsInvoice() {
		return IsInvoice;
	}
	public void setIsInvoice(boolean isInvoice) {
		IsInvoice = isInvoice;
	}
	
	private double LessMoney;
	public double getLessMoney() {
		return LessMoney;
	}
	public void setLessMoney(double lessMoney) {
		LessMoney = lessMoney;
	}
	/**
	 * The accessors come before the LogisticsNo field they use; inside method bodies Java resolves
	 * fields regardless of declaration order, so this ordering has no effect.
	 */
	public String getLogisticsNo() {
		return LogisticsNo;
	}
	public void setLogisticsNo(String logisticsNo) {
		LogisticsNo = logisticsNo;
	}
	private String LogisticsNo;
	
	private String Mobile;
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	
	private String OrderNo;
	public String getOrderNo() {
		return OrderNo;
	}
	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}
	
	private double OriginalPrice;
	public double getOriginalPrice() {
		return OriginalPrice;
	}
	public void setOriginalPrice(double originalPrice) {
		OriginalPrice = originalPrice;
	}
	/**
	 * Bean introspection takes property names from the method names, so getPayMentId/setPayMentId
	 * give the property "payMentId" with the capital M kept.
	 */
	private int PayMentId;
	public int getPayMentId() {
		return PayMentId;
	}
	public void setPayMentId(int payMentId) {
		PayMentId = payMentId;
	}
	private String PayMentName;
	public String getPayMentName() {
		return PayMentName;
	}
	public void setPayMentName(String payMentName) {
		PayMentName = payMentName;
	}
	private double PayPrice;
	public double getPayPrice() {
		return PayPrice;
	}
	public void setPayPrice(double payPrice) {
		PayPrice = payPrice;
	}
	
	private String PayTime;
	public String getPayTime() {
		return PayTime;
	}
	public void setPayTime(String payTime) {
		PayTime = payTime;
	}
	
	private String Remark;
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	
	private String Replacement;
	public String getReplacement() {
		return Replacement;
	}
	public void setReplacement(String replacement) {
		Replacement = replacement;
	}
	
	private String ReturnGoods;
	public String getReturnGoods() {
		return ReturnGoods;
	}
	public void setReturnGoods(String returnGoods) {
		ReturnGoods = returnGoods;
	}
	
	private String SellerId;
	public String getSellerId() {
		return SellerId;
	}
	public void setSellerId(String sellerId) {
		SellerId = sellerId;
	}
	private String SellerTel;
	public String getSellerTel() {
		return SellerTel;
	}
	public void setSellerTel(String sellerTel) {
		SellerTel = sellerTel;
	}
	
	private String SellerUrl;
	public String getSellerUrl() {
		return SellerUrl;
	}
	public void setSellerUrl(String sellerUrl) {
		SellerUrl = sellerUrl;
	}
	
	private String ShipperCode;
	public String getShipperCode() {
		return ShipperCode;
	}
	public void setShipperCode(String shipperCode) {
		ShipperCode = shipperCode;
	}
	
	private int Status;
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	
	private String Tel;
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	
	private String UserExpressId;
	public String getUserExpressId() {
		return UserExpressId;
	}
	public void setUserExpressId(String userExpressId) {
		UserExpressId = userExpressId;
	}
	
	private String UserId;
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	
	private String UserName;
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	
	private String Zipcode;
	public String getZipcode() {
		return Zipcode;
	}
	public void setZipcode(String zipcode) {
		Zipcode = zipcode;
	}
	
	/**
	 * The getter returns and the setter stores the list reference itself. Items added through
	 * getDetails() therefore change this object, and a list passed to setDetails stays shared with
	 * the caller. Null until set.
	 */
	private ArrayList<OrderListInfo> Details ;
	public ArrayList<OrderListInfo> getDetails() {
		return Details;
	}
	public void setDetails(ArrayList<OrderListInfo> details) {
		Details = details;
	}
	
	/**
	 * The field has the same name as its type. In expressions inside this class the simple name
	 * means the field, so static members of the type must be reached by a qualified name here. The
	 * same holds for UExpress and UserAddress.
	 */
	private TimeModel TimeModel;
	public TimeModel getTimeModel() {
		return TimeModel;
	}
	public void setTimeModel(TimeModel timeModel) {
		TimeModel = timeModel;
	}
	
	/**
	 * Introspection leaves a name unchanged when its first two letters are capitals, so
	 * getUExpress gives the property "UExpress", not "uExpress"; getUStore likewise gives
	 * "UStore".
	 */
	private UExpress UExpress;
	public UExpress getUExpress() {
		return UExpress;
	}
	public void setUExpress(UExpress uExpress) {
		UExpress = uExpress;
	}
	
	private UserAddress UserAddress;
	public UserAddress getUserAddress() {
		return UserAddress;
	}
	public void setUserAddress(UserAddress userAddress) {
		UserAddress = userAddress;
	}
	
	private UStoreInfo UStore;
	public UStoreInfo getUStore() {
		return UStore;
	}
	public void setUStore(UStoreInfo uStore) {
		UStore = uStore;
	}
	private String WorkOrderId;
	public String getWorkOrderId() {
		return WorkOrderId;
	}
	public void setWorkOrderId(String woid) {
		WorkOrderId = woid;
	}
	private String Type;
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	/**
	 * Independent of the int Status field; neither setter touches the other.
	 */
	private int State;
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	/**
	 * This pair gives the bean property "cod", while isIsCod/setIsCod give "isCod"; both are
	 * backed by the single IsCod field.
	 */
	public boolean isCod() {
		return IsCod;
	}
	public void setCod(boolean isCod) {
		IsCod = isCod;
	}
	public boolean isInvoice() {
		return IsInvoice;
	}
	public void setInvoice(boolean isInvoice) {
		IsInvoice = isInvoice;
	}
	private String UserShipperCode;
	public String getUserShipperCode() {
		return UserShipperCode;
	}
	public void setUserShipperCode(String userShipperCode) {
		UserShipperCode = userShipperCode;
	}

	private String UserShipperName;
	public String getUserShipperName() {
		return UserShipperName;
	}
	public void setUserShipperName(String userShipperName) {
		UserShipperName = userShipperName;
	}
	
	/**
	 * Stored and returned by reference like Details, and null until set.
	 */
	private ArrayList<AddiAttributesInfo> AddiAttributes;
	public ArrayList<AddiAttributesInfo> getAddiAttributes() {
		return AddiAttributes;
	}
	public void setAddiAttributes(ArrayList<AddiAttributesInfo> attributes) {
		AddiAttributes = attributes;
	}
	
	
	
	
}
