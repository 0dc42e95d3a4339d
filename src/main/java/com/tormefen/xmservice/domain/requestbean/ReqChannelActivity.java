/*
 * Sends a channel code with the inherited token; the field is write-only here and is set through
 * its setter.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * The activities of a channel.
 */
public class ReqChannelActivity extends BaseRequestBean {
    private String channelCode;

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }
}
