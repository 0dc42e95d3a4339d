/*
 * Write-only holder for a share-text request: the setters store the share type and its parameters
 * as strings, and no method here reads them back.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * Asks for the share texts of a type with its parameters.
 */
public class ReqShareInfo extends BaseRequestBean {
    private String type;
    private String params;

    public void setType(String type) {
        this.type = type;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
