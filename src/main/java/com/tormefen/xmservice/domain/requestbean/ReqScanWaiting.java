/*
 * Request body with a single free-form type string; the class puts no limits on its values.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqScanWaiting extends BaseRequestBean {
    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
