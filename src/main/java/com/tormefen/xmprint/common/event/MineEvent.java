/*
 * One boolean flag, false by default, set through setRefesh and read through isRefesh.
 */
package com.tormefen.xmprint.common.event;

/**
 * Asks the pages showing the user to reload (after login).
 */
public class MineEvent {
    private boolean refesh;

    public boolean isRefesh() {
        return refesh;
    }

    public void setRefesh(boolean refesh) {
        this.refesh = refesh;
    }
}
