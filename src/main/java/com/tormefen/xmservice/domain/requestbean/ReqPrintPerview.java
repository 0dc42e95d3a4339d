/*
 * Request body for a print preview, identified only by the order number that setOrderNo stores.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqPrintPerview extends BaseRequestBean {

    //  "orderNo": "20220310180323M0101"
    private String orderNo;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

}
