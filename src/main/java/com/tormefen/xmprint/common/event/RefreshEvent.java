package com.tormefen.xmprint.common.event;

/**
 * Asks the print order list to reload.
 */
public class RefreshEvent {
}
