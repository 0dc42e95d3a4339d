/*
 * Response wrapping one document, reusing DefaultDocList.docBean for its fields.
 */
package com.tormefen.xmservice.domain.responsebean;

public class DocCheckDetail extends Message{
    public DefaultDocList.docBean docBean;
}
