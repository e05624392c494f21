/*
 * A plain data holder for one activity template. It stores its name, logo, entry and background
 * image strings, an enabled flag, the admin id, an amount, a URL, an id and a modification time. A
 * local selection flag lets a list mark which template was picked. There is no logic beyond the
 * getters and setters.
 */
package com.raltetor.txg.offer.mytools.mystore.storetools.model;

public class ToolsTempInfo {

    /**
     * The amount is kept as a String, not a number, so any arithmetic on it needs a parse by the
     * caller.
     */
    private String Amount;
    private String ModTime;
    private String AdminId;
    /**
     * The enabled flag is read through isEnable and written through setEnable. It is false until
     * set.
     */
    private boolean IsEnable;
    private String BackgroundImgs;
    private String EntryImgs;
    private String Logo;
    private String Name;
    private String MUrl;
    private String Id;
    /**
     * The selection flag is independent of IsEnable. A disabled template can still be marked
     * selected, because neither setter checks the other field.
     */
    private boolean isSelected;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getEntryImgs() {
        return EntryImgs;
    }

    public void setEntryImgs(String entryImgs) {
        EntryImgs = entryImgs;
    }


    public String getBackgroundImgs() {
        return BackgroundImgs;
    }

    public void setBackgroundImgs(String backgroundImgs) {
        BackgroundImgs = backgroundImgs;
    }

    public boolean isEnable() {
        return IsEnable;
    }

    public void setEnable(boolean enable) {
        IsEnable = enable;
    }

    public String getModTime() {
        return ModTime;
    }

    public void setModTime(String modTime) {
        ModTime = modTime;
    }

    public String getAdminId() {
        return AdminId;
    }

    public void setAdminId(String adminId) {
        AdminId = adminId;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getMUrl() {
        return MUrl;
    }

    public void setMUrl(String MUrl) {
        this.MUrl = MUrl;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
