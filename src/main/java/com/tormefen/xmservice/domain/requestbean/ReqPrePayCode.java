/*
 * Request for a prepayment code, carrying order number, pay style, source, extra fee, subject,
 * description, client IP and invite code. All of these are write-only strings.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqPrePayCode extends BaseRequestBean{

    private String extFee;//String
    private String orderNo;//String
    private String payStyle;//String
    private String source;//String
    private String paySubject;//String
    private String payDesc;//String
    private String ip;//String
    private String inviteCode;//String


    /**
     * Pre-fills paySubject with a fixed default, so a request carries a subject even when
     * setPaySubject is never called. A later setPaySubject call replaces it, null included.
     */
    public ReqPrePayCode() {
        this.paySubject = "打印";
    }


    public void setPaySubject(String paySubject) {
        this.paySubject = paySubject;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setExtFee(String extFee) {
        this.extFee = extFee;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayStyle(String payStyle) {
        this.payStyle = payStyle;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
