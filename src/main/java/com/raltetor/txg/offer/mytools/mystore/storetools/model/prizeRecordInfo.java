/*
 * A plain data holder for one prize-draw record. It ties a customer and mobile number to an
 * activity, store, user and gift. It also keeps the gift's type, value, count and image, plus a
 * state code, the draw and send times and a remark. Every member is a bare getter or setter, and
 * no field is derived from another.
 */
package com.raltetor.txg.offer.mytools.mystore.storetools.model;

/**
 * <pre>
 *     desc   : 中奖纪录
 * </pre>
 */
public class prizeRecordInfo {

    /**
     * The customer id and mobile number are separate fields, and nothing here checks that they
     * refer to the same person.
     */
    private String CustomerId;
    private String Mobile;
    private String ActivityId;
    private String ActivityName;
    private String UserId;
    private String StoreName;
    private String Id;
    /**
     * The gift id and gift name are copied values. The record does not hold a PrizeInfo reference,
     * so later changes to a prize do not reach it.
     */
    private String GiftId;
    private String GiftName;
    private int GiftType;
    /**
     * Value is a String here, unlike the double in PrizeInfo, so it is kept as given and needs
     * parsing before any numeric use.
     */
    private String Value;
    private int Count;
    private String Img;
    /**
     * The state is an int code with no meaning defined here; it reads 0 until set.
     */
    private int State;
    /**
     * The draw time and send time are unparsed Strings. Nothing here enforces that the send time
     * follows the draw time, or that one is set when the other is.
     */
    private String DrawTime;
    private String SendTime;
    /**
     * The remark is free text stored as given and may be null.
     */
    private String Remark;

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getActivityId() {
        return ActivityId;
    }

    public void setActivityId(String activityId) {
        ActivityId = activityId;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public void setActivityName(String activityName) {
        ActivityName = activityName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getGiftId() {
        return GiftId;
    }

    public void setGiftId(String giftId) {
        GiftId = giftId;
    }

    public String getGiftName() {
        return GiftName;
    }

    public void setGiftName(String giftName) {
        GiftName = giftName;
    }

    public int getGiftType() {
        return GiftType;
    }

    public void setGiftType(int giftType) {
        GiftType = giftType;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getDrawTime() {
        return DrawTime;
    }

    public void setDrawTime(String drawTime) {
        DrawTime = drawTime;
    }

    public String getSendTime() {
        return SendTime;
    }

    public void setSendTime(String sendTime) {
        SendTime = sendTime;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
}
