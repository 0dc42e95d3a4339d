/*
 * Request body for creating a scan order. It names the printer, the scan state and the scan serial
 * number, each a private String with its own setter and no checks on the values.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqScanCreateOrderNum extends BaseRequestBean {
    // "对应的打印机编号"
    private String printerDevSn;

    //"扫描状态"
    private String scanType;


    // "扫描任务流水号"
    private String scanOrderNo;

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }
    public void setPrinterDevSn(String printerDevSn) {
        this.printerDevSn = printerDevSn;
    }
    public void setScanOrderNo(String scanOrderNo) {
        this.scanOrderNo = scanOrderNo;
    }

}
