/*
 * Request body reporting the app's version code and channel id. Both are set only through their
 * setters, and numbers travel as text.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqVersionInfo extends BaseRequestBean {
    // "versionCode": "10",
    // "channelId": "5",

    private String versionCode;
    private String channelId;

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

}
