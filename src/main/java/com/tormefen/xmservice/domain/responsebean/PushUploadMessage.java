/*
 * Holds orderNo and fileURL; note the upper-case URL, unlike fileUrl elsewhere.
 */
package com.tormefen.xmservice.domain.responsebean;

public class PushUploadMessage extends Message{
    public String orderNo;
    public String fileURL;
}
