/*
 * Fields are public and set directly; the position travels as text next to the id list, for
 * example ids "3,7,12".
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * Print points by their ids.
 */
public class ReqPrintPointByIdList extends BaseRequestBean {
    /** Station ids, comma-separated. */
    public String ids;
    public String latitude;
    public String longitude;
}
