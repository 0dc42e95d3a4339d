package com.tormefen.xmprint.module;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmservice.domain.RequestURL;

/**
 * 选择服务器：sets the server address (RequestURL.baseURL) that every request is sent to, and
 * stores it in the preferences file "server" under "baseURL", where the application reads it
 * again at start. That file is kept apart because the login screen wipes the app's main file.
 */
public class ChooseNetWork extends BaseActivity implements View.OnClickListener {
    private EditText editBaseUrl;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_net_work;
    }

    @Override
    public void findViewLayout() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("选择服务器");
        editBaseUrl = (EditText) findViewById(R.id.edit_base_url);
        Button btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void procressUI() {
        editBaseUrl.setText(RequestURL.baseURL);
    }

    @Override
    public void requestNetWork() {

    }

    @Override
    public void widgetOnClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_save) {
            String url = editBaseUrl.getText().toString().trim();
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(this, "请输入服务器地址", Toast.LENGTH_SHORT).show();
                return;
            }
            RequestURL.baseURL = url;
            getSharedPreferences(JalroDexAppiction.SERVER_PREFS, Context.MODE_PRIVATE).edit()
                    .putString(JalroDexAppiction.SERVER_KEY, url).apply();
            Toast.makeText(this, "服务器地址已保存", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
