/*
 * Request for a document preview, identified by a single document id.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqDocPreview extends BaseRequestBean{

    private String docId;

    public void setDocId(String docId) {
        this.docId = docId;
    }
}
