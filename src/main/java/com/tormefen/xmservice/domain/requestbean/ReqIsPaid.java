/*
 * Request about one document, identified by its id string.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqIsPaid extends BaseRequestBean{

    private String docId;

    public void setDocId(String docId) {
        this.docId = docId;
    }
}
