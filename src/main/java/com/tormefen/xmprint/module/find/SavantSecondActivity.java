/*
 * Shows the activity_savant_second layout and nothing more: it takes no parameters, binds no
 * views, makes no requests and handles no clicks, since each BaseActivity hook is left empty.
 */
package com.tormefen.xmprint.module.find;

import android.os.Bundle;
import android.view.View;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.base.BaseActivity;

public class SavantSecondActivity extends BaseActivity {


    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_savant_second;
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
