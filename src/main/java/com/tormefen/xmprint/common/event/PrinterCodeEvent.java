/*
 * The chosen printPoint entry sits in a public field, null until the sender sets it.
 */
package com.tormefen.xmprint.common.event;

import com.tormefen.xmservice.domain.responsebean.PrintPotintList;

/**
 * The printer chosen for an order.
 */
public class PrinterCodeEvent {
    public PrintPotintList.printPoint printCode;
}
