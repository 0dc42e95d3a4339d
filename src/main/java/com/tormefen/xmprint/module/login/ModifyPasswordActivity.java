/*
 * Lets a signed-in user change their password by entering the old and new values, then resets the
 * session and sends them back to login. findViewLayout binds the views, and it must run before
 * procressUI, which attaches listeners to those views. Text watchers copy each field's trimmed
 * text into oldPassword and newPassword and toggle the complete button. On click, widgetOnClick
 * checks the new password. It then calls forgetPasswordRequest, which sends both cached values
 * through MD5Util.MD5. A success response clears the saved preferences and the token, posts a
 * FinishEvent, and opens LoginActivity.
 */
package com.tormefen.xmprint.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.event.FinishEvent;
import com.tormefen.xmprint.common.utils.JudgeNumberLegal;
import com.tormefen.xmprint.common.utils.MD5Util;
import com.tormefen.xmprint.common.utils.SharedPreferencesUtil;
import com.tormefen.xmprint.common.view.ITimerTools;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.requestbean.ReqPasswd;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.tormefen.xmservice.utils.TokenUtil;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改密码界面
 *
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener,ITimerTools {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected TextView tvLeftBtn;
    protected ImageView ivClose;
    protected  RelativeLayout llTitle;

    private  String phone="";
    protected TextView tvInfo;
    protected EditText editNewPassword;
    protected  EditText editOldPassword;

    protected Button btnComplete;
    private String newPassword="";
    private  String oldPassword="";

    /**
     * Each checkbox toggles between plain and masked display for one password field: cbEyeForget
     * controls the new password field and cbEyeOld the old one.
     */
    private CheckBox cbEyeForget,cbEyeOld;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initParms(Bundle parms) {

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void findViewLayout() {
        initView();
    }

    @Override
    public void procressUI() {
        tvTitle.setText("修改密码");
        // The button starts disabled and is only enabled by the text watchers below once a field
        // holds an accepted length.
        LoginActivity.setButtonStyele(btnComplete,false);

        editOldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is cached here, and forgetPasswordRequest reads this cache
                // rather than the EditText. The check accepts 6 to 20 characters: "abc12" (5)
                // keeps the button off and "abc123" (6) turns it on. Surrounding spaces do not
                // count, so " abc12 " still trims to 5.
                oldPassword =  s.toString().trim();
                if(oldPassword.length()>5&&oldPassword.length()<21){
                    LoginActivity.setButtonStyele(btnComplete,true);
                }else{
                    LoginActivity.setButtonStyele(btnComplete,false);
                }

            }
        });
        editNewPassword .addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher and the old-password watcher set the same button, so its state
                // follows whichever field was edited last.
                newPassword=  s.toString().trim();
                if(newPassword.length()>5&&newPassword.length()<21){
                    LoginActivity.setButtonStyele(btnComplete,true);
                }else{
                    LoginActivity.setButtonStyele(btnComplete,false);
                }

            }
        });
        cbEyeForget.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    // Checked shows the characters through HideReturnsTransformationMethod, and
                    // unchecked masks them again with PasswordTransformationMethod.
                    editNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    editNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        cbEyeOld.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    editOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    editOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @Override
    public void requestNetWork() {

    }

    @Override
    public void widgetOnClick(View v) {
        if(v.getId()==R.id.btn_complete){
            // This re-checks the length on the live text with the same 6–20 range as the watchers.
            // It then also requires JudgeNumberLegal.isSecretNum to accept the text before
            // anything is sent. Either failure shows the same format-error toast.
            if(editNewPassword.getText().toString().trim().length()>=6&&editNewPassword.getText().toString().trim().length()<=20){
                if(JudgeNumberLegal.isSecretNum(editNewPassword.getText().toString().trim())){
                    forgetPasswordRequest();
                }else{
                    Toast.makeText(this,"密码格式错误",Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(this,"密码格式错误",Toast.LENGTH_SHORT).show();
            }

        }else if(v.getId()==R.id.iv_back){
            finish();
        }
    }

    private void initView() {

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvLeftBtn = (TextView) findViewById(R.id.tv_left_btn);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        llTitle = (RelativeLayout) findViewById(R.id.ll_title);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        editNewPassword = (EditText) findViewById(R.id.edit_new_password);
        editOldPassword= (EditText) findViewById(R.id.edit_old_password);
        btnComplete = (Button) findViewById(R.id.btn_complete);
        cbEyeForget=(CheckBox)findViewById(R.id.cb_eye_forget);
        cbEyeOld=(CheckBox)findViewById(R.id.cb_eye_old);
        btnComplete.setOnClickListener(this);
    }



    @Override
    public void setResult(boolean b) {

    }

    private void forgetPasswordRequest(){
        ReqPasswd reqForgetPwReq = new ReqPasswd();
        // Both values come from the fields cached by the text watchers, so they are already
        // trimmed.
        reqForgetPwReq.setNewPassword(MD5Util.MD5(newPassword));
        reqForgetPwReq.setOldPassword(MD5Util.MD5(oldPassword));
        JalroDexAppiction.getInstance().xmService.execModifyPassWd(reqForgetPwReq, new CommonCallback<Message>(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(Message response, int id) {
                if(response!=null){
                    String respCode=response .respCode;
                    // Only a respCode of "1" counts as success; any other code shows the server's
                    // respMsg instead.
                    if("1".equals(respCode)){
                        // Clearing the shared preferences file and the token before opening
                        // LoginActivity means the user must sign in again with the new password.
                        SharedPreferencesUtil.clear(ModifyPasswordActivity.this,Constant.spJalroDexXmlName);
                        TokenUtil.clearToken(ModifyPasswordActivity.this);

						// A FinishEvent with finish set to true is posted on the default EventBus,
						// so any subscriber can react to the password change.
						FinishEvent finishEvent = new FinishEvent();
						finishEvent.setFinish(true);
						EventBus.getDefault().post(finishEvent);

                        Toast.makeText(ModifyPasswordActivity.this,"修改密码成功",Toast.LENGTH_SHORT).show();
                        // JalroDexFragment.index is reset to 0 and JalroDexAppiction.printPoint to
                        // null, so these shared statics carry nothing over into the next session.
                        JalroDexFragment.index = 0;
                        Intent intent=new Intent(ModifyPasswordActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                        JalroDexAppiction.printPoint = null;
                    }else{
                        Toast.makeText(ModifyPasswordActivity.this,response.respMsg,Toast.LENGTH_SHORT).show();
                    }
                }

            }


        });
    }


}
