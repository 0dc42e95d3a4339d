/*
 * Runs the phone-number login screen: the user enters an 11-digit number, loads an image captcha,
 * requests an SMS code, and signs in with the number plus that code, or signs in through WeChat
 * authorization instead. Text watchers mirror the two inputs into userName and passWord and switch
 * the login button style. Tapping send-code fires sendCaptcha and checkMoblie together;
 * checkMoblie records in isRegister whether the number is new, and loginNew reads it afterwards to
 * pick the next screen. The WeChat path chains getUserIsRegister, wxAuthRequest and userIsBinding,
 * which share the mConfig request settings. Both paths finish in loginSuccessResult, which stores
 * the user, notifies EventBus subscribers and forwards any file waiting in Constant.path.
 */
package com.tormefen.xmprint.module.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.event.MineEvent;
import com.tormefen.xmprint.common.event.UploadEvent;
import com.tormefen.xmprint.common.utils.AppUtil;
import com.tormefen.xmprint.common.utils.JudgeNumberLegal;
import com.tormefen.xmprint.common.utils.LogUtil;
import com.tormefen.xmprint.common.utils.MD5Util;
import com.tormefen.xmprint.common.utils.ScreenShotOfGaues;
import com.tormefen.xmprint.common.utils.SharedPreferencesUtil;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.common.view.ITimerTools;
import com.tormefen.xmprint.common.view.TimerToolsButton;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.ChooseNetWork;
import com.tormefen.xmprint.module.base.BaseBackFragment;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqIsRegister;
import com.tormefen.xmservice.domain.requestbean.ReqNewRegister;
import com.tormefen.xmservice.domain.requestbean.ReqPhone;
import com.tormefen.xmservice.domain.requestbean.ReqSendMsg;
import com.tormefen.xmservice.domain.requestbean.ReqUser;
import com.tormefen.xmservice.domain.requestbean.ReqUserInfo;
import com.tormefen.xmservice.domain.requestbean.ReqWXAuth;
import com.tormefen.xmservice.domain.responsebean.GetMsgCode;
import com.tormefen.xmservice.domain.responsebean.IsBinding;
import com.tormefen.xmservice.domain.responsebean.IsRegister;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.tormefen.xmservice.domain.responsebean.User;
import com.tormefen.xmservice.domain.responsebean.UserInfo;
import com.tormefen.xmservice.utils.TokenUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.jalrodex.thridlibrary.login.ILoginAndShareCallBack;
import com.jalrodex.thridlibrary.login.ThridLoginUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener for every tappable view, as the callback target of the
 * third-party login helper, and as the ITimerTools receiver of the send-code button.
 */
public class LoginFragment extends BaseBackFragment implements View.OnClickListener
        , ILoginAndShareCallBack, ITimerTools {
    protected EditText editUsername;

    protected EditText editPassword;

    protected TextView tvForgetPassword;

    protected Button btnLogin;

    protected TextView btnRegister;

    protected TextView ivWxlogin;

    protected ImageView ivBack;

    protected ImageView ivClose;

    protected RelativeLayout llTitle;

    private View mRootView;

    private CheckBox cbEye;


    protected TextView tvLeftBtn;

    protected TextView tvTitle;

    protected LinearLayout rootview;

    /**
     * Set by checkMoblie: 1 when the server reports the number as unregistered, 2 otherwise; -1
     * means no check has answered yet, which loginNew treats like a registered number.
     */
    private int isRegister = -1;

    /**
     * Trimmed mirrors of the two inputs, updated on every edit; passWord actually holds the SMS
     * verification code that loginNew sends.
     */
    private String userName = "";
    private String passWord = "";
    private IWXAPI api;
    /**
     * Shared by the WeChat requests, so a flag set by one call, such as alwaysNeedLoading, stays
     * in force for the next until changed again.
     */
    Config mConfig = new Config(_mActivity);
    private Bitmap bitmap;
    protected TimerToolsButton btnSendCode;
    private LinearLayout llUserName;
    private LinearLayout llPassword;
    private ImageView mCheckView;
    private EditText mEditImageCode;
    /**
     * Key of the captcha image last loaded by requestImageCode; sendCaptcha sends it with the
     * typed image code so the server can match the two.
     */
    private String imgKey;
    private TextView mTextCheckView;
    /**
     * Both captured once in initParms; the WeChat button proceeds only when both are true.
     */
    private boolean isInstalled;
    private boolean isPaySupported;

    @Override
    public void initParms(Bundle parms) {
        //清空本地所有存储数据
        SharedPreferencesUtil.clear(_mActivity, Constant.spJalroDexXmlName);

        api = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID");
        isInstalled = api.isWXAppInstalled();
        isPaySupported = api.isWXAppSupportAPI();
    }

    public static LoginFragment newInstance() {
        LoginFragment loginActivity = new LoginFragment();
        return loginActivity;
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_login;
    }

    @Override
    public void findViewLayout() {
        initView();
    }


    @Override
    public void onDestroy() {
        // Clearing Constant.path here means a file that was waiting for login is dropped if the
        // user leaves without signing in; endTime stops the send-code countdown so it does not
        // tick after the view is gone.
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        Constant.path = "";
        btnSendCode.endTime();
    }

    @Override
    public boolean isNeedSwipeBack() {
        return true;
    }


    @Override
    public View getRootView(View view) {
        mRootView = view;
        return mRootView;
    }

    @Override
    public void procressUI() {
        //初始化UI控件
        tvTitle.setText("登录");
        ivBack.setVisibility(View.INVISIBLE);
        ivClose.setVisibility(View.VISIBLE);
        tvLeftBtn.setVisibility(View.GONE);
        editUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only for exactly 11 characters plus a non-empty code, e.g.
                // 11 digits and "1234" enable it, while 10 digits do not; the password watcher
                // below applies the same test from the other side so either edit re-evaluates it.
                userName = s.toString().trim();
                if (userName.length() == 11 && passWord.length() > 0) {
                    LoginActivity.setButtonStyele(btnLogin, true);
                } else {
                    LoginActivity.setButtonStyele(btnLogin, false);
                }
            }
        });
        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                passWord = s.toString().trim();

                if (userName.length() == 11 && passWord.length() > 0) {
                    LoginActivity.setButtonStyele(btnLogin, true);
                } else {
                    LoginActivity.setButtonStyele(btnLogin, false);
                }
            }
        });
        // Focus gain only logs an analytics event; both branches set the same background, so the
        // visual change comes from the selector drawable's own states.
        editUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(_mActivity, "input_number01");
                    llUserName.setBackgroundResource(R.drawable.login_selector);
                } else {
                    llUserName.setBackgroundResource(R.drawable.login_selector);
                }
            }
        });
        editPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(_mActivity, "input_password01");
                    llPassword.setBackgroundResource(R.drawable.login_selector);
                } else {
                    llPassword.setBackgroundResource(R.drawable.login_selector);
                }
            }
        });
        cbEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the code as plain text; unchecked masks it again.
                if (isChecked) {
                    editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        // Configures colors and texts for the idle and counting states and passes a 59,000 ms span
        // with a 1,000 ms step; startTime is called only after the server accepts a code request
        // in sendCaptcha.
        btnSendCode.setTextBefore("发送验证码").setBackgroundBefore(R.color.transparent)
                .setBackgroundAfter(R.color.transparent)
                .setTextAfterColor(R.color.color000000)
                .setTextBeforeColor(R.color.color22a1b5)
                .show(59 * 1000, 1000, true);
        // Registers this fragment for timer results; setResult is the receiving method.
        btnSendCode.getTimerResult(this);
        // Loads the first captcha image as soon as the screen is built, because sendCaptcha needs
        // imgKey.
        requestImageCode();
    }

    @Override
    public void requestNetWork() {

    }

    @Override
    public void widgetOnClick(View view) {
        Bundle bundle = new Bundle();
        if (view.getId() == R.id.iv_close) {
            // Resets the main screen's tab to 0 and forgets any pending file before returning to
            // the main activity.
            JalroDexFragment.index = 0;
            Constant.path = "";
            //关闭按钮
            _mActivity.startActivity(new Intent(_mActivity, JalroDexActivity.class));
            _mActivity.finish();

        } else if (view.getId() == R.id.btn_login) {
            //登录按钮
            MobclickAgent.onEvent(_mActivity, "click_login");
            login();
        } else if (view.getId() == R.id.btn_register) {
            //注册按钮
            MobclickAgent.onEvent(_mActivity, "click_register");
            bundle.putInt("fromType", 1);
            start(RegisterFragment.newInstance(bundle));

        } else if (view.getId() == R.id.iv_wxlogin) {
            //微信登录按钮
            MobclickAgent.onEvent(_mActivity, "wechat_login");
            if (isInstalled&& isPaySupported) {
                Toast.makeText(_mActivity, "正在进行微信授权", Toast.LENGTH_SHORT).show();
                thridLogin();
            }else {
                Toast.makeText(_mActivity,"请安装最新版微信",Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.tv_forgetPassword) {
            //忘记密码按钮
            MobclickAgent.onEvent(_mActivity, "forget_password");
            bundle.putInt("fromType", 0);
            start(RegisterFragment.newInstance(bundle));
        } else if (view.getId() == R.id.btn_send_code) {
            //发送验证码按钮
            sendCaptcha();
            // Runs right after sendCaptcha without waiting for it, so the registration check and
            // the SMS request are in flight at the same time.
            checkMoblie(editUsername.getText().toString());
        } else if (view.getId() == R.id.checkView) {
            // Tapping either the captcha image or its text placeholder fetches a fresh captcha and
            // a new imgKey.
            requestImageCode();
        } else if (view.getId() == R.id.textCheckView) {
            requestImageCode();
        }
    }

    private void initView() {
        tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        ivClose = (ImageView) mRootView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        llTitle = (RelativeLayout) mRootView.findViewById(R.id.ll_title);
        editUsername = (EditText) mRootView.findViewById(R.id.edit_username);
        mEditImageCode = (EditText) mRootView.findViewById(R.id.imageCode);
        mCheckView = (ImageView) mRootView.findViewById(R.id.checkView);
        mCheckView.setOnClickListener(this);
        editPassword = (EditText) mRootView.findViewById(R.id.edit_password);

        tvForgetPassword = (TextView) mRootView.findViewById(R.id.tv_forgetPassword);
        tvForgetPassword.setOnClickListener(this);

        btnLogin = (Button) mRootView.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        // Starts unclickable; the text watchers in procressUI switch its style once both inputs
        // qualify.
        btnLogin.setClickable(false);

        btnRegister = (TextView) mRootView.findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);
        ivWxlogin = (TextView) mRootView.findViewById(R.id.iv_wxlogin);
        ivWxlogin.setOnClickListener(this);

        ivBack = (ImageView) mRootView.findViewById(R.id.iv_back);

        cbEye = (CheckBox) mRootView.findViewById(R.id.cb_eye);
        mTextCheckView = (TextView) mRootView.findViewById(R.id.textCheckView);
        mTextCheckView.setOnClickListener(this);
        tvLeftBtn = (TextView) mRootView.findViewById(R.id.tv_left_btn);

        rootview = (LinearLayout) mRootView.findViewById(R.id.rootview);

        llUserName = (LinearLayout) mRootView.findViewById(R.id.ll_username);
        llPassword = (LinearLayout) mRootView.findViewById(R.id.ll_password);

        // Opens the network selection screen; it is wired here inline rather than through
        // widgetOnClick.
        mRootView.findViewById(R.id.choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.startActivity(ChooseNetWork.class);
            }
        });

        btnSendCode = (TimerToolsButton) mRootView.findViewById(R.id.btn_send_code);
        btnSendCode.setOnClickListener(this);
    }

    @Override
    public boolean onBackPressedSupport() {
        Constant.path = "";
        JalroDexFragment.index = 0;
        _mActivity.startActivity(new Intent(_mActivity, JalroDexActivity.class));
        return super.onBackPressedSupport();
    }

    private void login() {

        // Guard for an empty field: the button is set back to its disabled style and nothing is
        // sent.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord)) {
            LoginActivity.setButtonStyele(btnLogin, false);
            return;
        }
        MobclickAgent.onEvent(mContext, "Login");
        // The number must start with 1, have 11 characters and pass JudgeNumberLegal.isMobileNum;
        // any failure shows the same error toast as an empty code, so the user cannot tell which
        // part was wrong.
        if (userName.startsWith("1") && userName.length() == 11 && JudgeNumberLegal.isMobileNum(userName)) {
            if (passWord.length() > 0) {
                loginNew(userName, passWord);
            } else {
                ToastUtil.getInstance(_mActivity).showToast("用户名或验证码错误");
            }
        } else {
            ToastUtil.getInstance(_mActivity).showToast("用户名或验证码错误");
        }

    }

    /**
     * Password login: the password is sent as its MD5 hash. On respCode "1" it signs in the
     * analytics profile, saves the user and registers the push alias; unlike loginNew, this path
     * stores no token.
     */
    private void loginRequest(final String username, String password) {
        ReqUser reqUser = new ReqUser();
        reqUser.setLoginName(username);
        reqUser.setPassword(MD5Util.MD5(password));


        JalroDexAppiction.getInstance().xmService.execLogin(reqUser, new CommonCallback<User>(_mActivity) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(User response, int id) {
                if (response != null) {
                    if ("1".equals(response.respCode) && response != null) {
                        MobclickAgent.onProfileSignIn(response.getUserId());
                        loginSuccessResult(username, response.getUserId());
                        //注册设备
                        registerPush(response.getUserId());
                    } else {
                        ToastUtil.getInstance(_mActivity).showToast("用户名或密码错误");
                    }

                } else {
                    ToastUtil.getInstance(_mActivity).showToast("用户名或密码错误");

                }

            }
        });
    }

    private void loginSuccessResult(String username, String userId) {
        // Stops the countdown, then saves the user id and phone under the same preference file
        // that initParms cleared.
        btnSendCode.endTime();
        Constant.isPaySuccess = "success";
        SharedPreferencesUtil.setStringValue(_mActivity, Constant.spJalroDexXmlName, Constant.spUserId, userId);
        SharedPreferencesUtil.setStringValue(_mActivity, Constant.spJalroDexXmlName, Constant.spPhone, username);
        ToastUtil.getInstance(_mActivity).showToast("登录成功");
        JalroDexFragment.index = 0;
        // Subscribers to MineEvent receive refresh=true so the user area reloads after login.
        MineEvent mineEvent = new MineEvent();
        mineEvent.setRefesh(true);
        EventBus.getDefault().post(mineEvent);
        // A non-empty Constant.path means a file was waiting for login: it is posted as an
        // UploadEvent with its file name and a one-item path list, the path is cleared so it is
        // posted only once, and the main screen is sent to tab 1 instead of 0.
        if (!TextUtils.isEmpty(Constant.path)) {
            List<String> strings = new ArrayList<String>();
            strings.add(Constant.path);
            File file = new File(Constant.path);
            String name = file.getName();
            Constant.uploadNewFile = 1;
            UploadEvent uploadEvent = new UploadEvent(name, strings);
            EventBus.getDefault().post(uploadEvent);
            Constant.path = "";
            JalroDexFragment.index = 1;
        }
    }

    private void registerPush(String userid) {
        // Binds this device's push registration to the user id as its alias; response code 0 is
        // only logged and any other code is ignored.
        JPushInterface.setAlias(_mActivity, userid, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                if (responseCode == 0) {
                    LogUtil.d("TAG", "设置成功");
                }
            }
        });
    }

    private void thridLogin() {
        // Starts the WeChat authorization through the shared helper and registers this fragment
        // for its result; success arrives in resultSuccess.
        ThridLoginUtil instance = ThridLoginUtil.getInstance();
        instance.thridLogin(new Wechat(_mActivity), _mActivity);
        instance.serILoginAndShareCallBack(this);
    }

    @Override
    public void resultSuccess(int type, String userid, String icon, final String userName, String gender, final String unionid) {
        // Hands the WeChat profile to the registration check, which starts the chain
        // getUserIsRegister → wxAuthRequest → userIsBinding; the type argument is not used.
        getUserIsRegister(userid,userName, icon, gender, unionid);
    }


    @Override
    public void resultError(int type) {

    }

    @Override
    public void resultCancle(int type) {

    }

    @Override
    public void resultLoginLoadding() {

    }

    @Override
    public void resultLoginAuthComplete() {

    }

    /**
     * 描述：启动登录界面,手机端高斯模糊.
     *
     * @param context Activity上下文
     */
    public static void startLoginActivity(Activity context) {
        // Captures a blurred image of the calling activity, encodes it as PNG (lossless, so the
        // quality 100 has no effect) and passes the bytes as the "bitmap" extra for LoginActivity
        // to use as background.
        Bitmap bitmap = ScreenShotOfGaues.applyBlur(context);
        Intent intent = new Intent(context, LoginActivity.class);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bitmapByte = baos.toByteArray();

        intent.putExtra("bitmap", bitmapByte);

        context.startActivity(intent);
        // Recycled after startActivity because the intent already carries the encoded bytes, not
        // the bitmap.
        bitmap.recycle();
    }

    /**
     * Second step of the WeChat chain: sends the open id and union id; respCode "1" continues to
     * the binding check with the returned user, any other code shows the server message.
     */
    public void wxAuthRequest(final String userid, final String icon, final String userName, final String gender, final String unionid, final String isRegister) {
        LogUtil.d("TAG", "username:" + userid + ",+" + userName);
        ReqWXAuth reqWXAuth = new ReqWXAuth();
        reqWXAuth.setWxOpenId(userid);
        reqWXAuth.setUnionid(unionid);
        mConfig.setAlwaysNeedLoading(true);
        JalroDexAppiction.getInstance().xmService.execWXAuthLogin(reqWXAuth, new CommonCallback<User>(_mActivity, mConfig) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(User response, int id) {
                if (response != null) {
                    if ("1".equals(response.respCode)) {
                        //首先需要判断是否绑定手机号，未绑定--转到绑定手机号界面，已绑定--登录，跳转到首页
                        userIsBinding(userName, response.getUserId(), isRegister, icon, gender, response);
                    } else {
                        ToastUtil.getInstance(_mActivity).showToast(response.respMsg);
                    }

                } else {
                    ToastUtil.getInstance(_mActivity).showToast("微信登录失败");
                }

            }
        });

    }

    /**
     * Sends name, avatar URL and gender to the profile endpoint without a loading dialog and
     * ignores the reply. Gender "男" becomes "1", "女" becomes "2", an empty value becomes "0", and
     * any other non-empty text leaves the gender unset.
     */
    private void setUserInfo(String username, String icon, String gender) {
        ReqUserInfo reqUserInfo = new ReqUserInfo();
        if (!TextUtils.isEmpty(icon)) {
            reqUserInfo.setHeadUrl(icon);
        }
        reqUserInfo.setUserName(username);
        if (!TextUtils.isEmpty(gender)) {
            if (gender.equals("男")) {
                reqUserInfo.setGender("1");
            } else if (gender.equals("女")) {
                reqUserInfo.setGender("2");
            }
        } else {
            reqUserInfo.setGender("0");
        }

        Config config = new Config(_mActivity);
        config.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execModifyUserInfo(reqUserInfo, new CommonCallback<UserInfo>(_mActivity, config) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(UserInfo response, int id) {

            }
        });
    }

    /**
     * First step of the WeChat chain. The request's open id is filled with the union id. needLogin
     * is turned off on the shared mConfig because no user is signed in yet, and the server's
     * isRegister string is passed on unchanged.
     */
    private void getUserIsRegister(final String openid,final String name, final String icon, final String gender, final String uninid) {
        ReqIsRegister reqIsRegister = new ReqIsRegister();
        reqIsRegister.setOpenId(uninid);
        mConfig.setAlwaysNeedLoading(true);
        mConfig.setNeedLogin(false);
        JalroDexAppiction.getInstance().xmService.execWeChatIsRegister(_mActivity, reqIsRegister, new CommonCallback<IsRegister>(_mActivity, mConfig) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(IsRegister response, int id) {
                if (response != null) {
                    wxAuthRequest(openid,icon, name, gender, uninid, response.isRegister);
                }
            }
        });

    }

    @Override
    public void setResult(boolean result) {

    }

    private void sendCaptcha() {
        ReqSendMsg reqPhone = new ReqSendMsg();
        // With an empty number only a toast is shown; otherwise the number, request type "6", the
        // current imgKey and the typed image code go out together.
        if (TextUtils.isEmpty(editUsername.getText().toString())) {
            ToastUtil.getInstance(_mActivity).showToast("请输入手机号");
        } else {
            reqPhone.mobile = editUsername.getText().toString();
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
                        // Only an accepted request starts the countdown, so a wrong image code
                        // leaves the button usable and shows the server message.
                        if (response.respCode.equals("1")) {
                            btnSendCode.startTime();
                        } else {
                            ToastUtil.getInstance(_mActivity).showToast(response.respMsg);
                        }
                    }
                }
            });
        }
    }

    /**
     * Last step of the WeChat chain, authorized with the token from wxAuthRequest. isBinding "0"
     * opens the phone binding screen with the profile and token, without storing the token yet;
     * any other value completes login.
     */
    private void userIsBinding(final String userName, final String userid, final String isRegister, final String icon, final String gender, final User user) {
        mConfig.setAlwaysNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execIsBingding(user.getToken(), new CommonCallback<IsBinding>(_mActivity, mConfig) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(IsBinding response, int id) {
                if ("1".equals(response.respCode)) {
                    if ("0".equals(response.isBinding)) {
                        //未绑定
                        Bundle bundle = new Bundle();
                        bundle.putString("userName", userName);
                        bundle.putString("userid", userid);
                        bundle.putString("isRegister", isRegister);
                        bundle.putString("icon", icon);
                        bundle.putString("gender", gender);
                        bundle.putString("token", user.getToken());
                        start(BindingMoblieFRagment.newInstance(bundle));
                    } else {
                        //已绑定
                        TokenUtil.storeToken(_mActivity, user.getToken());
                        MobclickAgent.onProfileSignIn("Wechat", userid);
                        registerPush(userid);
                        SharedPreferencesUtil.setBooleanValue(_mActivity, Constant.spJalroDexXmlName, Constant.spWXlogin, true);
                        ToastUtil.getInstance(_mActivity).showToast("微信登录成功");
                        loginSuccessResult(userName, userid);
                        // isRegister "0" from getUserIsRegister sends the user to
                        // RegisterNameActivity first; any other value goes straight to the main
                        // activity, clearing activities above it.
                        if (isRegister.equals("0")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("userName", userName);
                            bundle.putString("icon", icon);
                            bundle.putString("gender", gender);
                            _mActivity.startActivity(RegisterNameActivity.class, bundle);
                            _mActivity.finish();
                        } else {
                            Intent intent = new Intent(_mActivity, JalroDexActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            _mActivity.startActivity(intent);
                            _mActivity.finish();
                        }
                    }

                }
            }
        });
    }

    /**
     * SMS-code login: the mobile and the code go out through the new-register request. On success
     * it stores the token, saves the user, registers the push alias, then picks the next screen
     * from isRegister, finishing this activity in both cases.
     */
    private void loginNew(String userName, String passWord) {
        ReqNewRegister reqNewRegister = new ReqNewRegister();
        reqNewRegister.setMobile(userName);
        reqNewRegister.setVerifyCode(passWord);
        JalroDexAppiction.getInstance().xmService.execNewRegister(reqNewRegister, new CommonCallback<User>(_mActivity) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(User response, int id) {
                if (response != null) {
                    if ("1".equals(response.respCode)) {
                        MobclickAgent.onProfileSignIn(response.getUserId());
                        TokenUtil.storeToken(_mActivity, response.getToken());
                        loginSuccessResult(userName, response.getUserId());
                        //注册设备
                        registerPush(response.getUserId());
                        // Value 1 from checkMoblie marks a new number, so the name setup screen
                        // opens instead of the main activity.
                        if (isRegister == 1){//未注册
                            _mActivity.startActivity(RegisterNameActivity.class);
                        }
                        if (isRegister != 1){
                            // loginSuccessResult has set the tab: 1 when a shared file waits, else 0.
                            Intent intent = new Intent(_mActivity, JalroDexActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            _mActivity.startActivity(intent);
                        }
                        _mActivity.finish();
                    } else {
                        ToastUtil.getInstance(_mActivity).showToast(response.respMsg);
                    }
                }

            }
        });

    }

    private void checkMoblie(final String phone) {
        // Queries whether the number is already bound, without loading dialog or login
        // requirement; the answer arrives asynchronously and only updates isRegister.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.getInstance(_mActivity).showToast("请输入手机号");
        } else {
            ReqPhone reqPhone = new ReqPhone();
            reqPhone.setMobile(phone);
            Config config = new Config(_mActivity);
            config.setNeedLoading(false);
            config.setNeedLogin(false);
            JalroDexAppiction.getInstance().xmService.execCheckBingdingPhone(reqPhone, new CommonCallback<Message>(_mActivity, config) {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(Message response, int id) {
                    if ("1".equals(response.respCode)) {
                        //未注册
                        isRegister = 1;
                    } else {
                        //已注册
                        isRegister = 2;
                    }
                }
            });
        }
    }

    /**
     * Fetches a new image captcha without loading dialog or login requirement. On respCode "1" the
     * text placeholder is hidden, the image is shown, imgKey is replaced and the Base64 image is
     * decoded into the view; another code changes nothing, and only a null response shows a toast.
     */
    private void requestImageCode() {
        Config config = new Config(_mActivity);
        config.setNeedLogin(false);
        config.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execGetImageCode(new CommonCallback<GetMsgCode>(_mActivity, config) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(GetMsgCode response, int id) {
                if (response != null) {
                    if ("1".equals(response.respCode)) {
                        mTextCheckView.setVisibility(View.GONE);
                        mCheckView.setVisibility(View.VISIBLE);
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
