/*
 * Starts the order flow. initParms loads OrderInfoFragment as the root fragment into fl_container
 * of the jalrodex_main layout, and the other lifecycle hooks do nothing.
 */
package com.tormefen.xmprint.module.print;

import android.os.Bundle;
import android.view.View;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.base.BaseActivity;

/**
 * 描述：订单流程开始页
 */
public class TaskRootActivity extends BaseActivity {

    @Override
    public void initParms(Bundle parms) {
        loadRootFragment(R.id.fl_container, OrderInfoFragment.newInstance(null));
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
    public void widgetOnClick(View view) {

    }
}
