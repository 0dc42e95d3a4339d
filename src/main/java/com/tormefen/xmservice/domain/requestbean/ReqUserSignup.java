/*
 * Write-only holder for a sign-up request: the phone number, the SMS verification code and the
 * password are stored as strings by their setters, and nothing here validates or reads them.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * Registration with phone, SMS code and password.
 */
public class ReqUserSignup extends BaseRequestBean {
    private String mobile;
    private String verifyCode;
    private String password;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
