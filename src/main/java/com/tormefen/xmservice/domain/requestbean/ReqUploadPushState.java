/*
 * Request body that sends one push-status value, stored as a string through setPushStatus.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqUploadPushState extends BaseRequestBean {
    // "pushStatus": "0"
    private String pushStatus;

    public void setPushStatus(String pushStatus) {
        this.pushStatus = pushStatus;
    }

}
