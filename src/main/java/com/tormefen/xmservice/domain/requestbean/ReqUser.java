/*
 * Write-only holder for a password login: the setters store the login name and the password as
 * plain strings, and nothing in this class reads them back.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * Password login.
 */
public class ReqUser extends BaseRequestBean {
    private String loginName;
    private String password;

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
