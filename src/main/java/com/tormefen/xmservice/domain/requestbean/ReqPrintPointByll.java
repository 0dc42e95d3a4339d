/*
 * Only the position, as two public strings, plus the inherited token.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * Print points near a latitude and longitude.
 */
public class ReqPrintPointByll extends BaseRequestBean {
    public String latitude;
    public String longitude;
}
