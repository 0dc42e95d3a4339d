/*
 * Shows the screen for uploading from mail. Its only behaviour is a back icon that closes it,
 * while the parameter, processing, network and click hooks inherited from BaseActivity are left
 * empty.
 */
package com.tormefen.xmprint.module.uoloadfile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.base.BaseActivity;

/**
 * 从邮箱上传文档
 */

public class MailActivity extends BaseActivity {


    private TextView tv_title;
    private ImageView iv_back;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mail;
    }

    @Override
    public void findViewLayout() {
        tv_title = (TextView)findViewById(R.id.tv_title);
        // The title is set in code right after lookup, so any title given in the layout is
        // replaced.
        tv_title.setText("从邮箱上传");

        iv_back = (ImageView)findViewById(R.id.iv_back);
        // Tapping back ends the activity without setting a result, returning to whichever screen
        // started it.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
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
    public void widgetOnClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
