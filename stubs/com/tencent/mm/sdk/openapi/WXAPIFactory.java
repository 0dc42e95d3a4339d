/* Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi). No WeChat app here:
 * the API reports none unless a test calls setInstalledApp. With an app handed in, a PayReq is
 * answered as WeChat does, by starting <package>.wxapi.WXPayEntryActivity with the pay result
 * (errCode 0 when the test said paid, else -2 = cancelled), which handleIntent turns into a PayResp. */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String COMMAND = "_wxapi_command_type", ERR_CODE = "_wxapi_baseresp_errcode",
            PREPAY_ID = "_wxapi_payresp_prepayid", EXT_DATA = "_wxapi_payresp_extdata";
    private static boolean installed, paid;

    /** Stand-in test hook: whether a WeChat app (pay-capable API level) is installed, and whether
     *  it answers a pay request as paid (errCode 0) or cancelled (-2). */
    public static void setInstalledApp(boolean installedApp, boolean paysRequests) {
        installed = installedApp;
        paid = paysRequests;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    /**
     * checkSignature is ignored here; the SDK uses it to check the WeChat app's signing
     * certificate before talking to it.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return installed;
            }

            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return installed;
            }

            @Override
            public int getWXAppSupportAPI() {
                return installed ? 0x22000001 : 0;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Only a PayReq gets an answer; any other request returns false, while the SDK
                // hands every request type on to WeChat.
                if (!installed || !(req instanceof PayReq)) {
                    return false;
                }
                final Intent result = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(COMMAND, req.getType()).putExtra(ERR_CODE, paid ? 0 : -2)
                        .putExtra(PREPAY_ID, ((PayReq) req).prepayId).putExtra(EXT_DATA, ((PayReq) req).extData);
                if (!(context instanceof Activity)) {
                    result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        context.startActivity(result);
                    }
                });
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Only pay results reach the handler; the SDK also turns other responses, such as
                // sign-in, into their own response types.
                if (intent == null || intent.getIntExtra(COMMAND, 0) != 5) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, -2);
                resp.prepayId = intent.getStringExtra(PREPAY_ID);
                resp.extData = intent.getStringExtra(EXT_DATA);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
