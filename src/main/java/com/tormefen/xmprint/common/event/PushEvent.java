/*
 * A mutable holder of push-message fields filled through setters. type is an int; every other
 * value, statuses and totalPage included, is kept as a String, so receivers convert it themselves.
 * Which fields are filled depends on the message, and unset ones stay null.
 */
package com.tormefen.xmprint.common.event;

/**
 * A push message: its type and the order, task or scan it is about.
 */
public class PushEvent {
    /**
     * 0 until setType is called.
     */
    private int type;
    private String orderNo;
    private String orderStatus;
    private String taskId;
    private String taskStatus;
    private String scanOrderNo;
    private String scanCode;
    private String scanMsg;
    /**
     * The page count is kept as text, not as a number.
     */
    private String totalPage;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getScanOrderNo() {
        return scanOrderNo;
    }

    public void setScanOrderNo(String scanOrderNo) {
        this.scanOrderNo = scanOrderNo;
    }

    public String getScanCode() {
        return scanCode;
    }

    public void setScanCode(String scanCode) {
        this.scanCode = scanCode;
    }

    public String getScanMsg() {
        return scanMsg;
    }

    public void setScanMsg(String scanMsg) {
        this.scanMsg = scanMsg;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }
}
