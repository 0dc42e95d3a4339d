/*
 * Carries only the mobile number and SMS code, with no password field; both are write-only and
 * stay null until set.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * Login with a mobile number and SMS code; an unknown number is registered.
 */
public class ReqNewRegister extends BaseRequestBean {
    private String mobile;
    private String verifyCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
