package com.tormefen.xmservice.domain.requestbean;

/**
 * A page of the documents I collected.
 */
public class ReqCheckFollowDoc extends ReqUniversal {
}
