/*
 * The code text in a public field, null until set.
 */
package com.tormefen.xmprint.common.event;

/**
 * A code read by the QR scanner or typed in.
 */
public class ScanResult {
    public String result;
}
