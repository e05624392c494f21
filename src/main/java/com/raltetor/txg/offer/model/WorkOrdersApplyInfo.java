/*
 * Read-only model of an after-sales work order, Serializable so it can travel in an Intent. It
 * carries a snapshot of the order item (title, summary, image, price, count, attributes) and the
 * request itself (reason, refund amount, content, images). It also holds two nested lists:
 * Messages for the conversation and Tasks for the handling steps. There are only getters, so the
 * values come from deserialization. The nested classes implement Serializable as well because they
 * sit inside it.
 */
package com.raltetor.txg.offer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 售后申请（工单）：列表 work_orders 的一项和详情 work_orders/apply/{id} 的 ReObj
 */
public class WorkOrdersApplyInfo implements Serializable {

    private String Id;
    private String WorkNo;
    /**
     * Type and Status are raw integer codes; this class maps neither of them to text.
     */
    private int Type;
    private int Status;
    private String AddTime;
    private String AcceptTime;
    private String AdminName;
    private String Title;
    private String Summary;
    private String Image;
    private double Price;
    private int Count;
    /**
     * Declared as an ArrayList rather than a List, and the getter returns that same list object,
     * not a copy.
     */
    private ArrayList<AddiAttributesInfo> AddiAttributes;
    private String ReasonStr;
    /**
     * ReturnMoney and Price are doubles, so displays format them rather than print the raw value.
     */
    private double ReturnMoney;
    private String Content;
    /**
     * WorkOrderImages is a single String; this class does not split it into separate image
     * addresses.
     */
    private String WorkOrderImages;
    /**
     * Messages and Tasks stay null when the data omits them. The getters return exactly what was
     * set, with no empty-list default.
     */
    private List<MessagesBean> Messages;
    private List<TasksBean> Tasks;

    public String getId() {
        return Id;
    }

    public String getWorkNo() {
        return WorkNo;
    }

    public int getType() {
        return Type;
    }

    public int getStatus() {
        return Status;
    }

    public String getAddTime() {
        return AddTime;
    }

    public String getAcceptTime() {
        return AcceptTime;
    }

    public String getAdminName() {
        return AdminName;
    }

    public String getTitle() {
        return Title;
    }

    public String getSummary() {
        return Summary;
    }

    public String getImage() {
        return Image;
    }

    public double getPrice() {
        return Price;
    }

    public int getCount() {
        return Count;
    }

    public ArrayList<AddiAttributesInfo> getAddiAttributes() {
        return AddiAttributes;
    }

    public String getReasonStr() {
        return ReasonStr;
    }

    public double getReturnMoney() {
        return ReturnMoney;
    }

    public String getContent() {
        return Content;
    }

    public String getWorkOrderImages() {
        return WorkOrderImages;
    }

    public List<MessagesBean> getMessages() {
        return Messages;
    }

    public List<TasksBean> getTasks() {
        return Tasks;
    }

    /**
     * 工单的留言：Type 为 0 时是用户自己的留言
     */
    public static class MessagesBean implements Serializable {
        /**
         * Each message keeps its own Id and AddTime, so messages can be ordered or matched on
         * their own.
         */
        private String Id;
        private String AddTime;
        /**
         * Images is one String per message, in the same form as the order-level WorkOrderImages.
         */
        private String Images;
        private String ManName;
        private String Remark;
        /**
         * Per the class note, 0 marks the user's own message; any other value marks a message from
         * someone else.
         */
        private int Type;

        public String getId() {
            return Id;
        }

        public String getAddTime() {
            return AddTime;
        }

        public String getImages() {
            return Images;
        }

        public String getManName() {
            return ManName;
        }

        public String getRemark() {
            return Remark;
        }

        public int getType() {
            return Type;
        }
    }

    /**
     * 工单的处理任务：Status 0 待处理，1 处理中，2 成功/同意，3 失败/拒绝
     */
    public static class TasksBean implements Serializable {
        /**
         * A task has no ManName. The handler is given by AdminName, and Name labels the step.
         */
        private String Id;
        private String AddTime;
        private String Images;
        private String Remark;
        private String AdminName;
        private String Name;
        /**
         * Status is a raw code whose meanings are listed in the class note. Values outside 0 to 3
         * get no meaning in this class.
         */
        private int Status;

        public String getId() {
            return Id;
        }

        public String getAddTime() {
            return AddTime;
        }

        public String getImages() {
            return Images;
        }

        public String getRemark() {
            return Remark;
        }

        public String getAdminName() {
            return AdminName;
        }

        public String getName() {
            return Name;
        }

        public int getStatus() {
            return Status;
        }
    }
}
