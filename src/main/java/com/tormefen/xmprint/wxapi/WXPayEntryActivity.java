/*
 * Receives payment results from the WeChat SDK: onCreate passes the launching intent to the API,
 * which calls back onResp. onResp posts events, clears static payment flags and always finishes.
 * The activity therefore shows no layout and lives only for one callback.
 */
package com.tormefen.xmprint.wxapi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.event.PaySuccessEvent;
import com.tormefen.xmprint.common.event.PushEvent;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseMainActivity;
import com.tormefen.xmprint.module.mine.PayCheckActivity;
import com.tormefen.xmprint.module.order.ConfirmOrderActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件描述：微信支付回调
 */
public class WXPayEntryActivity extends BaseMainActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Posted for every response, before the type is checked, so listeners are told even when
        // the type is not 5.
        PushEvent pushEvent = new PushEvent();
        EventBus.getDefault().post(pushEvent);
        // Only type 5 responses update payment state. errCode 0 posts success, -2 clears the check
        // flag silently, and any other code shows a toast, clears the stored order number and
        // clears the flag.
        if (resp.getType() == 5) {
            if (resp.errCode == 0) {
                PaySuccessEvent paySuccessEvent = new PaySuccessEvent();
                EventBus.getDefault().post(paySuccessEvent);
                // PayCheckActivity is closed only when the check-pay flag was set, and the flag is
                // cleared first.
                if (!TextUtils.isEmpty(Constant.isCheckPay)) {
                    Constant.isCheckPay = "";
                    JalroDexAppiction.getInstance().finishActivity(PayCheckActivity.class);
                }
            } else if (resp.errCode == -2) {
                Constant.isCheckPay = "";
            } else {
                ToastUtil.getInstance(this).showToast("支付失败");
                ConfirmOrderActivity.orderNumber = "";
                Constant.isCheckPay = "";
            }
        }
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public int getLayoutId() {
        // No layout is used; the screen finishes as soon as onResp runs.
        return 0;
    }

    @Override
    public void findViewLayout() {
    }

    @Override
    public void procressUI() {

    }

    @Override
    public void requestNetWork() {

    }

    @Override
    public void widgetOnClick(View v) {

    }
}
