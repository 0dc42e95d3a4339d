/*
 * The kind is a single boolean, false by default, set through setOrderType and read through
 * isOrderType.
 */
package com.tormefen.xmprint.common.event;

/**
 * The kind of order whose printer is being chosen.
 */
public class SelectPrintEvent {
    private boolean orderType;

    public boolean isOrderType() {
        return orderType;
    }

    public void setOrderType(boolean orderType) {
        this.orderType = orderType;
    }
}
