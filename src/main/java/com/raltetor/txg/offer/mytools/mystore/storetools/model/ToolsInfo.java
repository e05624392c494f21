/*
 * A plain data holder for one activity record. It stores ids for the activity, the owning user and
 * its template, plus the store and template names, a template logo, and the entry and background
 * images. It also keeps a draw count, a state code, a modification time and the begin and end
 * dates and times. All values pass through unchanged getters and setters, and no method parses or
 * checks them.
 */
package com.raltetor.txg.offer.mytools.mystore.storetools.model;

/**
 * <pre>
 *     desc   : 活动实体
 * </pre>
 */
public class ToolsInfo {

    private String ModTime;
    /**
     * The draw count is an int that reads 0 until set. Nothing here increments it or compares it
     * with any limit.
     */
    private int DrawCount;
    /**
     * The MUrl string is stored and returned as is; no code here builds it from the other fields.
     */
    private String MUrl;
    private String EntryImg;
    private String BackgroundImg;
    private String TempLogo;
    private String TempName;
    private String TempId;
    private String StoreName;
    private String UserId;
    /**
     * The state is an int code with no meaning defined in this class; it defaults to 0.
     */
    private int State;
    /**
     * The dates and times are four separate Strings with no parsing. A begin after the end, or a
     * date given without a time, is kept exactly as set.
     */
    private String EndTime;
    private String BeginTime;
    private String EndDate;
    private String BeginDate;
    private String Name;
    private String Id;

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

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getTempId() {
        return TempId;
    }

    public void setTempId(String tempId) {
        TempId = tempId;
    }

    public String getTempName() {
        return TempName;
    }

    public void setTempName(String tempName) {
        TempName = tempName;
    }

    public String getTempLogo() {
        return TempLogo;
    }

    public void setTempLogo(String tempLogo) {
        TempLogo = tempLogo;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getEntryImg() {
        return EntryImg;
    }

    /**
     * The parameter is named ImageUrl, but it is stored in EntryImg and returned by getEntryImg.
     */
    public void setEntryImg(String ImageUrl) {
        this.EntryImg = ImageUrl;
    }

    public String getBackgroundImg() {
        return BackgroundImg;
    }

    public void setBackgroundImg(String BackgroundImg) {
        this.BackgroundImg = BackgroundImg;
    }

    public int getState() {
        return State;
    }

    /**
     * The parameter shadows the field name, so this.State is needed to assign the field rather
     * than the parameter itself.
     */
    public void setState(int State) {
        this.State = State;
    }

    public String getModTime() {
        return ModTime;
    }

    public void setModTime(String ModTime) {
        this.ModTime = ModTime;
    }

    public String getMUrl() {
        return MUrl;
    }

    public void setMUrl(String MUrl) {
        this.MUrl = MUrl;
    }

    public int getDrawCount() {
        return DrawCount;
    }

    public void setDrawCount(int DrawCount) {
        this.DrawCount = DrawCount;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
}
