package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * The print points I printed at.
 */
public class ReqHistoryPrintPoint extends BaseRequestBean {
}
