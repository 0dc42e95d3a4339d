/*
 * Request carrying a real name and an identity code, each set through its own setter and never
 * read back here.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqAuthentication extends BaseRequestBean{

    private String realName;

    private String idCode;
    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }
}
