/*
 * Request pairing a document id with an event string, both write-only, in the same shape as the
 * document follow request.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqMarkOrCancelDoc extends BaseRequestBean{

    private String docId;
    private String event;

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
