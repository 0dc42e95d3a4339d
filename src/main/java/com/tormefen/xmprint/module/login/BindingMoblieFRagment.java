/*
 * Finishes a WeChat login by binding a mobile number to the account: it shows an image captcha,
 * asks the server to check the number, sends an SMS code, and then submits the binding with the
 * token passed in through the arguments. Button taps drive the chain: the send-code button runs
 * checkMoblie, which calls sendCaptcha only when the server answers "1" or "2", and the login
 * button runs bindMoblie. State is shared through fields: imgKey is set by requestImageCode and
 * read by sendCaptcha, and the argument fields are set by initParms and read by bindMoblie. On a
 * successful bind it stores the token, user id and phone, posts refresh and upload events, pushes
 * the WeChat profile, and opens RegisterNameActivity.
 */
package com.tormefen.xmprint.module.login;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.event.MineEvent;
import com.tormefen.xmprint.common.event.UploadEvent;
import com.tormefen.xmprint.common.utils.AppUtil;
import com.tormefen.xmprint.common.utils.LogUtil;
import com.tormefen.xmprint.common.utils.SharedPreferencesUtil;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.common.view.ITimerTools;
import com.tormefen.xmprint.common.view.TimerToolsButton;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseBackFragment;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqPhone;
import com.tormefen.xmservice.domain.requestbean.ReqSendMsg;
import com.tormefen.xmservice.domain.requestbean.ReqUserInfo;
import com.tormefen.xmservice.domain.responsebean.GetMsgCode;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.tormefen.xmservice.domain.responsebean.UserInfo;
import com.tormefen.xmservice.utils.TokenUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录绑定手机号
 */
public class BindingMoblieFRagment extends BaseBackFragment implements ITimerTools{

    protected LinearLayout mRootview;
    protected LinearLayout mLlUsername;
    protected EditText mEditUsername;
    protected LinearLayout mLlPassword;
    protected EditText mEditPassword;
    protected Button mBtnLogin;
    protected TextView mIvWxlogin;
    protected ImageView mIvClose;
    protected TextView mTvTitle;
    /**
     * The view handed to getRootView, kept so findViewLayout can look up child views in it.
     */
    protected View rootView;
    /**
     * Countdown button. It is configured in procressUI and started only after an SMS send
     * succeeds.
     */
    protected TimerToolsButton mBtnSendCode;

    /**
     * Trimmed phone text kept by the text watcher. loginSuccessResult stores it as the phone,
     * while the network requests read the EditText directly and untrimmed.
     */
    private String userName;
    private String passWord;
    /**
     * One Config shared by checkMoblie and bindMoblie. Each call sets flags on this same object,
     * so a flag set by one request is still set for the other.
     */
    private Config mConfig = new Config(_mActivity);
    /**
     * The following six fields come from the arguments bundle in initParms and stay null when no
     * bundle is given.
     */
    private String userNameNew;
    private String userid;
    private String isRegister;
    private String icon;
    private String gender;
    private String token;
    /**
     * Key of the captcha image currently shown. It is sent with the SMS request so the server can
     * match the typed image code, and it is replaced on each refresh.
     */
    private String imgKey;
    private EditText mEditImageCode;
    private ImageView mCheckView;

    @Override
    public View getRootView(View rootView) {
        this.rootView = rootView;
        return this.rootView;

    }

    /**
     * Turns the shared login layout into a bind screen: it sets the title, shows the close icon
     * and hides the WeChat login entry. It also attaches the watchers and focus listeners,
     * configures the countdown and loads the first captcha image. It dereferences views found by
     * initView, so it relies on findViewLayout running first.
     */
    @Override
    public void procressUI() {
        mTvTitle.setText("绑定手机号");
        mIvClose.setVisibility(View.VISIBLE);
        mIvWxlogin.setVisibility(View.INVISIBLE);
        //输入完用户名时回调
        //监听EditText
        mEditUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                userName = editable.toString().trim();
                // Restyles the login button as enabled on every edit, whatever the content, so
                // taps can reach bindMoblie with empty fields.
                LoginActivity.setButtonStyele(mBtnLogin,true);
            }
        });
        mEditPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                passWord = editable.toString().trim();
                LoginActivity.setButtonStyele(mBtnLogin, true);
            }
        });
        mEditUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Logs a Umeng analytics event each time the phone field gains focus.
                    MobclickAgent.onEvent(_mActivity, "input_number01");
                    mLlUsername.setBackgroundResource(R.drawable.login_selector);

                } else {
                    mLlUsername.setBackgroundResource(R.drawable.login_selector);
                }
            }
        });
        mEditPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(_mActivity, "input_password01");
                    mLlPassword.setBackgroundResource(R.drawable.login_selector);

                } else {
                    mLlPassword.setBackgroundResource(R.drawable.login_selector);
                }
            }
        });
        // Sets the countdown to 59*1000 = 59000 ms in 1000 ms steps, which is 59 ticks. show only
        // configures the countdown; startTime in sendCaptcha starts it.
        mBtnSendCode.setTextBefore("发送验证码").setBackgroundBefore(R.color.transparent).setBackgroundAfter(R.color.transparent)
                .setTextAfterColor(R.color.color000000).setTextBeforeColor(R.color.color22a1b5)
                .show(59*1000,1000,true);
        // Registers this fragment as the timer receiver; setResult ignores the callback.
        mBtnSendCode.getTimerResult(this);
        requestImageCode();
    }

    @Override
    public void initParms(Bundle parms) {
        // Without a bundle every argument field stays null, so bindMoblie would send a null token.
        if (parms != null) {
            userNameNew = parms.getString("userName");
            userid = parms.getString("userid");
            isRegister = parms.getString("isRegister");
            icon = parms.getString("icon");
            gender = parms.getString("gender");
            token = parms.getString("token");
        }
    }

    @Override
    public int getLayoutId() {
        // Reuses the login layout, which is why the view ids below are the login screen's.
        return R.layout.activity_login;
    }

    @Override
    public void findViewLayout() {
        initView(rootView);
    }

    @Override
    public void requestNetWork() {

    }

    /**
     * Routes clicks by view id. The captcha image re-requests a fresh code, and the close icon
     * goes back.
     */
    @Override
    public void widgetOnClick(View view) {
        if (view.getId() == R.id.btn_send_code) {
            checkMoblie();
        } else if (view.getId() == R.id.btn_login) {
            bindMoblie();

        } else if (view.getId() == R.id.iv_close) {
            _mActivity.onBackPressedSupport();

        } else if (view.getId() == R.id.checkView) {
            requestImageCode();

        }
    }

    /**
     * Finds views and registers this fragment as the click listener on the close icon, send-code
     * button, login button and captcha image.
     */
    private void initView(View rootView) {
        mIvClose = (ImageView) rootView.findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);
        mEditUsername = (EditText) rootView.findViewById(R.id.edit_username);
        mLlUsername = (LinearLayout) rootView.findViewById(R.id.ll_username);
        mEditPassword = (EditText) rootView.findViewById(R.id.edit_password);
        mBtnSendCode = (TimerToolsButton) rootView.findViewById(R.id.btn_send_code);
        mBtnSendCode.setOnClickListener(this);
        mLlPassword = (LinearLayout) rootView.findViewById(R.id.ll_password);
        mBtnLogin = (Button) rootView.findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);
        mIvWxlogin = (TextView) rootView.findViewById(R.id.iv_wxlogin);
        mRootview = (LinearLayout) rootView.findViewById(R.id.rootview);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mEditImageCode = (EditText) rootView.findViewById(R.id.imageCode);
        mCheckView = (ImageView) rootView.findViewById(R.id.checkView);
        mCheckView.setOnClickListener(this);
    }
    @Override
    public void setResult(boolean b) {
    }

    /**
     * 检验手机号是否可用，确定绑定
     */
    private void checkMoblie() {
        // Only an empty field is rejected, so whitespace-only input is still sent to the server.
        if (TextUtils.isEmpty(mEditUsername.getText().toString())) {
            ToastUtil.getInstance(_mActivity).showToast("请输入手机号");
        } else {
            ReqPhone reqPhone = new ReqPhone();
            reqPhone.setMobile(mEditUsername.getText().toString());
            // Runs without login and without a forced loading dialog, because the user has no
            // session yet.
            mConfig.setAlwaysNeedLoading(false);
            mConfig.setNeedLogin(false);
            JalroDexAppiction.getInstance().xmService.execCheckBingdingPhone(reqPhone, new CommonCallback<Message>(_mActivity, mConfig) {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(Message message, int id) {
                    // Both "1" and "2" count as a usable number and go on to the SMS send. Any
                    // other code, for example "3", only shows the server's message.
                    if ("1".equals(message.respCode)||"2".equals(message.respCode)){
                        sendCaptcha();
                    }else {
                        ToastUtil.getInstance(_mActivity).showToast(message.respMsg);
                    }

                }
            });
        }
    }

    /**
     * Factory that attaches the bundle read later by initParms (keys userName, userid, isRegister,
     * icon, gender and token).
     */
    public static BindingMoblieFRagment newInstance(Bundle bundle) {
        BindingMoblieFRagment loginActivity = new BindingMoblieFRagment();
        loginActivity.setArguments(bundle);
        return loginActivity;
    }

    /**
     * 绑定手机号
     */
    private void bindMoblie() {
        // Sends the raw phone text and the SMS code from the second field, with no client-side
        // checks, together with the token from the arguments.
        ReqPhone reqPhone = new ReqPhone();
        reqPhone.setMobile(mEditUsername.getText().toString());
        reqPhone.setVerifyCode(mEditPassword.getText().toString());
        reqPhone.setToken(token);
        mConfig.setNeedLogin(false);
        JalroDexAppiction.getInstance().xmService.execBingdingPhone(reqPhone, new CommonCallback<Message>(_mActivity, mConfig) {

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(Message message, int id) {
                // On code "1" the steps run in this order: store the token, sign in to analytics
                // and push under userid, mark the WeChat login, save the session, upload the
                // profile, then open RegisterNameActivity with the WeChat name, icon and gender.
                if ("1".equals(message.respCode)) {
                    TokenUtil.storeToken(_mActivity, token);
                    MobclickAgent.onProfileSignIn("Wechat", userid);
                    registerPush(userid);
                    // 设置微信登录成功的标识
                    SharedPreferencesUtil.setBooleanValue(_mActivity, Constant.spJalroDexXmlName, Constant.spWXlogin, true);
                    ToastUtil.getInstance(_mActivity).showToast("登录成功");
                    // Passes the watcher's trimmed phone as the phone and userid as the stored
                    // user id.
                    loginSuccessResult(userName,userid);
                    setUserInfoOne(userNameNew, icon, gender);
                    Bundle bundle = new Bundle();
                    bundle.putString("userName", userNameNew);
                    bundle.putString("icon", icon);
                    bundle.putString("gender", gender);
                    _mActivity.startActivity(RegisterNameActivity.class, bundle);
                    _mActivity.finish();
                } else {
                    ToastUtil.getInstance(_mActivity).showToast(message.respMsg);
                }
            }
        });
    }

    /**
     * Sends the WeChat profile to the server. Neither callback reacts, so no result reaches the
     * user.
     */
    private void setUserInfoOne(String userName, final String icon, String gender) {
        ReqUserInfo reqUserInfo = new ReqUserInfo();
        // The head URL is set only when an icon was passed.
        if (!TextUtils.isEmpty(icon)) {
            reqUserInfo.setHeadUrl(icon);
        }
        reqUserInfo.setUserName(userName);
        // "男" maps to "1" and "女" to "2". A null or empty gender maps to "0", and any other
        // non-empty value leaves the gender unset.
        if (!TextUtils.isEmpty(gender)) {//微信性别的返回是一个中文的“男”代表男，“女”代表女
            if (gender.equals("男")) {
                reqUserInfo.setGender("1");
            } else if (gender.equals("女")) {
                reqUserInfo.setGender("2");
            }
        } else {
            reqUserInfo.setGender("0");
        }
        // Uses its own Config with loading off, separate from the shared mConfig.
        Config config = new Config(_mActivity);
        config.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execModifyUserInfo(reqUserInfo, new CommonCallback<UserInfo>(_mActivity, config) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(UserInfo userInfo, int id) {

            }
        });

    }

    /**
     * Ends the countdown, then saves the user id and phone in preferences. It posts a MineEvent
     * with refresh set and selects main tab index 0.
     */
    private void loginSuccessResult(String userName, String response) {
        mBtnSendCode.endTime();
        Constant.isPaySuccess = "success";
        SharedPreferencesUtil.setStringValue(_mActivity, Constant.spJalroDexXmlName, Constant.spUserId, response);
        SharedPreferencesUtil.setStringValue(_mActivity, Constant.spJalroDexXmlName, Constant.spPhone, userName);
        ToastUtil.getInstance(_mActivity).showToast("登录成功");
        JalroDexFragment.index = 0;
        MineEvent mineEvent = new MineEvent();
        mineEvent.setRefesh(true);
        EventBus.getDefault().post(mineEvent);
        // A pending file path is queued for upload. For example "/sdcard/a.pdf" posts an
        // UploadEvent named "a.pdf" with a one-item list, and tab index 1 is selected instead.
        if(!TextUtils.isEmpty(Constant.path)) {
            List<String> strings = new ArrayList<>();
            strings.add(Constant.path);
            // 获取文件名
            File file = new File(Constant.path);
            String name = file.getName();
            Constant.uploadNewFile = 1;
            UploadEvent uploadEvent = new UploadEvent(name,strings);
            EventBus.getDefault().post(uploadEvent);
            // Clearing the path stops the same file from being queued again at the next login.
            Constant.path = "";
            JalroDexFragment.index = 1;
        }
        _mActivity.finish();
    }

    /**
     * Sets the JPush alias to the user id. Only result code 0 is logged, and other codes are
     * ignored.
     */
    private void registerPush(final String response) {
        JPushInterface.setAlias(_mActivity, response, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                if (i == 0) {
                    LogUtil.d("TAG", "设置成功");
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendCaptcha() {
        ReqSendMsg reqPhone = new ReqSendMsg();
        // Checks the phone again because this method only reads the field when it runs.
        if (TextUtils.isEmpty(mEditUsername.getText().toString())) {
            ToastUtil.getInstance(_mActivity).showToast("请输入手机号");
        } else {
            reqPhone.mobile = mEditUsername.getText().toString();
            // Request type "6" is sent with the image key and the typed image code. If no captcha
            // has loaded yet, imgKey is still null.
            reqPhone.type = "6";
            reqPhone.imageKey = imgKey;
            reqPhone.code = mEditImageCode.getText().toString();
            JalroDexAppiction.getInstance().xmService.execSendMsg(reqPhone, new CommonCallback<Message>(_mActivity) {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(Message response, int id) {
                    if (response != null) {
                        if (response.respCode.equals("1")) {
                            // The countdown starts only on "1"; otherwise the server's message is
                            // shown and the button stays available.
                            mBtnSendCode.startTime();
                        } else {
                            ToastUtil.getInstance(_mActivity).showToast(response.respMsg);
                        }
                    }
                }
            });
        }
    }


    /**
     * 请求图形验证码
     */
    private void requestImageCode() {
        // A fresh Config with login and loading turned off, since the screen runs before login.
        Config config = new Config(_mActivity);
        config.setNeedLogin(false);
        config.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execGetImageCode(new CommonCallback<GetMsgCode>
                (_mActivity,config){
            @Override
            public void onError(Call call, Exception e, int id) {
            }
            @Override
            public void onResponse(GetMsgCode response, int id) {
                if (response != null) {
                    // On "1" the key and the decoded base64 image are updated together so the
                    // shown image matches the key sent later. A non-null response with another
                    // code changes nothing, and only a null response shows the failure toast.
                    if ("1".equals(response.respCode)) {
                        imgKey = response.imageKey;
                        Bitmap bitmap = AppUtil.base64ToBitmap(response.base64Str);
                        mCheckView.setImageBitmap(bitmap);
                    }
                } else {
                    ToastUtil.getInstance(_mActivity).showToast("获取图形验证码失败");
                }
            }
        });
    }
}
