/*
 * Request that names one message by its id string, set through the only setter.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqNewsMessage extends BaseRequestBean{

    private String messageId;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
