/*
 * One boolean flag, false by default, set through setRefresh and read through isRefresh.
 */
package com.tormefen.xmprint.common.event;

/**
 * Asks the profile pages to reload (after a change).
 */
public class RefreshMineEvent {
    private boolean refresh;

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
