/*
 * Request sent after a file upload, pairing the uploaded file's document id, order number, MD5,
 * name, URL and print type. Only printType can be read back; the other fields have setters only.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqAfterUpload extends BaseRequestBean{

    private String docId;
    private String orderNo;
    private String MD5;
    private String fileName;
    private String fileUrl;
    private String printType;
    public void setPrintType(String printType) {
        this.printType = printType;
    }

    public String getPrintType() {
        return printType;
    }

    /**
     * Explicit no-argument constructor; every field starts null.
     */
    public ReqAfterUpload() {

    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }
}
