package com.tormefen.xmservice.domain.requestbean;

/**
 * A page of the tags I follow.
 */
public class ReqFollowTag extends ReqUniversal {
}
