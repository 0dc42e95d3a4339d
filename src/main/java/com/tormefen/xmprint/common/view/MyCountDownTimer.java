package com.tormefen.xmprint.common.view;

import android.os.CountDownTimer;

/**
 * A countdown that ticks every interval until the time is up.
 */
public abstract class MyCountDownTimer extends CountDownTimer {

    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
