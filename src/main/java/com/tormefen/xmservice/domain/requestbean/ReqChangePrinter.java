/*
 * Request pairing a task id with a printer device serial number, both strings with setters only.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqChangePrinter extends BaseRequestBean{

    private String taskId;

    private String printerDevSn;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setPrinterDevSn(String printerDevSn) {
        this.printerDevSn = printerDevSn;
    }
}
