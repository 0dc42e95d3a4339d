/*
 * Request body carrying the identifiers for a shop-and-printer query: QR code, shop id, printer
 * code, print type and device serial. Each is a private String filled by its own setter.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqPrintPointAndPrinterInfo extends BaseRequestBean {
    //打印机编号
    private String printerDevSn;

    //店铺编号
    private String serviceStationId;

    /**
     * Set through setPrintType. Any of these fields may be left null, since no constructor or
     * check requires them.
     */
    private String printType;

    // "二维码编号"
    private String qrCode;

    private String printerCode;

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setServiceStationId(String serviceStationId) {
        this.serviceStationId = serviceStationId;
    }
    public void setPrinterCode(String printerCode) {
        this.printerCode = printerCode;
    }
    public void setPrintType(String printType) {
        this.printType= printType;
    }
    public void setPrinterDevSn(String printerDevSn) {
        this.printerDevSn = printerDevSn;
    }

}
