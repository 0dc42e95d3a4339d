package com.tormefen.xmservice.domain.responsebean;

import java.io.Serializable;

/**
 * Base of all responses. respCode reports token, signature and scanId errors, among others.
 */
public class Message implements Serializable {
    //String 接口响应码;( 1不存在、2(token),3自定义业务错 误,4验签失败 5(该token在其它设备上登录),6 scanId错误（未注册）)
    public String respCode;
    //String 消息描述
    public String respMsg;
}
