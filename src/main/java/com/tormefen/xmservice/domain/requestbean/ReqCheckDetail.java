/*
 * Request identifying one document by its id string, write-only.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqCheckDetail extends BaseRequestBean{

    private String docId;

    public void setDocId(String docId) {
        this.docId = docId;
    }
}
