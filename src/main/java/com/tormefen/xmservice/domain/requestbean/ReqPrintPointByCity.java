/*
 * Public fields instead of setters; latitude and longitude are strings, so callers pass the
 * position as text.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

/**
 * Print points of a city.
 */
public class ReqPrintPointByCity extends BaseRequestBean {
    public String cityId;
    public String cityName;
    public String latitude;
    public String longitude;
}
