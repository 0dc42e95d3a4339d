/*
 * Orders and pages my published documents; order, page and count are all strings set by the caller
 * and never read back here.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * A page of my published documents.
 */
public class ReqMyLibDoc extends BaseRequestBean {
    private String order;
    private String page;
    private String count;

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
