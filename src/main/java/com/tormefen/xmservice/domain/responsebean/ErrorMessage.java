/*
 * Error pair with no setters. getErrCode and getErrMsg return errorCode and errorMsg despite their
 * shorter names, and the class does not extend Message.
 */
package com.tormefen.xmservice.domain.responsebean;

public class ErrorMessage {
    private String errorCode;
    private String errorMsg;

    public String getErrCode() {
        return errorCode;
    }

    public String getErrMsg() {
        return errorMsg;
    }
}
