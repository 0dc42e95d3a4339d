/*
 * Request body for adding an uploaded file to the library: file name, storage key, URL, service
 * charge, digest and size, all public Strings. The sample comment shows the form each value takes.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqUpload2Lib extends BaseRequestBean {

    // "fileName": "sdc.jpg",
    // "ossKey": "upload/20220310/16468516601154661.jpg",
    // "serviceCharge": "0.00",
    // "Md5": "123",
    // "docSize": "123"
    public String fileName;

    public String ossKey;

    public String fileUrl;

    public String serviceCharge;

    /**
     * The field name starts with a capital M. getMd5 and setMd5 read and write this field; the
     * setter's lowercase md5 is only the argument name.
     */
    public String Md5;

    public String docSize;

    public String getDocSize() {
        return docSize;
    }

    public void setDocSize(String docSize) {
        this.docSize = docSize;
    }

    public String getMd5() {
        return Md5;
    }

    public void setMd5(String md5) {
        Md5 = md5;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setOssKey(String ossKey) {
        this.ossKey = ossKey;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

}
