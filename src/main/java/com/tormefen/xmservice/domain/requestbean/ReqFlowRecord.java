/*
 * Selects journal records by type with paging; type, page and count are all strings, such as "2"
 * and "10", and stay null until set.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * A page of the journal records of the given types.
 */
public class ReqFlowRecord extends BaseRequestBean {
    private String type;
    private String page;
    private String count;

    public void setType(String type) {
        this.type = type;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
