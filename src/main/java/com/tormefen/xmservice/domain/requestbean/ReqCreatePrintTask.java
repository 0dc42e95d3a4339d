/*
 * Serializable bean describing one print task: order and task ids, page range, copies, duplex and
 * strategy codes, printer and service station identity, document name, location, page count and
 * creation time. Every field is a String with both a getter and a setter, so numeric values such
 * as page numbers travel as text and are stored without parsing. Java serialization writes these
 * fields; if the superclass is not Serializable, its state is not written and its no-argument
 * constructor runs on reading. With no serialVersionUID declared, the serialized form's id is
 * computed from the class shape, so adding or removing fields changes it.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

import java.io.Serializable;

public class ReqCreatePrintTask extends BaseRequestBean implements Serializable{

    /**
     * Task id kept as text; ReqGoPrint holds its task id as an int, so values passed between the
     * two need converting.
     */
    private String taskId;//String
    private String orderNo;//orderNo
    /**
     * Start of the page range, stored as given; this class does not compare it with printEndPage
     * or pageCount.
     */
    private String printStartPage;//String
    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }
    private String printerName;
    public String getServiceStationName() {
        return serviceStationName;
    }

    public void setServiceStationName(String serviceStationName) {
        this.serviceStationName = serviceStationName;
    }
    private String serviceStationName;
    public String getServiceStationId() {
        return serviceStationId;
    }

    public void setServiceStationId(String serviceStationId) {
        this.serviceStationId = serviceStationId;
    }

    private String serviceStationId;
    /**
     * End of the page range, paired with printStartPage; for example start "1" and end "5" name
     * five pages, though the class itself never parses either value.
     */
    private String printEndPage;//String
    private String printerDevSn;//String
    /**
     * Number of copies as text, stored unparsed.
     */
    private String copyCount;//String
    private String duplexType;//String
    private String strategyNo;//String
    private String docName;//String
    /**
     * Longitude and latitude are strings, so their format and precision are whatever the caller
     * passes in.
     */
    private String longitude;//String
    private String latitude;//String

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getPrinterCode() {
        return printerCode;
    }

    public void setPrinterCode(String printerCode) {
        this.printerCode = printerCode;
    }

    /**
     * Printer code held separately from printerDevSn; setting one leaves the other unchanged.
     */
    private String printerCode;

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Total page count as text, independent of the start and end page fields.
     */
    private String pageCount;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Creation time as free text; this class enforces no format on it.
     */
    private String createTime;

    public String getOrderNo() {
        return orderNo;
    }

    public String getPrintStartPage() {
        return printStartPage;
    }

    public String getPrintEndPage() {
        return printEndPage;
    }

    public String getPrinterDevSn() {
        return printerDevSn;
    }

    public String getCopyCount() {
        return copyCount;
    }

    public String getDuplexType() {
        return duplexType;
    }

    public String getStrategyNo() {
        return strategyNo;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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

    public void setPrinterDevSn(String printerDevSn) {
        this.printerDevSn = printerDevSn;
    }

    public void setCopyCount(String copyCount) {
        this.copyCount = copyCount;
    }

    public void setDuplexType(String duplexType) {
        this.duplexType = duplexType;
    }

    public void setStrategyNo(String strategyNo) {
        this.strategyNo = strategyNo;
    }
}
