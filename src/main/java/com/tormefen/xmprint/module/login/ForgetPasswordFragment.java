/*
 * Lets a user whose phone number arrives in the fragment arguments reset a forgotten password with
 * an SMS code. When the UI is prepared, it requests a code right away and shows the masked number.
 * Two text watchers keep the Complete button enabled only while the trimmed code has 6 characters
 * and the trimmed new password has 6 to 20. Tapping Complete checks length and format again before
 * sending the phone, code and hashed password. On success it clears the stored token, posts a
 * FinishEvent and reopens LoginActivity. The countdown button starts only after the server accepts
 * a code request, and onDestroy stops it.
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
import com.tormefen.xmprint.common.view.ITimerTools;
import com.tormefen.xmprint.common.view.TimerToolsButton;
import com.tormefen.xmprint.module.base.BaseBackFragment;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.requestbean.ReqForgetPassword;
import com.tormefen.xmservice.domain.requestbean.ReqPhone;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.tormefen.xmservice.utils.TokenUtil;

import okhttp3.Call;

import org.apache.commons.codec.digest.DigestUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 忘记密码
 */

public class ForgetPasswordFragment extends BaseBackFragment implements View.OnClickListener, ITimerTools {
    /**
     * Countdown button for requesting a new code. procressUI configures it, the sendCaptcha
     * callback starts it on success, and onDestroy ends it.
     */
    protected TimerToolsButton btnSendCode;
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected TextView tvLeftBtn;
    protected ImageView ivClose;
    protected RelativeLayout llTitle;
    protected TextView tvInfo;
    protected EditText editInputCode;
    protected EditText editNewPassword;
    protected Button btnComplete;
    /**
     * Toggles whether editNewPassword shows plain text.
     */
    private CheckBox cbEyeForget;
    private View mRootView;
    /**
     * Phone number from the "phone" argument; it stays empty when no arguments are given. It is
     * masked for display and sent with both the code and reset requests.
     */
    private String phone = "";
    /**
     * Trimmed new password, cached by the password watcher. The code watcher and
     * forgetPasswordRequest read this value instead of querying the field.
     */
    private String newPassword = "";


    /**
     * Returns a new instance with the given bundle as its arguments; initParms later reads "phone"
     * from that bundle.
     */
    public static ForgetPasswordFragment newsInstance(Bundle bundle) {
        ForgetPasswordFragment forgetPasswordActivity = new ForgetPasswordFragment();
        forgetPasswordActivity.setArguments(bundle);
        return forgetPasswordActivity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the countdown when the fragment is destroyed; relies on initView having bound
        // btnSendCode.
        btnSendCode.endTime();
    }

    @Override
    public void initParms(Bundle parms) {
        if (parms != null) {
            // The cast assumes a String value; a missing key makes phone null.
            phone = (String) parms.get("phone");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void findViewLayout() {
        initView();

    }

    @Override
    public boolean isNeedSwipeBack() {
        return true;
    }

    @Override
    public View getRootView(View rootView) {
        // Kept so initView can look up child views, so this must run before findViewLayout.
        mRootView = rootView;
        return mRootView;
    }

    @Override
    public void procressUI() {

        tvLeftBtn.setVisibility(View.INVISIBLE);
        tvTitle.setText("忘记密码");
        // Sets the idle text, transparent backgrounds and before/after text colors, then calls
        // show with 59000, 1000 and true.
        btnSendCode.setTextBefore("发送验证码").setBackgroundBefore(R.color.transparent).setBackgroundAfter(R.color.transparent)
                .setTextAfterColor(R.color.color000000).setTextBeforeColor(R.color.color22a1b5).show(59000, 1000, true);
        // Registers this fragment as the ITimerTools listener, so timer results arrive in
        // setResult.
        btnSendCode.getTimerResult(this);
        // Requests a code as soon as the UI is prepared, without waiting for a tap on btnSendCode.
        sendCaptcha();
        // Masks the fourth to seventh characters, so 13812345678 becomes 138****5678. The phone
        // needs at least 3 characters for replace to accept the start index.
        StringBuilder s1 = new StringBuilder(phone);
        tvInfo.setText("已经向手机号" + (s1.replace(3, 7, "****")) + "发送了验证码");
        // Complete starts disabled; in this screen only the two watchers below enable it.
        LoginActivity.setButtonStyele(btnComplete, false);
        editNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the cache before checking. Example: with code "123456", password
                // "abc12" (5 characters) keeps the button disabled, "abc123" (6) enables it, and
                // 21 characters disable it again.
                newPassword = s.toString().trim();
                if (editInputCode.getText().toString().trim().length() == 6 && newPassword.length() > 5 && newPassword.length() < 21) {
                    LoginActivity.setButtonStyele(btnComplete, true);
                } else {
                    LoginActivity.setButtonStyele(btnComplete, false);
                }
            }
        });
        editInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Applies the same rule as the password watcher, but reads the cached newPassword,
                // which changes only when the password field changes.
                if (editInputCode.getText().toString().trim().length() == 6 && newPassword.length() > 5 && newPassword.length() < 21) {
                    LoginActivity.setButtonStyele(btnComplete, true);
                } else {
                    LoginActivity.setButtonStyele(btnComplete, false);
                }
            }
        });
        cbEyeForget.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked shows the password as plain text; unchecked masks it again.
                    editNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    editNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

            }
        });

    }

    @Override
    public void requestNetWork() {

    }

    @Override
    public void widgetOnClick(View v) {
        if (v.getId() == R.id.btn_complete) {
            // Checks the 6 to 20 length of the trimmed text again, then requires
            // JudgeNumberLegal.isSecretNum to accept it. Both failures show the same toast and
            // send nothing.
            if (editNewPassword.getText().toString().trim().length() >= 6 && editNewPassword.getText().toString().trim().length() <= 20) {//密码的长度
                if (JudgeNumberLegal.isSecretNum(editNewPassword.getText().toString().trim())) {//密码正则格式
                    forgetPasswordRequest();

                } else {
                    Toast.makeText(_mActivity, "密码格式错误", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(_mActivity, "密码格式错误", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.btn_send_code) {
            // Requests another code; the countdown restarts only if the server accepts the
            // request.
            sendCaptcha();
        } else if (v.getId() == R.id.iv_back) {
            _mActivity.onBackPressed();
        }
    }

    /**
     * Looks up every child through mRootView and registers this fragment as the click listener for
     * back, send-code and Complete.
     */
    private void initView() {
        ivBack = (ImageView) mRootView.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        tvLeftBtn = (TextView) mRootView.findViewById(R.id.tv_left_btn);
        ivClose = (ImageView) mRootView.findViewById(R.id.iv_close);
        llTitle = (RelativeLayout) mRootView.findViewById(R.id.ll_title);
        tvInfo = (TextView) mRootView.findViewById(R.id.tv_info);
        editInputCode = (EditText) mRootView.findViewById(R.id.edit_input_code);
        btnSendCode = (TimerToolsButton) mRootView.findViewById(R.id.btn_send_code);
        btnSendCode.setOnClickListener(this);
        editNewPassword = (EditText) mRootView.findViewById(R.id.edit_new_password);
        btnComplete = (Button) mRootView.findViewById(R.id.btn_complete);
        cbEyeForget =  (CheckBox) mRootView.findViewById(R.id.cb_eye_forget);
        btnComplete.setOnClickListener(this);
    }

    /**
     * Timer callback registered through getTimerResult; this screen does nothing with either
     * result.
     */
    @Override
    public void setResult(boolean result) {

    }

    /**
     * 忘记密码
     */
    private void forgetPasswordRequest() {
        // Builds the reset request from the phone argument, the trimmed code and the MD5Util hash
        // of the cached new password.
        ReqForgetPassword reqForgetPassword = new ReqForgetPassword();
        reqForgetPassword.setMobile(phone);
        reqForgetPassword.setVerifyCode(editInputCode.getText().toString().trim());
        reqForgetPassword.setNewPassword(MD5Util.MD5(newPassword));
        JalroDexAppiction.getInstance().xmService.execForgetPassWd(reqForgetPassword, new CommonCallback<Message>(_mActivity) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Message response, int id) {
                // Only respCode "1" counts as success. A null response does nothing, and any other
                // code shows the server's respMsg.
                if (response != null) {
                    if ("1".equals(response.respCode)) {
                        // Clears the stored token before posting a FinishEvent with finish set to
                        // true on the default EventBus. It then finishes the host activity, opens
                        // LoginActivity and resets JalroDexFragment.index to 0.
                        TokenUtil.clearToken(_mActivity);
                        FinishEvent finishEvent=new FinishEvent();
                        finishEvent.setFinish(true);
                        EventBus.getDefault().post(finishEvent);
                        Toast.makeText(_mActivity, "修改密码成功", Toast.LENGTH_SHORT).show();
                        _mActivity.finish();
                        Intent intent = new Intent(_mActivity, LoginActivity.class);
                        startActivity(intent);
                        JalroDexFragment.index=0;

                    } else {
                        Toast.makeText(_mActivity, response.respMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }



    /**
     * 发送验证码
     */
    private void sendCaptcha() {
        // Signs the request with the MD5 hex of "mobile=<phone>&timestamp=<ms>&" plus a fixed
        // trailing segment. The timestamp field carries the same millisecond value, and the type
        // sent is "3".
        ReqPhone reqPhone = new ReqPhone();
        long timestamp = System.currentTimeMillis();
        reqPhone.setTimestamp(timestamp + "");
        reqPhone.setMobile(phone);
        reqPhone.setSign(DigestUtils.md5Hex("mobile=" + phone + "&timestamp=" + timestamp + "&YOUR_SIGN_SALT"));
        reqPhone.setType("3");
        JalroDexAppiction.getInstance().xmService.execSendCaptcha(reqPhone, new CommonCallback<Message>(_mActivity) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(_mActivity, "获取验证码失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Message response, int id) {
                // Starts the countdown only on respCode "1". Any other code leaves the button idle
                // with no message, while a network error shows a failure toast.
                if (response != null && response.respCode.equals("1")) {
                    btnSendCode.startTime();
                }
            }
        });
    }


}
