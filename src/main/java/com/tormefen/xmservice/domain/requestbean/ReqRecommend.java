package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * Print recommendations.
 */
public class ReqRecommend extends BaseRequestBean {
}
