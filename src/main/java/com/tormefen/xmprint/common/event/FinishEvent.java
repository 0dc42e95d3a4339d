/*
 * One flag, false unless setFinish(true) is called, which receivers read through isFinish.
 */
package com.tormefen.xmprint.common.event;

/**
 * Asks the settings screen to close (after a password change).
 */
public class FinishEvent {
    private boolean finish;

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }
}
