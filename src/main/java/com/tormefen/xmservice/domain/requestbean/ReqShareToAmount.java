/*
 * Request body carrying one amount as a public String, with no parsing here.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqShareToAmount extends BaseRequestBean {
    //金额	【必填】
    public String amount;
}
