package com.tormefen.xmservice.domain.requestbean;

/**
 * A page of all documents.
 */
public class ReqAllDoc extends ReqUniversal {
}
