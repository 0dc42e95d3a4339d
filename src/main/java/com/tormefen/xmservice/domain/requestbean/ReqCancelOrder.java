/*
 * Request to cancel an order, naming the order number and a source string; both fields are
 * write-only.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqCancelOrder extends BaseRequestBean{

    private String orderNo;
    private String source;

    public void setSource(String source) {
        this.source = source;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
