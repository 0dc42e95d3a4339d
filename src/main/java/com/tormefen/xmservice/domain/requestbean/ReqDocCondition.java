/*
 * Holds one page's filter for the library list: the page number as text, tag code, order and
 * search key, all null until set. Only tagCode has a getter, so it is the one value callers can
 * read back.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * A page of library documents filtered by tags, order and keyword.
 */
public class ReqDocCondition extends BaseRequestBean {
    private String page;
    private String tagCode;
    private String order;
    private String key;

    public void setPage(String page) {
        this.page = page;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
