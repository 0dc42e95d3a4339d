/*
 * Request that updates a document's details by id: service charge, status and file name. The
 * charge is set through setCopyPrice, which writes the serviceCharge field, so no setter carries
 * that field's own name. All four fields are write-only.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqModifyDocInfo extends BaseRequestBean{

    private String docId;
    private String serviceCharge;
    private String docStatus;
    private String fileName;
    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setCopyPrice(String copyPrice) {
        this.serviceCharge = copyPrice;
    }

    public void setDocStatus(String docStatus) {
        this.docStatus = docStatus;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
