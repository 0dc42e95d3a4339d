package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * The users I follow.
 */
public class ReqFollowUserList extends BaseRequestBean {
}
