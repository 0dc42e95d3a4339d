/*
 * Push reply holding one String, pushStatus.
 */
package com.tormefen.xmservice.domain.responsebean;

public class PushState extends Message {
    public  String pushStatus;
}
