/*
 * Shows a static screen from the activity_computer layout; it reads no parameters and makes no
 * network request, and its only behaviour is setting the title and closing on the back icon.
 */
package com.tormefen.xmprint.module.uoloadfile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.base.BaseActivity;

/**
 * 从电脑上传文档: the instructions for uploading from a computer, with a back button.
 */
public class ComputerActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_computer;
    }

    @Override
    public void findViewLayout() {
        ((TextView) findViewById(R.id.tv_title)).setText("从电脑上传");
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void procressUI() {
    }

    @Override
    public void requestNetWork() {
    }

    @Override
    public void widgetOnClick(View v) {
        // Clicks arrive through widgetOnClick, not onClick; only the back icon is registered, so
        // any other id is ignored.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
