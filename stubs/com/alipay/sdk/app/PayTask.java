/* Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). No Alipay here: a payment answers
 * "not paid, user cancelled" (resultStatus 6001, memo, empty result), unless a test set the next
 * result with setNextResult. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextStatus, nextMemo, nextResult;

    /** Stand-in test hook: the answer of the next payV2 call (e.g. "9000", "", "{...}"); used once. */
    public static synchronized void setNextResult(String resultStatus, String memo, String result) {
        nextStatus = resultStatus;
        nextMemo = memo;
        nextResult = result;
    }

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo and isShowPayLoading are ignored here; Alipay's payV2 sends the order to Alipay
     * and blocks until the user finishes paying.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> r = new HashMap<>();
        synchronized (PayTask.class) {
            r.put("resultStatus", nextStatus != null ? nextStatus : "6001");
            r.put("memo", nextStatus != null ? nextMemo : "用户取消");
            r.put("result", nextStatus != null ? nextResult : "");
            nextStatus = nextMemo = nextResult = null;
        }
        return r;
    }
}
