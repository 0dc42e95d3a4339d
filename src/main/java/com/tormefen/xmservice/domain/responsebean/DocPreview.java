/*
 * Response that wraps a single DefaultDocList.docBean, which includes the document's preview list.
 */
package com.tormefen.xmservice.domain.responsebean;

public class DocPreview extends Message{
    public DefaultDocList.docBean docBean;
}
