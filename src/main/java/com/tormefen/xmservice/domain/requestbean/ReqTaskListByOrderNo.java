/*
 * Request body that asks for the task list of one order, identified by the number setOrderNo
 * stores.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqTaskListByOrderNo extends BaseRequestBean {
    // "orderNo": "20220221180022M0701"

    private String orderNo;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

}
