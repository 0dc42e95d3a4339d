/*
 * Shows the splash advert through SplashView and then opens the main screen; a tap on the advert
 * opens its link in PromotionActivity instead. Both routes finish this activity, so Back from the
 * next screen does not return to the advert.
 */
package com.tormefen.xmprint.module.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseMainActivity;
import com.tormefen.xmprint.module.find.PromotionActivity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmservice.utils.TokenUtil;
import com.jkyeo.splashview.SplashView;

public class AdvertiseActivity extends BaseMainActivity{

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_advertise;
    }

    @Override
    public void findViewLayout() {
        SplashView.showSplashView(this, 3, R.drawable.welcome, new SplashView.OnSplashViewActionListener() {
            @Override
            public void onSplashImageClick(String actionUrl) {
                // An empty action URL makes the tap do nothing, and the splash keeps running until
                // it dismisses itself.
                if (!TextUtils.isEmpty(actionUrl)) {
                    if (actionUrl.contains("game/index.html#/guide")) {
                        // Guide links need a signed-in user, so without a token the tap is
                        // ignored.
                        if (!TokenUtil.hasToken(AdvertiseActivity.this)) {
                            return;
                        }
                    }

                    Bundle bundle = new Bundle();
                    if (actionUrl.contains("game/index.html#/guide")) {
                        // Appends the token and source as a query. For example, a link ending in
                        // game/index.html#/guide with token abc becomes
                        // ...#/guide?token=abc&from=app.
                        bundle.putString("promotionUrl", actionUrl + "?token=" + TokenUtil.obtainToken(AdvertiseActivity.this)+"&from=app");
                    } else {
                        bundle.putString("promotionUrl", actionUrl);
                    }
                    bundle.putString("showTitle", "活动");
                    bundle.putString("isAction", "1");
                    Intent intent = new Intent(AdvertiseActivity.this, PromotionActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                    return;
                }
            }

            @Override
            public void onSplashViewDismiss(boolean initiativeDismiss) {
                finish();
                // Sets the shared Constant.isPaySuccess flag to "success" before opening the main
                // screen, as WelcomeActivity does on its direct route there.
                Constant.isPaySuccess = "success";
                startActivity(JalroDexActivity.class);
            }
        });
    }

    @Override
    public void procressUI() {

    }

    @Override
    public void requestNetWork() {

    }

    @Override
    public void widgetOnClick(View view) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
