/*
 * Request carrying a new mobile number and its verification code. Unlike most requests here, both
 * fields have getters, so callers can read the values back after setting them.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqModifyPhone extends BaseRequestBean{

    private String newMobile;
    private String newVerifyCode;

    public void setNewMobile(String newMobile) {
        this.newMobile = newMobile;
    }

    public void setNewVerifyCode(String newVerifyCode) {
        this.newVerifyCode = newVerifyCode;
    }

    public String getNewVerifyCode() {
        return newVerifyCode;
    }

    public String getNewMobile() {
        return newMobile;
    }
}
