/*
 * Collects a phone number, checks its format and asks the server whether that number already has
 * an account, then branches on the fromType argument read in initParms. procressUI sets the title
 * from fromType and keeps the next button styled as disabled until the trimmed input is exactly 11
 * characters. On a click, widgetOnClick validates the number with JudgeNumberLegal and calls
 * verificationPhone. The server answer picks the next screen: an existing account goes to
 * ForgetPasswordFragment for types 0 and 2, and a new number goes to InputVerificationCodeFragment
 * for type 1. Every other combination shows only a toast or nothing.
 */
package com.tormefen.xmprint.module.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.utils.JudgeNumberLegal;
import com.tormefen.xmprint.module.base.BaseBackFragment;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.requestbean.ReqVerifyPhone;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Call;

/**
 * 注册页面
 *
 */
public class RegisterFragment extends BaseBackFragment implements View.OnClickListener {
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected EditText editTelPhoe;
    protected Button btnRegister;
    protected TextView tvLeftBtn;
    private View mRootView;
    /**
     * Stays 0, the forget-password flow, when no bundle is passed or the bundle has no int
     * "fromType", because Bundle.getInt returns 0 for a missing key.
     */
    private int fromType;//来源

    /**
     * @param args fromType:  0:忘记密码   1:用户注册  2:修改密码
     */
    public static RegisterFragment newInstance(Bundle args) {

        RegisterFragment fragment = new RegisterFragment();
        // The bundle should carry "fromType" as an int, since initParms reads it with getInt.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParms(Bundle bundle) {
        if (bundle != null) {
            fromType = bundle.getInt("fromType");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void findViewLayout() {
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isNeedSwipeBack() {
        return true;
    }

    @Override
    public View getRootView(View inflate) {
        // initView looks up every child view through mRootView, so this field must already hold
        // the inflated layout when initView runs.
        mRootView = inflate;
        return mRootView;
    }

    @Override
    public void procressUI() {
        // A fromType other than 0, 1 or 2 sets no title here, so the layout's own text stays.
        if (fromType == 0) {
            tvTitle.setText("忘记密码");
        }
        // 用户注册
        if (fromType == 1) {
            tvTitle.setText("注册");
        }
        // 修改密码
        if (fromType == 2) {
            tvTitle.setText("修改密码");
        }

        /**
         * 隐藏TextView
         */
        tvLeftBtn.setVisibility(View.INVISIBLE);
        // The field starts empty, so the button starts in its disabled style.
        LoginActivity.setButtonStyele(btnRegister, false);
        editTelPhoe.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked while typing, not the characters: "12345abcdef" also
                // has 11 characters and enables the button, and widgetOnClick then rejects it
                // through isMobileNum.
                if (s.toString().trim().length() == 11) {
                    LoginActivity.setButtonStyele(btnRegister, true);
                } else {
                    LoginActivity.setButtonStyele(btnRegister, false);
                }
            }
        });

        // A tap on the input field only records an analytics event in widgetOnClick.
        editTelPhoe.setOnClickListener(this);
    }

    @Override
    public void requestNetWork() {

    }

    @Override
    public void widgetOnClick(View v) {
        if (v.getId() == R.id.btn_register) {//下一步
            MobclickAgent.onEvent(_mActivity, "next_register01");
            // The same trimmed text is validated and sent; when isMobileNum fails, a format toast
            // is shown and no request is made.
            if (JudgeNumberLegal.isMobileNum(editTelPhoe.getText().toString().trim())) {
                verificationPhone(editTelPhoe.getText().toString().trim());
            } else {
                Toast.makeText(_mActivity, "手机号格式有误,请重新输入", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.iv_back) {//返回
            _mActivity.onBackPressed();
        } else if (v.getId() == R.id.edit_telphone) {//输入手机号
            MobclickAgent.onEvent(_mActivity, "input_number02");
        }
    }

    private void initView() {
        ivBack = (ImageView) mRootView.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        editTelPhoe = (EditText) mRootView.findViewById(R.id.edit_telphone);
        btnRegister = (Button) mRootView.findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);
        // Keeps the button unclickable at first, alongside the disabled style set later in
        // procressUI.
        btnRegister.setClickable(false);

        tvLeftBtn = (TextView) mRootView.findViewById(R.id.tv_left_btn);
    }

    /**
     * 验证手机号
     */
    private void verificationPhone(final String phone) {
        ReqVerifyPhone bean = new ReqVerifyPhone();
        bean.setMobile(phone);
        JalroDexAppiction.getInstance().xmService.execVerifyPhone(bean, new CommonCallback<Message>(_mActivity) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Message response, int id) {
                // Judging by the toasts, respCode "1" means the number already has an account and
                // "0" means it is new. A null response or any other code does nothing, and so does
                // a network error, because onError is empty.
                if (response != null && "1".equals(response.respCode)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phone);
                    //用户已存在-忘记密码
                    if (fromType == 0 || 2 == fromType) {//忘记密码
                        // The verified phone travels to the next screen in the bundle under the
                        // key "phone".
                        start(ForgetPasswordFragment.newsInstance(bundle));
                    } else {
                        Toast.makeText(_mActivity, "用户已存在请登录", Toast.LENGTH_SHORT).show();
                    }
                } else if (response != null && "0".equals(response.respCode)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phone);

                    // For a new number in the forget or change password flows, the server's own
                    // message is shown and the user stays on this screen.
                    if (fromType == 0 || 2 == fromType) {//忘记密码
                        Toast.makeText(_mActivity, response.respMsg, Toast.LENGTH_SHORT).show();
                    } else if (1 == fromType) {//注册
                        start(InputVerificationCodeFragment.newInstance(bundle));
                    }
                }
            }
        });
    }
}
