/*
 * Hosts the login flow by loading LoginFragment into fl_container when parameters are set up. It
 * also provides the button toggle that the password-reset and registration fragments share.
 */
package com.tormefen.xmprint.module.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.base.BaseActivity;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity{
    @Override
    public void initParms(Bundle parms) {
        loadRootFragment(R.id.fl_container,LoginFragment.newInstance());
    }

    @Override
    public int getLayoutId() {
        return R.layout.jalrodex_main;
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets clickability and background together: enabled uses longrectangular_bg_n, disabled uses
     * icon_ben_login_un. A null button is ignored.
     */
    public static void setButtonStyele(Button view, boolean isClick) {
        if (view != null) {
            if (isClick) {
                view.setClickable(true);
                view.setBackgroundResource(R.drawable.longrectangular_bg_n);
            } else {
                view.setClickable(false);
                view.setBackgroundResource(R.drawable.icon_ben_login_un);
            }
        }
    }
}
