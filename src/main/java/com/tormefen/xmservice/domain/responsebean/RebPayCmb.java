/*
 * Payment reply holding only a String url.
 */
package com.tormefen.xmservice.domain.responsebean;

/**
 * 招行支付
 */

public class RebPayCmb  extends Message{
    public String url;
}
