/*
 * Request that pairs a tag code with an event string chosen by the caller; both are write-only.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqFollowOrCancelTag extends BaseRequestBean{

    private String tagCode;
    private String event;

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
