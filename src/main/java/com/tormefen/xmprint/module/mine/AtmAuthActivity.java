/*
 * Collects a real name and an ID code, checks that neither is blank, and sends them through the
 * application's xmService. A reply with respCode "1" replaces this form with WithdrawActivity, and
 * any other reply shows its respMsg. The views are bound in findViewLayout and read only when the
 * confirm view is tapped, so no state is kept between taps beyond the widgets themselves.
 */
package com.tormefen.xmprint.module.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.requestbean.ReqAuthentication;
import com.tormefen.xmservice.domain.responsebean.Message;

import okhttp3.Call;

/**
 * 实名认证: the identity form the wallet opens when the withdrawal account is not yet
 * authenticated. Sends the real name and ID code; on success the withdrawal page opens.
 */
public class AtmAuthActivity extends BaseActivity {
    protected ImageView mIvBack;
    protected TextView mTvTitle;
    protected EditText mEditRealName;
    protected EditText mEditIdCode;
    protected TextView mTvAuthOk;

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_atm_auth;
    }

    @Override
    public void findViewLayout() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEditRealName = (EditText) findViewById(R.id.edit_real_name);
        mEditIdCode = (EditText) findViewById(R.id.edit_id_code);
        mTvAuthOk = (TextView) findViewById(R.id.tv_auth_ok);
        mTvAuthOk.setOnClickListener(this);
    }

    @Override
    public void procressUI() {
        mTvTitle.setText("实名认证");
    }

    @Override
    public void requestNetWork() {
    }

    @Override
    public void widgetOnClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_auth_ok) {
            authentication();
        }
    }

    private void authentication() {
        // Both values are trimmed before the checks, so input of only spaces counts as empty and
        // is never sent.
        String realName = mEditRealName.getText().toString().trim();
        String idCode = mEditIdCode.getText().toString().trim();
        // The name is checked first; when both fields are empty only the name prompt shows and no
        // request is built.
        if (TextUtils.isEmpty(realName)) {
            Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(idCode)) {
            Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
            return;
        }
        ReqAuthentication reqAuthentication = new ReqAuthentication();
        reqAuthentication.setRealName(realName);
        reqAuthentication.setIdCode(idCode);
        // The callback gets this activity as its context. onError is empty, so a failed call
        // leaves the form as it was and the user can tap again.
        JalroDexAppiction.getInstance().xmService.execAuthentication(reqAuthentication, new CommonCallback<Message>(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(Message response, int id) {
                // A null reply is dropped without any message.
                if (response == null) return;
                if ("1".equals(response.respCode)) {
                    Toast.makeText(AtmAuthActivity.this, "认证成功", Toast.LENGTH_SHORT).show();
                    // The withdrawal page is started before finish, so this form leaves the back
                    // stack once authentication has passed.
                    startActivity(WithdrawActivity.class);
                    finish();
                } else {
                    Toast.makeText(AtmAuthActivity.this, response.respMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
