/*
 * Bean gathering everything a payment needs for one print job: document and order ids, page range,
 * copies, station and printer, coupon ids, the chosen print options each as a code plus a display
 * name, prices and totals. Every field is a String set by its own setter; only docId has a getter,
 * so no other value can be read back through this class. Nothing here computes or checks a price,
 * so printPrice, serviceCharge and totalCount hold whatever the caller supplies.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * 支付请求
 */
public class ReqPay extends BaseRequestBean {

    private String docId;//String
    private String orderNo;//String
    /**
     * Page range as text, stored unparsed; for example start "3" and end "4" describe two pages,
     * and this class keeps both as given without comparing them.
     */
    private String printStartPage;//String
    private String printEndPage;//String
    private String copyCount;//String
    private String serviceStationId;//订单来源服务站点，String
    private String printerDevSn;//订单打印机，String
    /**
     * Two coupon identifiers: couponsId and couponsUserId are set separately, and neither is
     * derived from the other.
     */
    private String couponsId;//String
    private String couponsUserId;
    /**
     * Option fields come in pairs, a code and a matching Name field for display; setting one never
     * updates the other, so callers must keep each pair consistent.
     */
    private String duplexType;//String
    private String duplexTypeName;//String
    private String strategyNo;//String
    private String strategyNoName;//String
    private String printColor;//String
    private String printColorName;//String
    private String paperType;//String
    private String paperTypeName;//String
    private String printType;//String
    private String printTypeName;//String
    /**
     * Price, service charge and total count are all strings, so the amounts keep whatever
     * formatting the caller gives them.
     */
    private String printPrice;//String
    private String fileName;//String
    private String serviceStationName;//String
    private String serviceCharge;//String
    private String totalCount;//String




    public void setPrinterDevSn(String printerDevSn) {
        this.printerDevSn = printerDevSn;
    }

    public void setCouponsUserId(String couponsUserId) {
        this.couponsUserId = couponsUserId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setServiceStationId(String serviceStationId) {
        this.serviceStationId = serviceStationId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPrintStartPage(String printStartPage) {
        this.printStartPage = printStartPage;
    }

    public void setPrintEndPage(String printEndPage) {
        this.printEndPage = printEndPage;
    }

    public void setCopyCount(String copyCount) {
        this.copyCount = copyCount;
    }

    public void setCouponsId(String couponsId) {
        this.couponsId = couponsId;
    }

    public void setDuplexType(String duplexType) {
        this.duplexType = duplexType;
    }

    public void setDuplexTypeName(String duplexTypeName) {
        this.duplexTypeName = duplexTypeName;
    }

    public void setStrategyNo(String strategyNo) {
        this.strategyNo = strategyNo;
    }

    public void setStrategyNoName(String strategyNoName) {
        this.strategyNoName = strategyNoName;
    }

    public void setPrintColor(String printColor) {
        this.printColor = printColor;
    }

    public void setPrintColorName(String printColorName) {
        this.printColorName = printColorName;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    public void setPaperTypeName(String paperTypeName) {
        this.paperTypeName = paperTypeName;
    }

    public void setPrintType(String printType) {
        this.printType = printType;
    }

    public void setPrintTypeName(String printTypeName) {
        this.printTypeName = printTypeName;
    }

    public void setPrintPrice(String printPrice) {
        this.printPrice = printPrice;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setServiceStationName(String serviceStationName) {
        this.serviceStationName = serviceStationName;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }


}
