package com.tormefen.xmservice.domain.responsebean;

/**
 * 转余额
 */
public class RepShareToAmpunt extends Message {
}
