/*
 * Carries the mobile number, the code received by SMS and the new password in one request; all
 * three are write-only through setters and stay null until set.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * Password reset by SMS code.
 */
public class ReqForgetPassword extends BaseRequestBean {
    private String mobile;
    private String verifyCode;
    private String newPassword;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
