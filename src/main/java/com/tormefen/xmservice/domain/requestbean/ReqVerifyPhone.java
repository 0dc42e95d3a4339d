/*
 * Request body carrying one mobile number, stored unchanged by setMobile.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqVerifyPhone extends BaseRequestBean {
    //手机号
    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
