/*
 * First guide page. It inflates R.layout.new_one and makes the status bar translucent. Unlike the
 * other two pages, it does this in initParms rather than findViewLayout, so the change happens
 * before the view lookup step.
 */
package com.tormefen.xmprint.module.welcome;

import android.os.Bundle;
import android.view.View;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.utils.StatusBarUtil;
import com.tormefen.xmprint.module.base.BaseFragment;

public class OneFragment extends BaseFragment {
    @Override
    public void procressUI() {
    }


    @Override
    public void initParms(Bundle parms) {
        StatusBarUtil.transulcentstatusbar(_mActivity);

    }

    @Override
    public int getLayoutId() {
        return R.layout.new_one;
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void findViewLayout() {
        initView(getRootView());
    }

    @Override
    public void requestNetWork() {
    }

    @Override
    public void widgetOnClick(View view) {
    }

    private void initView(View rootView) {
    }
}
