/*
 * Response that adds only the String newestPatch to Message.
 */
package com.tormefen.xmservice.domain.responsebean;

public class Patch extends Message{
    public String newestPatch;

}
