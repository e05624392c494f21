/*
 * One entry of the after-sales progress timeline, filled field by field through its setters. Its
 * fields cover both the message fields (Images, ManName, Remark) and the task fields (AdminName,
 * Name, Status, StatusRemark) of WorkOrdersApplyInfo. That lets a single list hold messages, tasks
 * and the acceptance step, with Message and Type telling them apart.
 */
package com.raltetor.txg.offer.model;

/**
 * 售后进度时间线的一条：留言(isMessage)、处理任务(Type -1)或受理(Type -2)
 */
public class WorkOrderByTime {

    private String Id;
    private String AddTime;
    private String Images;
    private String ManName;
    private String Remark;
    /**
     * Type holds either a message's own Type or one of the negative markers named in the class
     * note. Read it together with Message to know which kind the entry is.
     */
    private int Type;
    private int Status;
    /**
     * Message is the field behind isMessage(). It defaults to false, so an entry counts as a
     * non-message unless setMessage(true) is called.
     */
    private boolean Message;
    private String AdminName;
    private String Name;
    /**
     * StatusRemark is a separate text from Remark. Entries built from tasks can carry both.
     */
    private String StatusRemark;

    public void setId(String id) {
        Id = id;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }

    public String getManName() {
        return ManName;
    }

    public void setManName(String manName) {
        ManName = manName;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public boolean isMessage() {
        return Message;
    }

    public void setMessage(boolean message) {
        Message = message;
    }

    public String getAdminName() {
        return AdminName;
    }

    public void setAdminName(String adminName) {
        AdminName = adminName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getStatusRemark() {
        return StatusRemark;
    }

    public void setStatusRemark(String statusRemark) {
        StatusRemark = statusRemark;
    }
}
