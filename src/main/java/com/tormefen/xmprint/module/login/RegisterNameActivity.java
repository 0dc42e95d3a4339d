/*
 * Lets a new user finish a profile with a nickname, a gender, an optional invite code and an
 * avatar image, then returns to JalroDexActivity. When launched with userName, icon and gender
 * extras, initParms sends them to the server at once through setUserInfoOne, without waiting for
 * any input. Tapping the avatar asks for storage and camera permissions and then shows
 * TakePhotoPopWindow. A cropped image path arrives as a CutImageEvent over EventBus, and it starts
 * an upload whose public URL is kept in headUrl. The complete button sends the nickname, headUrl,
 * gender and invite code through setUserInfo. Skip, the back key and a failed request all leave
 * through goJalroDexActivity.
 */
package com.tormefen.xmprint.module.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.dialog.TakePhotoPopWindow;
import com.tormefen.xmprint.common.utils.InputFilterUtil;
import com.tormefen.xmprint.common.utils.JudgeNumberLegal;
import com.tormefen.xmprint.common.utils.LogUtil;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmprint.module.uoloadfile.view.ImageChooseActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.OSSEntity;
import com.tormefen.xmservice.domain.requestbean.ReqUserInfo;
import com.tormefen.xmservice.domain.responsebean.UserInfo;
import com.tormefen.xmservice.xminterface.OSSCallback;
import com.githang.clipimage.CutImageEvent;
import com.joooonho.SelectableRoundedImageView;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.File;
import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 完善个人信息
 */
public class RegisterNameActivity extends BaseActivity implements View.OnClickListener {
    protected EditText editNickname;
    protected Button btnComplete;
    protected TextView tvSkip;
    /**
     * Created with the activity on the main thread, so the upload callbacks post their UI work
     * through it. onDestroy clears every pending post.
     */
    private Handler mHandler = new Handler();
    protected SelectableRoundedImageView ivUserIcon;
    private BottomDialog showChooseIcon;
    /**
     * Stays "" until an upload returns a URL. setUserInfo sends it as it is, so finishing without
     * an avatar sends an empty head URL.
     */
    private String headUrl = "";
    /**
     * Holds the bitmap decoded from the uploaded local file, so that onDestroy can recycle it.
     */
    private Bitmap userIconBitmap;
    private ProgressDialog mDialog;
    /**
     * This value is sent when the radio group reports no change, because only the change listener
     * in procressUI updates it.
     */
    private String gender = "2";//0:保密  1:男  2:女
    protected RadioButton rbChooseWoman, rbChooseMan;
    protected RadioGroup rgChooseSex;
    private EditText inviteCode;
    protected TextView tvLeftBtn;
    private String userName, icon, genderTwo;

    @Override
    public void initParms(Bundle bundle) {
        if (bundle != null) {
            userName = bundle.getString("userName");
            icon = bundle.getString("icon");
            genderTwo = bundle.getString("gender");
            setUserInfoOne(userName, icon, genderTwo);
        }
    }

    /**
     * The result is ignored in both callbacks, so a failure here is never shown and does not stop
     * the screen from opening.
     */
    private void setUserInfoOne(final String userName, final String icon, String genderTwo) {
        ReqUserInfo bean = new ReqUserInfo();
        if (!TextUtils.isEmpty(icon)) {
            bean.setHeadUrl(icon);
        }
        bean.setUserName(userName);
        // The mapping goes "男" to "1" and "女" to "2", and an empty or null value becomes "0". Any
        // other non-empty text, such as "unknown", leaves the gender unset in the request.
        if (!TextUtils.isEmpty(genderTwo)) {
            if (genderTwo.equals("男")) {
                bean.setGender("1");
            } else if (genderTwo.equals("女")) {
                bean.setGender("2");
            }
        } else {
            bean.setGender("0");
        }


        Config config = new Config(this);
        config.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execModifyUserInfo(bean, new CommonCallback<UserInfo>(this, config) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(UserInfo response, int id) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_name;
    }

    @Override
    public void findViewLayout() {
        // Registration makes onEventMainThread receive CutImageEvent. It is paired with unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and goes to the main screen instead of returning to the
        // previous activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goJalroDexActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void procressUI() {
        rgChooseSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves gender at its last value.
                if (checkedId == R.id.rb_chooseMan) {
                    gender = "1";
                } else if (checkedId == R.id.rb_chooseWoman) {
                    gender = "2";
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops runnables that the upload callbacks may still have queued, so they do not touch
        // views or the bitmap after destruction.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (userIconBitmap != null) {
            userIconBitmap.recycle();
            userIconBitmap = null;
        }
    }

    @Override
    public void requestNetWork() {

    }

    @Override
    public void widgetOnClick(View v) {
        if (v.getId() == R.id.btn_complete) {//完成
            // The empty check uses the raw text and the length check uses the trimmed text. An
            // entry of only spaces is not empty, has a trimmed length of 0, and so passes on to
            // isFeedBack in setUserInfo.
            if (!TextUtils.isEmpty(editNickname.getText().toString()) && (editNickname.getText().toString().trim().length() <= 12)) {
                setUserInfo(editNickname.getText().toString(), headUrl, gender);
            } else {
                ToastUtil.getInstance(this).showToast("未设置昵称");
            }
        } else if (v.getId() == R.id.tv_skip) {//跳过
            goJalroDexActivity();
        } else if (v.getId() == R.id.iv_user_icon) {//选择图像
            openAuthority();
        }
    }


    private void initView() {
        editNickname = (EditText) findViewById(R.id.edit_nickname);
        // The filter built with 24 acts while typing and is separate from the trimmed limit of 12
        // checked in widgetOnClick.
        InputFilterUtil bFilter = new InputFilterUtil(24);
        InputFilter[] filters = new InputFilter[]{bFilter};
        editNickname.setFilters(filters);
        btnComplete = (Button) findViewById(R.id.btn_complete);
        btnComplete.setOnClickListener(this);
        tvSkip = (TextView) findViewById(R.id.tv_skip);
        tvSkip.setOnClickListener(this);
        ivUserIcon = (SelectableRoundedImageView) findViewById(R.id.iv_user_icon);
        ivUserIcon.setOnClickListener(this);
        rbChooseWoman = (RadioButton) findViewById(R.id.rb_chooseWoman);
        rbChooseMan = (RadioButton) findViewById(R.id.rb_chooseMan);
        rgChooseSex = (RadioGroup) findViewById(R.id.rg_choose_sex);
        // The invite code is read only when setUserInfo builds its request.
        inviteCode = (EditText) findViewById(R.id.inviteCode);
    }

    /**
     * 修改昵称
     */
    private void setNickNameRequest() {
        ReqUserInfo bean = new ReqUserInfo();
        bean.setUserName(editNickname.getText().toString());
        JalroDexAppiction.getInstance().xmService.execModifyUserInfo(bean, new CommonCallback<UserInfo>(this) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(UserInfo response, int id) {

            }
        });
    }

    /**
     * 返回首页
     */
    private void goJalroDexActivity() {
        // A file shared before login waits for upload on tab 1.
        JalroDexFragment.index = JalroDexAppiction.fileList != null ? 1 : 0;
        // With FLAG_ACTIVITY_CLEAR_TOP, if JalroDexActivity is already in the task, the activities
        // above it are removed. finish() closes this screen in either case.
        Intent intent = new Intent(this, JalroDexActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 选择弹窗
     */
    private void chooseDialog() {
        TakePhotoPopWindow window = new TakePhotoPopWindow(this, true);
        window.showPopupWindow();
    }


    /**
     * 裁剪图片
     */
    @Subscribe
    public void onEventMainThread(final CutImageEvent event) {
        if (event != null) {
            if (!TextUtils.isEmpty(event.getImagePath())) {
                // Subscribe with the default thread mode delivers on the posting thread. Running
                // here keeps the activity finish and the ProgressDialog created in uploadFile on
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the image picker before the upload starts.
                        JalroDexAppiction.getInstance().finishActivity(ImageChooseActivity.class);
                        uploadFile(event.getImagePath());
                    }
                });
            }
        }
    }

    /**
     * 上传文件
     */
    private void uploadFile(final String fileUrl) {

        OSSEntity ossEntity = new OSSEntity();
        ossEntity.setRealUploadPath(fileUrl);
        ossEntity.setBucketName("tormefen");
        File file = new File(fileUrl);
        // The object key is a fixed prefix plus the file name. For "/sdcard/a/crop.jpg" the key
        // becomes "xmky/crop.jpg".
        ossEntity.setObjectKey("xmky/" + file.getName());

        mDialog = new ProgressDialog(this);
        mDialog.setMessage("正在上传头像");
        mDialog.show();
        JalroDexAppiction.getInstance().xmService.execUploadHeadIconOSS(this, fileUrl, ossEntity, new OSSCallback() {
            @Override
            public void ossUploadSuccess(OSSClient ossClient, OSSEntity ossEntity) {
                try {
                    // If building the URL throws, headUrl keeps its earlier value, which is "" or
                    // a previous upload's URL, and the success toast still follows.
                    headUrl = ossClient.presignPublicObjectURL(ossEntity.getBucketName(), ossEntity.getObjectKey());
                    LogUtil.d("BBB", "获取上传文件的外链：" + headUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDialog.dismiss();
                final String filepath = headUrl;

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RegisterNameActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                        // The preview is decoded from the local cropped file rather than from the
                        // uploaded URL.
                        userIconBitmap = BitmapFactory.decodeFile(fileUrl);
                        ivUserIcon.setImageBitmap(userIconBitmap);
                    }
                });
            }

            @Override
            public void ossUploadFailed(String errorCode, String Message) {
                // The toast is posted to the main thread along with the dialog dismissal.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RegisterNameActivity.this, Message, Toast.LENGTH_SHORT).show();
                        mDialog.dismiss();
                    }
                });
            }

            @Override
            public void ossUploadProcess(PutObjectRequest putObjectRequest, long currentSize,
                                         long totalSize) {
                // Progress is only logged. With currentSize 512 and totalSize 2048, the log reads
                // "currentSize: 512 totalSize: 2048".
                LogUtil.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

    }

    /**
     * 设置用户信息
     */
    private void setUserInfo(String userName, String icon, String sex) {
        ReqUserInfo bean = new ReqUserInfo();
        // The head URL and gender are always set, even when empty, while the invite code is added
        // only when its field has text.
        bean.setHeadUrl(icon);
        bean.setGender(sex);
        // When isFeedBack rejects the nickname, only a toast is shown and no request is sent.
        if (!JudgeNumberLegal.isFeedBack(userName)) {
            ToastUtil.getInstance(this).showToast("昵称不合法");
        } else {
            bean.setUserName(userName);
            //邀请码
            if (!TextUtils.isEmpty(inviteCode.getText().toString())) {
                bean.setInviteCode(inviteCode.getText().toString());
            }

            Config config = new Config(this);
            config.setNeedLoading(false);
            JalroDexAppiction.getInstance().xmService
                    .execModifyUserInfo(bean, new CommonCallback<UserInfo>(this, config) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network error still leaves for the main screen, so the profile may
                            // stay incomplete.
                            goJalroDexActivity();
                        }

                        @Override
                        public void onResponse(UserInfo response, int id) {
                            // A null response does nothing, and a code other than "1" shows the
                            // server message and keeps the user here to retry.
                            if (response != null) {
                                if ("1".equals(response.respCode)) {
                                    Toast.makeText(RegisterNameActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                                    goJalroDexActivity();
                                } else {
                                    Toast.makeText(RegisterNameActivity.this, response.respMsg, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 判断App的权限
     */
    public void openAuthority() {
        // All three permissions are requested together, and chooseDialog runs only in onGranted.
        // On a denial nothing happens, and a later tap on the avatar asks again.
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                                , Manifest.permission.CAMERA)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        // 权限已授予
                        chooseDialog();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        //权限被拒绝！
                    }
                });
    }
}
