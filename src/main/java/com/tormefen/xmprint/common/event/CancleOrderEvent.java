/*
 * Holds two public fields set directly by the sender; position is kept as a String.
 */
package com.tormefen.xmprint.common.event;

/**
 * An order was cancelled: its number and its row in the list.
 */
public class CancleOrderEvent {
    public String position;
    public String orderNum;
}
