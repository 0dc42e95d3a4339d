/*
 * Request keyed by a single channel code, set through its only setter.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqCateByChannel extends BaseRequestBean{

    private String channelCode;

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }
}
