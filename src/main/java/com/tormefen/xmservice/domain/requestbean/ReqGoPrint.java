/*
 * Request pairing an order number and printer code with a task id that, unlike in
 * ReqCreatePrintTask, is an int and so is 0 when never set.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqGoPrint extends BaseRequestBean{

    private String orderNo;
    private int taskId;
    private String printerCode;
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setPrinterCode(String printerCode) {
        this.printerCode = printerCode;
    }
}
