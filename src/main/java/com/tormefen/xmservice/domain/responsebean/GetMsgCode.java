package com.tormefen.xmservice.domain.responsebean;

/**
 * Image captcha. Send imageKey back together with the typed code.
 */
public class GetMsgCode extends Message {
    //图形验证码对应的base64字符串	string
    public String base64Str;

    //图形验证码的唯一标识	string
    public String imageKey;
}
