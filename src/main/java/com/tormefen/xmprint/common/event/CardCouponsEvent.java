/*
 * Keeps a reference to the Bundle it is given, so changes made to that Bundle later show through
 * getBundle.
 */
package com.tormefen.xmprint.common.event;

import android.os.Bundle;

/**
 * The coupon picked for an order (cardName, cardUserId, cardId).
 */
public class CardCouponsEvent {
    private final Bundle bundle;

    public CardCouponsEvent(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
