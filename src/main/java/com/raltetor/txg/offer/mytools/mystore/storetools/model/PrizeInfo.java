/*
 * A plain data holder for one prize in an activity. It stores identifiers, a name and type, a
 * rate, stock and limit counts, a money value, an image, a sort order and a state. Every member is
 * a bare getter or setter, with no validation and no derived values. Unset int and double fields
 * read as 0, and unset Strings read as null.
 */
package com.raltetor.txg.offer.mytools.mystore.storetools.model;

/**
 * <pre>
 *     desc   : 礼品实体
 * </pre>
 */
public class PrizeInfo {

    private String ModTime;
    private String ActivityName;
    private String ActivityId;
    private String Id;
    private String Name;
    private int GiftType;
    /**
     * The rate is held as a double with no range check, so any value the caller sets, including
     * negative ones, is kept as given.
     */
    private double Rate;
    /**
     * Count, DayLimit and PersonLimit are unchecked ints. They read 0 until set, and nothing here
     * ties them to each other or to Count.
     */
    private int Count;
    private int DayLimit;
    private int PersonLimit;
    /**
     * The value is a double here, while prizeRecordInfo keeps its value as a String, so copying
     * between the two needs a conversion.
     */
    private double Value;
    private String Img;
    private int Sort;
    /**
     * The state is a bare int code; this class gives no meaning to any of its values.
     */
    private int State;


    public String getActivityId() {
        return ActivityId;
    }

    public void setActivityId(String activityId) {
        ActivityId = activityId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getGiftType() {
        return GiftType;
    }

    public void setGiftType(int giftType) {
        GiftType = giftType;
    }

    public double getRate() {
        return Rate;
    }

    public void setRate(double rate) {
        Rate = rate;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public int getDayLimit() {
        return DayLimit;
    }

    public void setDayLimit(int dayLimit) {
        DayLimit = dayLimit;
    }

    public int getPersonLimit() {
        return PersonLimit;
    }

    public void setPersonLimit(int personLimit) {
        PersonLimit = personLimit;
    }

    public double getValue() {
        return Value;
    }

    public void setValue(double value) {
        Value = value;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public String getModTime() {
        return ModTime;
    }

    public void setModTime(String modTime) {
        ModTime = modTime;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public void setActivityName(String activityName) {
        ActivityName = activityName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
}
