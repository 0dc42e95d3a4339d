/*
 * Push message with an int pageNum, order numbers and a file URL.
 */
package com.tormefen.xmservice.domain.responsebean;

public class PushFileExchangeMessage extends Message{
    public  int pageNum;
    public String orderNo;
    public String fileUrl;
    public String openOrderNo;
}
