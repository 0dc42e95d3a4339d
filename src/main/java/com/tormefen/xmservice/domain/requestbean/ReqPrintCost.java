/*
 * Request body for a print-cost query: it carries the printer and shop, the order, the page range,
 * copies, coupon and service charge, and the chosen print options, most of them as a code field
 * paired with a display-name field. Every field is a private String filled by its own setter.
 * Nothing here reads the fields back, parses numbers or checks that the start page comes before
 * the end page.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqPrintCost extends BaseRequestBean {
    //打印机编号
    private String printerDevSn;

    //店铺编号
    private String serviceStationId;

    // "打印订单号"
    private String orderNo;

    // "打印起始页"
    private String printStartPage;

    // "打印终止页"
    private String printEndPage;

    // "打印份数"
    private String copyCount;

    // "优惠券id"
    private String couponsId;

    // "预打印总页数"
    private String totalCount;

    // "优惠券用户关联id"
    private String couponsUserId;

    // "服务费"
    private String serviceCharge;

    /**
     * Duplex code, set on its own apart from duplexTypeName below. The class keeps no link between
     * a code and its label, so a caller that changes one must change the other.
     */
    private String duplexType;

    // "双面打印类型"
    private String duplexTypeName;

    /**
     * Pricing strategy code, paired with strategyNoName in the same way as the other code and
     * label fields.
     */
    private String strategyNo;

    /**
     * Display label for strategyNo, stored exactly as given.
     */
    private String strategyNoName;

    // "打印颜色"
    private String printColor;

    // "打印颜色描述"
    private String printColorName;

    // "纸张类型"
    private String paperType;

    // "纸张类型描述"
    private String paperTypeName;

    // "打印模式"
    private String printType;

    // "打印模式描述"
    private String printTypeName;

    // "打印价格类型"
    private String printPrice;

    /**
     * Each setter below overwrites one field with its argument as-is, including null or an empty
     * string. A later call replaces the earlier value.
     */
    public void setPrinterDevSn(String printerDevSn) {
        this.printerDevSn = printerDevSn;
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
    /**
     * Copy count and the page fields are kept as text. Nothing here converts or bounds them, so
     * "0" or a negative value is stored unchanged.
     */
    public void setCopyCount(String copyCount) {
        this.copyCount= copyCount;
    }
    public void setCouponsId(String couponsId) {
        this.couponsId = couponsId;
    }
    public void setTotalCount(String totalCount) {
        this.totalCount= totalCount;
    }
    public void setCouponsUserId(String couponsUserId) {
        this.couponsUserId = couponsUserId;
    }
    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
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

}
