/*
 * Write-only holder for a profile change: avatar URL, user name, gender, invite code and
 * description are each stored as a string by their setter. Gender is a string too, so its coding
 * is left to the caller. No method here reads a value back or checks one.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * Profile changes: avatar, name, gender, bio and invite code.
 */
public class ReqUserInfo extends BaseRequestBean {
    private String headUrl;
    private String userName;
    private String gender;
    private String inviteCode;
    private String userDesc;

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }
}
