/*
 * All five values are optional strings set through setters, and none has a getter. A field a
 * caller skips stays null in the bean, so each call fills only the fields it needs.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * Mobile number with its verification code or signed timestamp, for the SMS and phone-binding calls.
 */
public class ReqPhone extends BaseRequestBean {
    private String mobile;
    private String verifyCode;
    /**
     * timestamp and sign are supplied by the caller; no signing happens in this bean.
     */
    private String timestamp;
    private String sign;
    private String type;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setType(String type) {
        this.type = type;
    }
}
