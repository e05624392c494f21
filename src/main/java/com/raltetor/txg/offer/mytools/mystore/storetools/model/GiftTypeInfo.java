/*
 * A plain data holder for one gift type. It stores an integer type code, a name, an image string,
 * an add time, an admin id and an id. A local selection flag sits beside them. There is no logic
 * beyond the getters and setters.
 */
package com.raltetor.txg.offer.mytools.mystore.storetools.model;

/**
 * <pre>
 *     desc   : 礼品类型
 * </pre>
 */
public class GiftTypeInfo {

    private int GiftType;
    private String Name;
    private String Imgs;
    private String AddTime;
    private String AdminId;
    private String Id;
    /**
     * This is a selection flag read and written through isSelected and setSelected. No other field
     * sets or depends on it, and it stays false until set.
     */
    private boolean isSelected;

    public int getGiftType() {
        return GiftType;
    }

    public void setGiftType(int GiftType) {
        this.GiftType = GiftType;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getImgs() {
        return Imgs;
    }

    public void setImgs(String Imgs) {
        this.Imgs = Imgs;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getAdminId() {
        return AdminId;
    }

    public void setAdminId(String AdminId) {
        this.AdminId = AdminId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
