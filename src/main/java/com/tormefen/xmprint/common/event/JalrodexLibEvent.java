/*
 * One boolean flag, false by default, set through setRefesh and read through isRefesh.
 */
package com.tormefen.xmprint.common.event;

/**
 * Asks the document library to reload.
 */
public class JalrodexLibEvent {
    private boolean refesh;

    public boolean isRefesh() {
        return refesh;
    }

    public void setRefesh(boolean refesh) {
        this.refesh = refesh;
    }
}
