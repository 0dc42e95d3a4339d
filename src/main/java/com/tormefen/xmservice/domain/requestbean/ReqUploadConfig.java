/*
 * Request body for upload configuration, carrying a scan serial, a file name and a name field
 * beside a source tag. orderFrom has no setter, so every instance keeps its initial value.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqUploadConfig extends BaseRequestBean {
    //orderFrom	【必填】	Android文库	string	配置上传文件的来源 Android文库
    private String orderFrom="Android文库";

    private String scanOrderNo;
    private String fileName;
    private String hzName;

    public void setScanOrderNo(String scanOrderNo) {
        this.scanOrderNo = scanOrderNo;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public void setHzName(String hzName) {
        this.hzName = hzName;
    }
}
