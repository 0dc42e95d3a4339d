/*
 * Upload reply with callbackUrl, orderNo and token as plain Strings.
 */
package com.tormefen.xmservice.domain.responsebean;

/**
 * 上传生成orderNo
 * */
public class UploadOrder extends Message {

    public String callbackUrl;
    public String orderNo;
    public String token;
}
