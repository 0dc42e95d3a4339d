package com.tormefen.xmprint.common.view;

/**
 * Told when a countdown of TimerToolsButton ends.
 */
public interface ITimerTools {
    void setResult(boolean isFinish);
}
