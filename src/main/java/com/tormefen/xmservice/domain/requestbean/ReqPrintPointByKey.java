/*
 * Public string fields hold the search keyword and the current position as text, set directly by
 * the caller.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * Print points found by a keyword.
 */
public class ReqPrintPointByKey extends BaseRequestBean {
    public String keyword;
    public String latitude;
    public String longitude;
}
