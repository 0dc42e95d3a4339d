/*
 * Carries the feedback text and a contact email, both as given, plus the inherited token.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * User feedback.
 */
public class ReqFeedback extends BaseRequestBean {
    private String content;
    private String email;

    public void setContent(String content) {
        this.content = content;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
