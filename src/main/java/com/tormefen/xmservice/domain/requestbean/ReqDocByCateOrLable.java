/*
 * Carries the search filters as strings, all null until set. Only order and fileType can be read
 * back. page and count are text, so callers pass numbers such as "1" and "20".
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * A page of library documents found by category, label, keyword, file type and order.
 */
public class ReqDocByCateOrLable extends BaseRequestBean {
    private String cateCodes;
    private String page;
    private String count;
    private String order;
    private String keyword;
    private String fileType;
    private String labelCodes;

    public void setCateCodes(String cateCodes) {
        this.cateCodes = cateCodes;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * order and fileType can be read back, so a caller can check the current filter before
     * changing it.
     */
    public String getOrder() {
        return order;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileType() {
        return fileType;
    }

    public void setLabelCodes(String labelCodes) {
        this.labelCodes = labelCodes;
    }
}
