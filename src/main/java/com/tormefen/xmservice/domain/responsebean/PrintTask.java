/*
 * Print task reply holding the order number, an int taskId, a type and an int page range.
 */
package com.tormefen.xmservice.domain.responsebean;

public class PrintTask extends Message {
    public String orderNo;
    public int taskId;
    public String type;
    public int printStartPage;
    public int printEndPage;
}
