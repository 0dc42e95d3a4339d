/*
 * Drives the sign-up step where the user enters an SMS verification code and a password twice for
 * a phone number passed in through the fragment arguments. The send-code button requests a code
 * through xmService with a signed request and starts its countdown only after the server accepts.
 * The two password watchers keep the Next button enabled only while both entries have a valid
 * length. Next then checks that the entries match and pass the format rule, and sends the sign-up
 * request with the password hashed. On success it stores the token, user id and phone, sets the
 * push alias, and opens the name screen.
 */
package com.tormefen.xmprint.module.login;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.utils.JudgeNumberLegal;
import com.tormefen.xmprint.common.utils.LogUtil;
import com.tormefen.xmprint.common.utils.MD5Util;
import com.tormefen.xmprint.common.utils.SharedPreferencesUtil;
import com.tormefen.xmprint.common.view.ITimerTools;
import com.tormefen.xmprint.common.view.TimerToolsButton;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.base.BaseBackFragment;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.requestbean.ReqPhone;
import com.tormefen.xmservice.domain.requestbean.ReqUserSignup;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.tormefen.xmservice.domain.responsebean.User;
import com.tormefen.xmservice.utils.TokenUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

import okhttp3.Call;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 输入验证码
 */

public class InputVerificationCodeFragment extends BaseBackFragment implements View.OnClickListener, ITimerTools {
    /**
     * View references below are filled by initView from mRootView, so they are null until
     * findViewLayout has run.
     */
    protected EditText editInputCode;
    protected TimerToolsButton btnSendCode;
    protected EditText editPassword;
    protected Button btnNext;
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected TextView tvLeftBtn;
    protected EditText editSurePassword;
    protected ImageView ivClose;
    protected LinearLayout llTitle;
    /**
     * Set by getRootView; initView reads every view from it, so it must be assigned before
     * findViewLayout runs.
     */
    private View mRootView;
    /**
     * Both password fields start as empty strings so judgePassword can read their lengths before
     * the user types anything.
     */
    private String password = "";
    private String surePassword = "";
    private String phone = "";
    private CheckBox cbCheckBoxOne;
    private CheckBox cbCheckBoxTwo;


    /**
     * The bundle is expected to carry the phone number under the key "phone", which initParms
     * reads.
     */
    public static InputVerificationCodeFragment newInstance(Bundle bundle) {
        InputVerificationCodeFragment inputVerificationCodeFragment = new InputVerificationCodeFragment();
        inputVerificationCodeFragment.setArguments(bundle);
        return inputVerificationCodeFragment;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the send-code button's timer together with the fragment.
        btnSendCode.endTime();
    }
    @Override
    public void initParms(Bundle parms) {
        if (parms != null) {
            // If the bundle exists but lacks the key, phone becomes null; it stays "" only when no
            // bundle was given.
            phone = (String) parms.get("phone");
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_input_verification_code;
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
        mRootView=rootView;
        return mRootView;
    }

    @Override
    public void procressUI() {
        tvTitle.setText("注册");
        tvLeftBtn.setVisibility(View.INVISIBLE);
        // Configures the button's text and colours and calls show with 59000 ms and 1000 ms, which
        // gives a 59-second countdown in one-second steps.
        btnSendCode
                .setTextBefore("发送验证码")
                .setBackgroundBefore(R.color.transparent)
                .setBackgroundAfter(R.color.transparent).setTextAfterColor(R.color.color22a1b5).setTextBeforeColor(R.color.color22a1b5)
                .show(59000, 1000, true);
        // Registers this fragment as the timer listener so that setResult is called back by the
        // button.
        btnSendCode.getTimerResult(this);
        // Next starts disabled and is re-enabled only by judgePassword.
        LoginActivity.setButtonStyele(btnNext, false);
        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The value is trimmed, so leading and trailing spaces do not count toward the 6
                // to 20 length rule.
                password = s.toString().trim();
                judgePassword();
            }
        });
        editSurePassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                surePassword = s.toString().trim();
                judgePassword();
            }
        });
        cbCheckBoxOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // HideReturnsTransformationMethod shows the text plainly while the first
                    // checkbox is checked, and unchecking masks it again.
                    editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        cbCheckBoxTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editSurePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    editSurePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        // Clicks on the code field are used only to log an analytics event in widgetOnClick.
        editInputCode.setOnClickListener(this);
    }

    @Override
    public void requestNetWork() {
        ReqPhone reqPhone=new ReqPhone();
        // The same timestamp value is sent as a field and also goes into the signature, so both
        // must come from this one variable.
        long timestamp=System.currentTimeMillis();
        reqPhone.setTimestamp(timestamp+"");
        reqPhone.setMobile(phone);
        // The signature is the MD5 hex of the mobile and timestamp query string with a fixed
        // suffix appended; for phone 123 and timestamp 1000 the hashed input starts with
        // "mobile=123&timestamp=1000&".
        reqPhone.setSign(DigestUtils.md5Hex("mobile="+phone+"&timestamp="+timestamp+"&YOUR_SIGN_SALT"));
        reqPhone.setType("1");
        JalroDexAppiction.getInstance().xmService.execSendCaptcha(reqPhone, new CommonCallback<Message>(_mActivity) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(_mActivity,"获取验证码失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Message response, int id) {
                if (response !=null){
                    // Only respCode "1" starts the countdown; any other code shows the server's
                    // message, and a null response does nothing.
                    if (response.respCode.equals("1")){
                        MobclickAgent.onEvent(_mActivity,"get_code");
                        btnSendCode.startTime();
                    }else {
                        Toast.makeText(_mActivity,response.respMsg,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void widgetOnClick(View v) {
        // Dispatches by view id, and ids not listed here are ignored.
        if (v.getId() == R.id.btn_send_code) {
            requestNetWork();
        } else if (v.getId() == R.id.btn_next) {
            MobclickAgent.onEvent(_mActivity,"next_register02");
            // The Next button is enabled only when both lengths are valid, but the match and
            // format checks still happen in passwordIsAgree.
            passwordIsAgree();
        } else if (v.getId() == R.id.iv_back) {
            _mActivity.onBackPressed();

        } else if (v.getId() == R.id.edit_input_code) {
            MobclickAgent.onEvent(_mActivity,"input_code");

        }else if (v.getId() == R.id.edit_sure_password) {
            MobclickAgent.onEvent(_mActivity,"repeat_password");

        } else if (v.getId() == R.id.edit_password) {
            MobclickAgent.onEvent(_mActivity,"input_password02");

        }
    }

    private void initView() {
        ivBack = (ImageView) mRootView.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        editInputCode = (EditText) mRootView.findViewById(R.id.edit_input_code);
        btnSendCode = (TimerToolsButton) mRootView.findViewById(R.id.btn_send_code);
        btnSendCode.setOnClickListener(this);
        btnNext = (Button) mRootView.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        tvLeftBtn = (TextView) mRootView.findViewById(R.id.tv_left_btn);
        editPassword = (EditText) mRootView.findViewById(R.id.edit_password);
        editSurePassword = (EditText) mRootView.findViewById(R.id.edit_sure_password);
        cbCheckBoxOne = (CheckBox) mRootView.findViewById(R.id.cb_eye_one);
        cbCheckBoxTwo = (CheckBox) mRootView.findViewById(R.id.cb_eye_two);
        editPassword.setOnClickListener(this);
        editSurePassword.setOnClickListener(this);
    }

    @Override
    public void setResult(boolean result) {
        // Makes the send button clickable again whatever the result flag says.
        btnSendCode.setClickable(true);
    }
    /**
     * 判断获取密码是否合法
     */
    private void judgePassword() {
        // Lengths of 6 to 20 inclusive are accepted; for example 5 and 8 characters keep Next
        // disabled, while 6 and 8 enable it, even if the two values differ.
        if (password.length() >5 && password.length() < 21 && surePassword.length() >5 && surePassword.length() < 21) {
            LoginActivity.setButtonStyele(btnNext, true);
        } else {
            LoginActivity.setButtonStyele(btnNext, false);
        }


    }
    private void passwordIsAgree() {
        // Both entries must be equal and both must pass JudgeNumberLegal.isSecretNum; otherwise no
        // request is sent and the mismatch toast is shown.
        if (password.equals(surePassword) && (JudgeNumberLegal.isSecretNum(surePassword)) && (JudgeNumberLegal.isSecretNum(password))) {
            ReqUserSignup reqUserSingup = new ReqUserSignup();
            reqUserSingup.setMobile(phone);
            // The verification code is trimmed but not checked here, so an empty code is still
            // sent.
            reqUserSingup.setVerifyCode(editInputCode.getText().toString().trim());
            // Only the MD5 of the password is sent, never the typed text.
            reqUserSingup.setPassword(MD5Util.MD5(surePassword));
            JalroDexAppiction.getInstance().xmService.execSignup(reqUserSingup, new CommonCallback<User>(_mActivity) {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(User response, int id) {
                    if (response != null && "1".equals(response.respCode)) {
                        // finish only schedules the activity to close, so the following calls that
                        // use _mActivity still run in this callback.
                        _mActivity.finish();
                        TokenUtil.storeToken(_mActivity, response.getToken());
                        ((BaseActivity) getActivity()).startActivity(RegisterNameActivity.class);
                        // Binds the push alias to the new user id, and only a result code of 0 is
                        // logged.
                        JPushInterface.setAlias(_mActivity, response.getUserId(), new TagAliasCallback() {
                            @Override
                            public void gotResult(int code, String s, Set<String> set) {
                                if (code == 0) {
                                    LogUtil.d("TAG", "设置成功");
                                }
                            }
                        });
                        // User id and phone are saved in the app's shared preferences file named
                        // by Constant.spJalroDexXmlName.
                        SharedPreferencesUtil.setStringValue(_mActivity, Constant.spJalroDexXmlName, Constant.spUserId, response.getUserId());
                        SharedPreferencesUtil.setStringValue(_mActivity, Constant.spJalroDexXmlName, Constant.spPhone, phone);
                        Toast.makeText(_mActivity,"注册成功",Toast.LENGTH_SHORT).show();
                    } else {
                        // Reached when the response is null or its respCode is anything other than
                        // "1".
                        Toast.makeText(_mActivity,"注册失败",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(_mActivity, "密码输入不一致或者密码格式不正确", Toast.LENGTH_SHORT).show();
        }
    }
}
