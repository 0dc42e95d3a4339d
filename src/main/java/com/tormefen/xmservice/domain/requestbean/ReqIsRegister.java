/*
 * Holds one identifier: the value passed to setOpenId is stored in the unionId field.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqIsRegister extends BaseRequestBean{

    private String unionId;

    public void setOpenId(String openId) {
        this.unionId = openId;
    }
}
