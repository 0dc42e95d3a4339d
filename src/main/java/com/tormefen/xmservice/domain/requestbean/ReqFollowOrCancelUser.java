/*
 * Request that pairs a concernedUserId with an event string, both set through setters and never
 * read back here.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqFollowOrCancelUser extends BaseRequestBean{

    private String concernedUserId;
    private String event;
    public void setConcernedUserId(String concernedUserId) {
        this.concernedUserId = concernedUserId;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
