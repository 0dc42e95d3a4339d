/*
 * Response holding a URL, its charset, a request-parameter string and a request-service string,
 * all as text.
 */
package com.tormefen.xmservice.domain.responsebean;

public class CmbBean extends Message{

    public String url;

    public String charset;//接口编码格式

    public String requestParam;//请求参数

    public String requestValue;//请求服务
}
