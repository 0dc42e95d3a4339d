/*
 * Identifies the followed user by concernedUserId and pages the results; all three values are text
 * and stay null until their setters run.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * A page of the documents of a followed user.
 */
public class ReqFollowUserDoc extends BaseRequestBean {
    private String concernedUserId;
    private String page;
    private String count;

    public void setConcernedUserId(String concernedUserId) {
        this.concernedUserId = concernedUserId;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
