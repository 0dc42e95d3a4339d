/*
 * Request body that asks for the state of one scan task, keyed by the serial number set through
 * setScanOrderNo.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqScanStatus extends BaseRequestBean {
    // "扫描任务流水号"
    private String scanOrderNo;

    public void setScanOrderNo(String scanOrderNo) {
        this.scanOrderNo = scanOrderNo;
    }
}
