package com.tormefen.xmprint.common.event;

/**
 * A payment or recharge succeeded.
 */
public class PaySuccessEvent {
}
