/*
 * Wraps one public field that callers assign directly, with no accessors.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqCMB extends BaseRequestBean {
	/**
	 * app请求报文：json格式
	 */
	public String jsonRequestData;
}
