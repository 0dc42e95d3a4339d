/*
 * Request identifying content by an MD5 string rather than a document id.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqMD5Preview extends BaseRequestBean {

    private String md5;

    public void setMd5(String md5) {
        this.md5 = md5;
    }

}
