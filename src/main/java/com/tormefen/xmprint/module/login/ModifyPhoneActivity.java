/*
 * First step of changing the phone number: the user must re-enter the phone number already saved
 * in preferences. initParms loads that saved value into phone. On the register click,
 * widgetOnClick compares the trimmed input with it and only opens ModifyPhoneCodeActivity on an
 * exact match, passing the number under the "phone" key.
 */
package com.tormefen.xmprint.module.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.utils.SharedPreferencesUtil;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseActivity;

/**
 * 修改手机号
 *
 */
public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected EditText editTelphone;
    protected Button btnRegister;
    private String phone="";
    protected LinearLayout activityModifyPhone;

    @Override
    public void initParms(Bundle parms) {
        // Reads the currently stored number from the shared preferences file named by
        // Constant.spJalroDexXmlName; the click handler compares against this value.
        phone= SharedPreferencesUtil.getStringValue(this, Constant.spJalroDexXmlName, Constant.spPhone);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_phone;
    }

    @Override
    public void findViewLayout() {
        initView();
    }

    @Override
    public void procressUI() {
        tvTitle.setText("修改手机号");
        LoginActivity.setButtonStyele(btnRegister, true);
    }

    @Override
    public void requestNetWork() {

    }

    @Override
    public void widgetOnClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_register) {
            // The input is trimmed before comparing, so " 123 " matches a stored "123". Any other
            // difference shows a re-enter toast and stays on this screen.
            if(editTelphone.getText().toString().trim().equals(phone)){
                Bundle bundle=new Bundle();
                bundle.putString("phone",editTelphone.getText().toString().trim());
                startActivity(ModifyPhoneCodeActivity.class,bundle);
            }else {
                Toast.makeText(this, "请重新输入您的手机号", Toast.LENGTH_SHORT).show();
            }

        }
    }


    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        editTelphone = (EditText) findViewById(R.id.edit_telphone);
        btnRegister = (Button) findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);
        activityModifyPhone = (LinearLayout) findViewById(R.id.activity_modify_phone);
    }
}
