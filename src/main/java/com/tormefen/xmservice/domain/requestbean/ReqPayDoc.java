/*
 * Payment request with four public fields that callers assign directly, without accessors.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqPayDoc extends BaseRequestBean{

    public String docId;
    public String payStyle;
    public String source;
    public String openId;
}
