/*
 * Request body carrying two WeChat identifiers, each set through its own setter.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqWXAuth extends BaseRequestBean {
    private String wxUnionId;
    private String wxOpenId;

    /**
     * The setter is named setUnionid but writes wxUnionId, so callers must use this name.
     */
    public void setUnionid(String unionid) {
        this.wxUnionId = unionid;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

}
