/*
 * Request that names one document to delete by its id string.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqDeleteDoc extends BaseRequestBean{

    private String docId;

    public void setDocId(String docId) {
        this.docId = docId;
    }
}
