/*
 * Each pay call starts its own thread for the blocking SDK call, then hands the result map to the
 * main-looper handler. The handler reads the callback only when the result arrives, so a callback
 * that is null or never set by then means the result is dropped.
 */
package com.jalrodex.thridlibrary.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付: hands the order string signed by the server to Alipay's PayTask on a background
 * thread (the SDK call blocks) and reports the result's status code ("9000" paid, "6001"
 * cancelled, ...) to the callback on the main thread.
 */
public class AlipayMain {

    private IAlipayCallBack iAlipayCallBack;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == AlipayConstant.SDK_PAY_FLAG && iAlipayCallBack != null) {
                @SuppressWarnings("unchecked")
                Map<String, String> result = (Map<String, String>) msg.obj;
                // A map without that key passes null to the callback.
                iAlipayCallBack.payResultStatus(result.get("resultStatus"));
            }
        }
    };

    public static AlipayMain newInstance() {
        return new AlipayMain();
    }

    public void setIAliapyCallBack(IAlipayCallBack iAlipayCallBack) {
        this.iAlipayCallBack = iAlipayCallBack;
    }

    public void pay(final String orderInfo, final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 returns only when the payment flow ends, so it must stay off the main
                // thread.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                mHandler.obtainMessage(AlipayConstant.SDK_PAY_FLAG, result).sendToTarget();
            }
        }).start();
    }
}
