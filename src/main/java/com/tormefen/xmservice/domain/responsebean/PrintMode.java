/*
 * Response with a single String field, printerMode, besides Message.
 */
package com.tormefen.xmservice.domain.responsebean;

/**
 * 打印机类型
 */

public class PrintMode extends Message{

    public String printerMode;
}
