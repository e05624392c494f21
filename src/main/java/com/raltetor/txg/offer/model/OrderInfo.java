/*
 * Holds one order's values as a mutable, serializable bean, along with a boolean isCheck flag.
 * Each field has a plain getter and setter that store and return values unchanged, with no
 * validation or computation. Many fields share names with OrderDetialInfo, but several have
 * different types here. Status, DeliveryType, PayMentId, IntegralNum, TotalIntegral, TotalWeight,
 * LessMoney and OriginalPrice are Strings, and SourceType is an int that starts at -1.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The fixed serialVersionUID keeps streams readable when fields are added or removed. Fields
 * missing from a stream get Java defaults on reading, and stream fields with no match here are
 * dropped, but changing a field's type still breaks deserialization.
 */
public class OrderInfo implements Serializable {
	
	/**
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Its accessors isCheck/setCheck give the bean property "check". It starts false and has no
	 * counterpart in OrderDetialInfo.
	 */
	private boolean isCheck;
	/**
	 * Independent of the String Status field further down; neither setter touches the other.
	 */
	private int State;
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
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
	private double FreightPayable;
	public double getFreightPayable() {
		return FreightPayable;
	}
	public void setFreightPayable(double freightPayable) {
		FreightPayable = freightPayable;
	}
	private String Id;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	private String InvoiceTitle;
	public String getInvoiceTitle() {
		return InvoiceTitle;
	}
	public void setInvoiceTitle(String invoiceTitle) {
		InvoiceTitle = invoiceTitle;
	}
	/**
	 * Reached only through isIsCod-style accessors (isIsInvoice/setIsInvoice), giving the property
	 * "isInvoice". OrderDetialInfo also offers isInvoice/setInvoice over its own field.
	 */
	private boolean IsInvoice;
	public boolean isIsInvoice() {
		return IsInvoice;
	}
	public void setIsInvoice(boolean isInvoice) {
		IsInvoice = isInvoice;
	}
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
	/**
	 * Kept as text, while Total, Discount and TotalPrice are doubles, so arithmetic mixing them
	 * needs parsing first. Double.parseDouble("12.50") gives 12.5, a non-numeric string throws
	 * NumberFormatException, and null throws NullPointerException.
	 */
	private String OriginalPrice;
	public String getOriginalPrice() {
		return OriginalPrice;
	}
	public void setOriginalPrice(String originalPrice) {
		OriginalPrice = originalPrice;
	}
	private String Remark;
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	private String SellerId;
	public String getSellerId() {
		return SellerId;
	}
	public void setSellerId(String sellerId) {
		SellerId = sellerId;
	}
	private String SellerName;
	public String getSellerName() {
		return SellerName;
	}
	public void setSellerName(String sellerName) {
		SellerName = sellerName;
	}
	private String SellerTel;
	public String getSellerTel() {
		return SellerTel;
	}
	public void setSellerTel(String sellerTel) {
		SellerTel = sellerTel;
	}
	/**
	 * Text here but an int in OrderDetialInfo, so copying between the two needs Integer.parseInt,
	 * which throws NumberFormatException for null or non-digit text.
	 */
	private String Status;
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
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
	private String TotalIntegral;
	public String getTotalIntegral() {
		return TotalIntegral;
	}
	public void setTotalIntegral(String totalIntegral) {
		TotalIntegral = totalIntegral;
	}
	private String TotalWeight;
	public String getTotalWeight() {
		return TotalWeight;
	}
	public void setTotalWeight(String totalWeight) {
		TotalWeight = totalWeight;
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
	private String DeliveryTime;
	public String getDeliveryTime() {
		return DeliveryTime;
	}
	public void setDeliveryTime(String deliveryTime) {
		DeliveryTime = deliveryTime;
	}
	private String DeliveryType;
	public String getDeliveryType() {
		return DeliveryType;
	}
	public void setDeliveryType(String deliveryType) {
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
	private String FrontlogNo;
	public String getFrontlogNo() {
		return FrontlogNo;
	}
	public void setFrontlogNo(String frontlogNo) {
		FrontlogNo = frontlogNo;
	}
	private double IntegralMoney;
	public double getIntegralMoney() {
		return IntegralMoney;
	}
	public void setIntegralMoney(double integralMoney) {
		IntegralMoney = integralMoney;
	}
	private String IntegralNum;
	public String getIntegralNum() {
		return IntegralNum;
	}
	public void setIntegralNum(String integralNum) {
		IntegralNum = integralNum;
	}
	private String InvoiceContent;
	public String getInvoiceContent() {
		return InvoiceContent;
	}
	public void setInvoiceContent(String invoiceContent) {
		InvoiceContent = invoiceContent;
	}
	private String InvoiceType;
	public String getInvoiceType() {
		return InvoiceType;
	}
	public void setInvoiceType(String invoiceType) {
		InvoiceType = invoiceType;
	}
	private boolean IsCod;
	public boolean isIsCod() {
		return IsCod;
	}
	public void setIsCod(boolean isCod) {
		IsCod = isCod;
	}
	private String LessMoney;
	public String getLessMoney() {
		return LessMoney;
	}
	public void setLessMoney(String lessMoney) {
		LessMoney = lessMoney;
	}
	private String LogisticsNo;
	public String getLogisticsNo() {
		return LogisticsNo;
	}
	public void setLogisticsNo(String logisticsNo) {
		LogisticsNo = logisticsNo;
	}
	/**
	 * A String here and an int in OrderDetialInfo: Integer.parseInt("3") yields 3, while "" throws
	 * NumberFormatException.
	 */
	private String PayMentId;
	public String getPayMentId() {
		return PayMentId;
	}
	public void setPayMentId(String payMentId) {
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
	private String Tel;
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	
	
	private double TotalPrice;
	public double getTotalPrice() {
		return TotalPrice;
	}
	public void setTotalPrice(double totalPrice) {
		TotalPrice = totalPrice;
	}
	private String TradeNo;
	public String getTradeNo() {
		return TradeNo;
	}
	public void setTradeNo(String tradeNo) {
		TradeNo = tradeNo;
	}
	private String Zipcode;
	public String getZipcode() {
		return Zipcode;
	}
	public void setZipcode(String zipcode) {
		Zipcode = zipcode;
	}
	/**
	 * Stored and returned by reference, so changes made through getDetails() show in this object
	 * and a list passed in stays shared with the caller. Null until set.
	 */
	private ArrayList<OrderListInfo> Details ;
	public ArrayList<OrderListInfo> getDetails() {
		return Details;
	}
	public void setDetails(ArrayList<OrderListInfo> details) {
		Details = details;
	}
	/**
	 * The field name hides the type name in expressions within this class, as in OrderDetialInfo,
	 * so static members of TimeModel, UExpress and UserAddress need qualified names here.
	 */
	private TimeModel TimeModel;
	public TimeModel getTimeModel() {
		return TimeModel;
	}
	public void setTimeModel(TimeModel timeModel) {
		TimeModel = timeModel;
	}
	/**
	 * Introspection keeps the two leading capitals, so this pair is the property "UExpress";
	 * getUStore likewise gives "UStore".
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
	
	/**
	 * Present only in this class and not in OrderDetialInfo. It defaults to false and its bean
	 * property is "isStandard".
	 */
	private boolean IsStandard;
	public boolean isIsStandard() {
		return IsStandard;
	}
	public void setIsStandard(boolean isStandard) {
		IsStandard = isStandard;
	}
	
	private String WorkOrderId;
	public String getWorkOrderId() {
		return WorkOrderId;
	}
	public void setWorkOrderId(String workOrderid) {
		WorkOrderId = workOrderid;
	}
	
	private String Type;
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	/**
	 * Reads -1 on a newly constructed object. An instance read from a stream that lacks this field
	 * gets 0 instead, because field initializers of a Serializable class do not run during
	 * deserialization.
	 */
	private int SourceType = -1;
	public int getSourceType() {
		return SourceType;
	}
	public void setSourceType(int sourceType) {
		SourceType = sourceType;
	}
	/**
	 * Being static, bean introspection skips it, so it is not a property. It returns the constant
	 * 1L that is used to match serialized streams.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
