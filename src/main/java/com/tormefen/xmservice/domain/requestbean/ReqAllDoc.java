package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * A page of all documents.
 */
public class ReqAllDoc extends BaseRequestBean {
    private String page;
    private String count;

    public void setPage(String page) {
        this.page = page;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
