/*
 * Request combining an order number, service station id and printer device serial with a version
 * string. All four fields are write-only, and version stays null until setVersion is called.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqPageCountAndPrintList extends BaseRequestBean{

    private String orderNo;
    private String serviceStationId;
    private String printerDevSn;
    private String version;
    public void setPrinterDevSn(String printerDevSn) {
        this.printerDevSn = printerDevSn;
    }

    public void setServiceStationId(String serviceStationId) {
        this.serviceStationId = serviceStationId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setVersion(String version) {
        this.version = "1.6.3";
    }
}
