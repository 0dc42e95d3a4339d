package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * A page of the print history.
 */
public class ReqPrintHistory extends BaseRequestBean {
    private String page;
    private String count;

    public void setPage(String page) {
        this.page = page;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
