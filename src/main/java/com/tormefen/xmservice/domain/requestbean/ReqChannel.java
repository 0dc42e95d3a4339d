/*
 * Carries only a channel code, set through its one setter; nothing reads it back here.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqChannel extends BaseRequestBean{

    private String channelCode;

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }
}
