/*
 * Settings screen that shows account details and push state, and serves as click listener for both
 * its rows and the logout dialog buttons. initParms reads whether the login was through WeChat and
 * the WeChat name; initView binds views and shows the cache size; procressUI picks which account
 * rows are visible and wires the push checkbox to a server request. onResume refreshes the
 * checkbox from the static JalroDexFragment.isOpenPush and the masked phone number from
 * preferences. Logout wipes the token and stored preferences, clears the JPush alias, resets
 * static JalroDexFragment fields and returns to JalroDexActivity. A posted FinishEvent can also
 * close this screen through EventBus.
 */
package com.tormefen.xmprint.module.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.event.FinishEvent;
import com.tormefen.xmprint.common.utils.CenterNewDialogUtil;
import com.tormefen.xmprint.common.utils.CleanMessageUtil;
import com.tormefen.xmprint.common.utils.LogUtil;
import com.tormefen.xmprint.common.utils.SharedPreferencesUtil;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.login.ModifyPasswordActivity;
import com.tormefen.xmprint.module.login.ModifyPhoneActivity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmprint.module.mine.FeedBackActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqUploadPushState;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.tormefen.xmservice.utils.TokenUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected TextView tvWxnumber;
    protected LinearLayout llSetWx;
    protected TextView tvPhonenumber;
    protected LinearLayout llsetPhont;
    protected LinearLayout llSetPassword;
    protected LinearLayout llHelp;
    protected LinearLayout idFeedback;
    protected LinearLayout llAboutJalrodex;
    protected LinearLayout llStatement;
    protected Button btnLogout;
    private CheckBox cbPushOff;
    private TextView cacaheSize;
    //是否微信登录
    private boolean isWxLogin = false;
    private String userPhone = "";
    private String wxName;
    /**
     * Copy of JalroDexFragment.isOpenPush taken on each resume.
     */
    private boolean pushStates ;
    private LinearLayout ll_clearcache;
    /**
     * Null until showLogout runs; the tv_cancle and tv_ok branches of onClick use it and only fire
     * from that dialog.
     */
    private CenterNewDialogUtil centerNewDialogUtil;
    private View phoneLine;
    private View wxline;


    @Override
    public void initParms(Bundle parms) {
        isWxLogin = SharedPreferencesUtil.getBooleanValue(this, Constant.spJalroDexXmlName, Constant.spWXlogin);
        // The name comes from the launching Bundle and is shown only for WeChat logins.
        wxName = parms.getString("wxName");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void findViewLayout() {
        initView();
        //注册
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lets another screen close settings by posting a FinishEvent whose isFinish() is true.
     */
    @Subscribe
    public void onEventMainThread(FinishEvent event) {
        if(event.isFinish()){
            finish();
        }
    }

    @Override
    public void procressUI() {
        tvTitle.setText("设置");
        LogUtil.d("TAG","push:" + pushStates);
        // The listener fires on any change, including setChecked calls from code, so a setChecked
        // in onResume that flips the box also sends the push request.
        cbPushOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked sends "1" (push on) and unchecked sends "0".
                if(isChecked){
                    setPushStates("1");
                }else{
                    setPushStates("0");
                }
            }
        });
        // WeChat login shows the WeChat row and hides the phone row; otherwise the phone row and
        // its divider are shown. The password row and the WeChat divider stay hidden in both
        // cases.
        if(isWxLogin){
            llSetWx.setVisibility(View.VISIBLE);
            wxline.setVisibility(View.GONE);
            llsetPhont.setVisibility(View.GONE);
            llSetPassword.setVisibility(View.GONE);
            phoneLine.setVisibility(View.GONE);
        }else {
            llSetWx.setVisibility(View.GONE);
            wxline.setVisibility(View.GONE);
            llsetPhont.setVisibility(View.VISIBLE);
            llSetPassword.setVisibility(View.GONE);
            phoneLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the push state to the server without a loading indicator. Only a response with
     * respCode "1" updates JalroDexFragment.isOpenPush and resumes or stops JPush; onError does
     * nothing, so the flag and JPush stay as they were.
     */
    private void setPushStates(final String isOpen){
        ReqUploadPushState reqUploadPushState = new ReqUploadPushState();
        reqUploadPushState.setPushStatus(isOpen);
        Config config = new Config(this);
        config.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execSetUploadPush(reqUploadPushState,
                new CommonCallback<Message>(this,config) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Message response, int id) {
                        if(response != null && "1".equals(response.respCode)){
                                // isOpen is the same "1" or "0" sent in the request, captured as
                                // final for this callback.
                                if(isOpen.equals("1")){
                                    JalroDexFragment.isOpenPush = true;
                                    //恢复推送
                                    JPushInterface.resumePush(getApplicationContext());
                                }else{
                                    JalroDexFragment.isOpenPush = false;
                                    //停止推送
                                    JPushInterface.stopPush(getApplicationContext());
                                }

                        }
                    }
                });
    }

    @Override
    public void requestNetWork() {

    }

    @Override
    protected void onResume() {
        super.onResume();
         // Refreshed on every resume so changes made while another screen was on top show up here.
         pushStates = JalroDexFragment.isOpenPush;
        userPhone = SharedPreferencesUtil.getStringValue(this, Constant.spJalroDexXmlName, Constant.spPhone);
        if(pushStates){
            cbPushOff.setChecked(true);
        }else{
            cbPushOff.setChecked(false);
        }
        if(!isWxLogin){
            // Only an 11-character phone is masked: "12345678901" gives "123" + "****" + "8901" =
            // "123****8901". Any other length leaves the text as it was.
            if(!TextUtils.isEmpty(userPhone)&&userPhone.length()==11){
                String start = userPhone.substring(0,3);
                String middle = userPhone.substring(3,7);
                middle = "****";
                String end = userPhone.substring(7,11);
                tvPhonenumber.setText(start+middle+end);
            }
        }
        if(isWxLogin){
            tvWxnumber.setText(wxName);
        }
    }

    @Override
    public void widgetOnClick(View view) {

    }

    @Override
    public void onClick(View v) {
        // Also receives clicks from the logout dialog, because bindView sets this activity as the
        // listener for its buttons.
        if (v.getId() == R.id.iv_back){
            finish();
        }else if (v.getId() == R.id.llset_phont){
            startActivity(ModifyPhoneActivity.class);
        }else if (v.getId() == R.id.ll_set_password){
            Bundle bundle = new Bundle();
            bundle.putString("phone",userPhone);
            startActivity(ModifyPasswordActivity.class,bundle);
        }else if (v.getId() == R.id.ll_help){
            // The type must be set before starting, since DisclaimerActivity reads the static
            // field to pick its page.
            DisclaimerActivity.type = 3;
            startActivity(DisclaimerActivity.class);
        }else if (v.getId() == R.id.id_feedback){
            startActivity(FeedBackActivity.class);
        }else if (v.getId() == R.id.ll_about_jalrodex){
            DisclaimerActivity.type = 2;
            startActivity(DisclaimerActivity.class);
        }else if (v.getId() == R.id.ll_statement){
            DisclaimerActivity.type = 0;
            startActivity(DisclaimerActivity.class);
        }else if(v.getId() == R.id.btn_logout){
            showLogout();
        }else if(v.getId() == R.id.tv_cancle){
            // dismissAllowingStateLoss does not throw if the activity state has already been
            // saved.
            centerNewDialogUtil.dismissAllowingStateLoss();
        }else if(v.getId() == R.id.tv_ok){
            // Local data is cleared first, then the dialog closed, then the push alias reset to ""
            // so this device is no longer tied to the signed-out user; a result code of 0 is only
            // logged.
            logout();
            centerNewDialogUtil.dismissAllowingStateLoss();
            JPushInterface.setAlias(this, "", new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    if(i == 0){
                        LogUtil.d("TAG","设置成功");
                    }
                }
            });
            // These are static fields of JalroDexFragment, so they outlive this activity and are
            // reset explicitly on logout.
            JalroDexFragment.isPush = false;
            JalroDexFragment.index = 0;
            //返回主页面
            Intent intent = new Intent(this, JalroDexActivity.class);
            // CLEAR_TOP closes any activities above an existing JalroDexActivity, so Back cannot
            // return to logged-in screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Settings is finished as well so it is not left on the back stack after logout.
            finish();
        }else if(v.getId() == R.id.ll_clearcache){
            // After clearing, the size is recomputed and shown; a failure is printed and leaves
            // the old text.
            CleanMessageUtil.clearAllCache(this);
            ToastUtil.getInstance(this).showToast("清除成功");
            try {
                cacaheSize.setText(""+CleanMessageUtil.getTotalCacheSize(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Signs the profile out of Umeng analytics, clears the token, then clears the whole
     * preferences file, including the stored WeChat flag and phone that this screen reads.
     */
    public void logout() {
        //友盟注销
        MobclickAgent.onProfileSignOff();
        //清除token
        TokenUtil.clearToken(this);
        //清除本地保存的信息
        SharedPreferencesUtil.clear(this, Constant.spJalroDexXmlName);
    }

    private void showLogout(){
        // The dialog is built anew on each logout tap: tapping outside cancels it, width comes
        // from the x566 dimension and the background is dimmed to half. Its two buttons are routed
        // to onClick.
        centerNewDialogUtil = CenterNewDialogUtil.create(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_logout)
                .setCancelOutside(true)
                .setWidth((int) getResources().getDimension(R.dimen.x566))
                .setDimAmount(0.5f)
                .setViewListener(new CenterNewDialogUtil.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        TextView tvCancle  =(TextView) v.findViewById(R.id.tv_cancle);
                        TextView tvOk = (TextView) v.findViewById(R.id.tv_ok);
                        tvCancle.setOnClickListener(SettingActivity.this);
                        tvOk.setOnClickListener(SettingActivity.this);
                    }
                })
                .setTag("showCancleToast");
        centerNewDialogUtil.show();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvWxnumber = (TextView) findViewById(R.id.tv_wxnumber);
        llSetWx = (LinearLayout) findViewById(R.id.ll_setWx);
        tvPhonenumber = (TextView) findViewById(R.id.tv_phonenumber);
        llsetPhont = (LinearLayout) findViewById(R.id.llset_phont);
        llsetPhont.setOnClickListener(this);
        llSetPassword = (LinearLayout) findViewById(R.id.ll_set_password);
        llSetPassword.setOnClickListener(this);
        llHelp = (LinearLayout) findViewById(R.id.ll_help);
        llHelp.setOnClickListener(this);
        idFeedback = (LinearLayout) findViewById(R.id.id_feedback);
        idFeedback.setOnClickListener(this);
        llAboutJalrodex = (LinearLayout) findViewById(R.id.ll_about_jalrodex);
        llAboutJalrodex.setOnClickListener(this);
        llStatement = (LinearLayout) findViewById(R.id.ll_statement);
        llStatement.setOnClickListener(this);
        btnLogout = (Button) findViewById(R.id.btn_logout);
        btnLogout.setOnClickListener(this);
        cbPushOff = (CheckBox) findViewById(R.id.cb_push_off);
        phoneLine = findViewById(R.id.phone_line);
        wxline = findViewById(R.id.wxline);
        cacaheSize = (TextView) findViewById(R.id.cacaheSize);
        ll_clearcache = (LinearLayout) findViewById(R.id.ll_clearcache);
        ll_clearcache.setOnClickListener(this);
        // Shows the cache size at start; if computing it throws, the layout's default text stays.
        try {
            cacaheSize.setText(""+CleanMessageUtil.getTotalCacheSize(this));
        } catch (Exception e) {

        }
    }
}
