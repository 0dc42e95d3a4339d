package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * The print points I collected.
 */
public class ReqCollectPrintPoint extends BaseRequestBean {
}
