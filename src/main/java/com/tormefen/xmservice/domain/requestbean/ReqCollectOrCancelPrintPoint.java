/*
 * Request naming a print point by an integer service id plus an event string; the id is 0 until it
 * is set.
 */
package com.tormefen.xmservice.domain.requestbean;

import com.tormefen.xmservice.BaseRequestBean;

public class ReqCollectOrCancelPrintPoint extends BaseRequestBean{

    private int serviceId;
    private String event;

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setEvent(String event) {
        this.event = event;
    }

}
