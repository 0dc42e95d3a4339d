/*
 * Request that pairs a document id with an event string; the event can be read back through its
 * getter, the document id cannot.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqFollowOrCancelDoc extends BaseRequestBean {

    private String docId;
    private String event;

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
