/*
 * Holds one String, docId, and no logic.
 */
package com.tormefen.xmservice.domain.responsebean;

/**
 * 上传到文档库获取docId
 */

public class Upload2Lib extends Message {
    public String docId;  //文档Id
}
