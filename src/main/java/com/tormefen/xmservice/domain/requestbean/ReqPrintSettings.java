/*
 * Request body with no fields of its own, so it sends only what BaseRequestBean provides.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqPrintSettings extends BaseRequestBean {
}
