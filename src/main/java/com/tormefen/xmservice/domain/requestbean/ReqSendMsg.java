package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * Sends a verification code to a phone number or an email address.
 */
public class ReqSendMsg extends BaseRequestBean {
    public String type; //	类型	string	【必填】0 手机， 1 邮箱

    /**
     * Whether this holds a phone number or an email address depends on type.
     */
    public String mobile; //	手机号或邮箱	string	【必填】看类型
    //	图形验证码的唯一标识	string	【注册，修改密码、提现必填】登录为找回密码时不需要填写
    public String imageKey;
    //图形验证码的code	string	【注册，修改密码、提现必填】登录为找回密码时不需要填写
    public String code;
}
