/*
 * Shows the user's profile (avatar, name, sex, profile text) from the fragment arguments and lets
 * each field be edited. Name and profile edits open ModifyUserInfoFragment, and the new values
 * come back as a UserInfoEvent. Sex is picked in a bottom dialog and sent straight to the server.
 * For the avatar, the code asks for storage and camera permissions, opens a photo popup, waits for
 * a CutImageEvent, uploads the image to OSS, then sends the presigned URL as the new head URL.
 * EventBus registration spans findViewLayout to onDestroy, and each successful server update posts
 * RefreshMineEvent.
 */
package com.tormefen.xmprint.module.mine;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.dialog.TakePhotoPopWindow;
import com.tormefen.xmprint.common.event.RefreshMineEvent;
import com.tormefen.xmprint.common.event.UserInfoEvent;
import com.tormefen.xmprint.common.utils.LogUtil;
import com.tormefen.xmprint.module.base.BaseBackFragment;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserInfoFragment extends BaseBackFragment implements View.OnClickListener {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected SelectableRoundedImageView ivUserIcon;
    protected LinearLayout llIcon;
    protected TextView tvName;
    protected LinearLayout llName;
    protected TextView tvSex;
    protected LinearLayout llSex;
    protected TextView tvProfile;
    protected LinearLayout llProfiles;
    private View viewStatus;
    protected View rootView;
    /**
     * Presigned link produced by the latest successful OSS upload; distinct from headurl below,
     * which is the starting avatar URL taken from the arguments.
     */
    String headUrl;
    private View mRootView;
    /**
     * These four start as "" and are overwritten by initParms; getString returns null for a
     * missing key, and only sex is put back to "" so the equals calls in procressUI cannot meet
     * null.
     */
    private String headurl = "";
    private String sex = "";
    private String profile = "";
    private String name = "";
    /**
     * Created for each upload and dismissed in whichever OSS callback fires.
     */
    private ProgressDialog mDialog;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment; the OSS
     * callbacks post their toasts and follow-up request through it.
     */
    private Handler mHandler = new Handler();
    /**
     * Held in a field so the listeners created inside the dialog's own builder can dismiss it.
     */
    private BottomDialog showCancleOrder;

    @Override
    public boolean isNeedSwipeBack() {
        return true;
    }

    @Override
    public View getRootView(View contentView) {

        // findViewLayout looks widgets up in this stored view, so getRootView has to run before
        // findViewLayout.
        this.mRootView = contentView;

        return contentView;
    }

    public static UserInfoFragment newInstance(Bundle args) {
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParms(Bundle parms) {
        if (parms != null) {
            headurl = parms.getString("headurl");
            profile = parms.getString("profile");
            name = parms.getString("name");
            sex = parms.getString("sex");
            if(TextUtils.isEmpty(sex))
                sex ="";
        }
    }

    @Override
    public void procressUI() {
        tvTitle.setText("个人信息");
        tvName.setText(name);
        tvProfile.setText(profile);
        // Sex codes: "1" shows male, "2" shows female, and anything else, including the ""
        // default, leaves the label blank.
        if(sex.equals("1")){
            tvSex.setText("男");
        }else if(sex.equals("2")){
            tvSex.setText("女");
        }else {
            tvSex.setText("");
        }
        // Picasso shows normal_icon while loading and again if the load fails; fit() waits until
        // ivUserIcon is measured and centerCrop fills it.
        if (!TextUtils.isEmpty(headurl)) {
            Log.d("BBB",headurl+"-----------start");
            Picasso.with(getActivity()).load(headurl)
                    .placeholder(R.drawable.normal_icon) // 占位图
                    .error(R.drawable.normal_icon).fit().centerCrop().into(ivUserIcon);
            Log.d("BBB","-----------end");
        } else {
            ivUserIcon.setImageResource(R.drawable.normal_icon);
        }
    }

    @Override
    public void requestNetWork() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_userinfo_layout;
    }

    @Override
    public void findViewLayout() {

        // Paired with the unregister in onDestroy; both @Subscribe methods receive events only in
        // between.
        EventBus.getDefault().register(this);

        initView(mRootView);
    }

    public void openAuthority() {
        // The photo popup opens only when all three permissions are granted; a denial does
        // nothing. The picked and cropped image comes back later as a CutImageEvent.
        Acp.getInstance(_mActivity).request(new AcpOptions.Builder()
                        .setPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA").build()
                , new AcpListener() {
                    @Override
                    public void onGranted() {

                        TakePhotoPopWindow itemsOnClick = new TakePhotoPopWindow(_mActivity, true);

                        itemsOnClick.showPopupWindow();

                    }

                    @Override
                    public void onDenied(List<String> permissions) {


                    }
                });

    }

    @Override
    public void widgetOnClick(View v) {

        if (v.getId() == R.id.ll_icon) {
            openAuthority();

        } else if (v.getId() == R.id.ll_name) {
            // Type 1 edits the name and type 2 edits the profile. The name is read from the label,
            // so a change already made through UserInfoEvent is carried over.
            Bundle bundle = new Bundle();
            bundle.putInt("type",1);
            bundle.putString("name",tvName.getText().toString());
            start(ModifyUserInfoFragment.newInstance(bundle));
        } else if (v.getId() == R.id.ll_sex) {
            // The bottom sheet closes on a tap outside it and is tagged "sex" in the child
            // fragment manager.
            showCancleOrder = BottomDialog.create(getChildFragmentManager())
                    .setLayoutRes(R.layout.dialog_modify_sex)
                    .setCancelOutside(true)
                    .setDimAmount(0.5f)
                    .setViewListener(new BottomDialog.ViewListener() {
                        @Override
                        public void bindView(View view) {
                            Button btnCancle = (Button) view.findViewById(R.id.btn_cancle);
                            btnCancle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showCancleOrder.dismissAllowingStateLoss();
                                }
                            });
                            RadioGroup rgSex = (RadioGroup) (view.findViewById(R.id.rg_sex));

                            rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                                    // A radio id maps to a gender code and the request is sent at
                                    // once; the dialog closes without waiting for the response. An
                                    // id outside the two cases only closes it.
                                    switch (checkedId){
                                        case R.id.rb_man:
                                            setGender("1");
                                            break;
                                        case R.id.rb_woman:
                                            setGender("2");
                                            break;
                                    }
                                    showCancleOrder.dismissAllowingStateLoss();
                                }
                            });


                        }
                    })
                    .setTag("sex");
            showCancleOrder.show();

        } else if (v.getId() == R.id.ll_profiles) {

            Bundle bundle = new Bundle();
            bundle.putInt("type",2);
            // Taken from the field, which UserInfoEvent keeps current, rather than from the label.
            bundle.putString("profile",profile);
            start(ModifyUserInfoFragment.newInstance(bundle));
        }else if(v.getId() == R.id.iv_back){
            _mActivity.onBackPressed();
        }
    }

    private void initView(View v) {
        ivBack = (ImageView) v.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) v.findViewById(R.id.tv_title);
        ivUserIcon = (SelectableRoundedImageView) v.findViewById(R.id.iv_user_icon);
        llIcon = (LinearLayout) v.findViewById(R.id.ll_icon);
        llIcon.setOnClickListener(this);
        tvName = (TextView) v.findViewById(R.id.tv_name);
        llName = (LinearLayout) v.findViewById(R.id.ll_name);
        llName.setOnClickListener(this);
        tvSex = (TextView) v.findViewById(R.id.tv_sex);
        llSex = (LinearLayout) v.findViewById(R.id.ll_sex);
        llSex.setOnClickListener(this);
        tvProfile = (TextView) v.findViewById(R.id.tv_profile);
        llProfiles = (LinearLayout) v.findViewById(R.id.ll_profiles);
        llProfiles.setOnClickListener(this);
        viewStatus = v.findViewById(R.id.view_status);
        // The status-bar spacer is shown only on API 21 and above.
        if (Build.VERSION.SDK_INT < 21) {
            viewStatus.setVisibility(View.GONE);
        } else {
            viewStatus.setVisibility(View.VISIBLE);
        }
    }

    private void chooseDialog() {
    }

    @Subscribe
    public void onEventMainThread(CutImageEvent events) {

        // Events with no image path are ignored. ImageChooseActivity is closed before the upload
        // starts.
        if (events != null && !TextUtils.isEmpty(events.getImagePath())) {
            JalroDexAppiction.getInstance().finishActivity(ImageChooseActivity.class);
            uploadFile(events.getImagePath());
        }
    }

    private void uploadFile(final String file) {
        // The OSS request carries a one-element list holding the cropped file's path.
        OSSEntity oss = new OSSEntity();
        ArrayList<String> list = new ArrayList<>();
        list.add(file);
        oss.setUploadFilePathArr(list);
        mDialog = new ProgressDialog(_mActivity);
        mDialog.setMessage("正在上传头像");
        mDialog.show();
        JalroDexAppiction.getInstance().xmService.execUploadHeadIconOSS(_mActivity, file, oss, new
                OSSCallback() {
                    @Override
                    public void ossUploadSuccess(OSSClient ossClient, OSSEntity oss) {
                        try {

                            // The URL is built from the bucket and key held in the returned
                            // OSSEntity. If this throws, the trace is printed and the steps below
                            // still run.
                            headUrl = ossClient.presignPublicObjectURL(oss.getBucketName(), oss.getObjectKey());
                            LogUtil.d("BBB", "获取上传文件的外链：" + headUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        mDialog.dismiss();
                        // The toast and the server update run through mHandler rather than on the
                        // callback's own thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(_mActivity, "设置成功", Toast.LENGTH_SHORT).show();
                                setUserInfo(headUrl, file);
                            }
                        });

                    }

                    @Override
                    public void ossUploadFailed(String errorCode, final String Message) {
                        // OSS's failure message is shown and the progress dialog closed; no server
                        // request is made.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(_mActivity, Message, Toast.LENGTH_SHORT).show();
                                mDialog.dismiss();
                            }
                        });

                    }

                    @Override
                    public void ossUploadProcess(PutObjectRequest request, long currentSize, long
                            totalSize) {
                        // Progress is only logged; the dialog shows a fixed message and no
                        // percentage.
                        LogUtil.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                    }
                });
    }

    private void setUserInfo(final String icon, final String fileUrl) {
        ReqUserInfo reqUserInfo = new ReqUserInfo();
        // Only the head URL is set on the request. fileUrl is used just in the log line below.
        reqUserInfo.setHeadUrl(icon);
        Config config = new Config(_mActivity);
        config.setNeedLoading(false);

        JalroDexAppiction.getInstance().xmService.execModifyUserInfo(reqUserInfo, new
                CommonCallback<UserInfo>(_mActivity, config) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(UserInfo response, int id) {

                        if (response != null) {
                            // respCode "1" means success: the new icon is loaded into the view and
                            // RefreshMineEvent is posted. Any other code shows the server's
                            // respMsg, a null response shows a generic failure, and onError shows
                            // nothing.
                            if ("1".equals(response.respCode)) {
                                Toast.makeText(_mActivity, "设置成功", Toast.LENGTH_SHORT).show();
                                Log.d("BBB", fileUrl + "***");

                                Picasso.with(getActivity()).load(icon)
                                        .placeholder(R.drawable.normal_icon) // 占位图
                                        .error(R.drawable.normal_icon).fit().centerCrop().into(ivUserIcon);

                                RefreshMineEvent refreshMineEvent = new RefreshMineEvent();
                                refreshMineEvent.setRefresh(true);
                                EventBus.getDefault().post(refreshMineEvent);

                            } else {
                                Toast.makeText(_mActivity, response.respMsg, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {

                            Toast.makeText(_mActivity, "设置失败", Toast.LENGTH_SHORT).show();

                        }

                    }
                });
    }

    private void setGender(final String gender) {
        ReqUserInfo reqUserInfo = new ReqUserInfo();
        // Same modify endpoint as the avatar, with only gender set; unlike setUserInfo, this one
        // turns the Config's loading flag on.
        reqUserInfo.setGender(gender);
        Config config = new Config(_mActivity);
        config.setNeedLoading(true);

        JalroDexAppiction.getInstance().xmService.execModifyUserInfo(reqUserInfo, new
                CommonCallback<UserInfo>(_mActivity, config) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(UserInfo response, int id) {

                        if (response != null) {
                            if ("1".equals(response.respCode)) {
                                // Any code other than "1" shows the female label; the dialog only
                                // ever sends "1" or "2".
                                if("1".equals(gender)){
                                    tvSex.setText("男");
                                }else {
                                    tvSex.setText("女");
                                }

                                Toast.makeText(_mActivity, "设置成功", Toast.LENGTH_SHORT).show();

                                RefreshMineEvent refreshMineEvent = new RefreshMineEvent();
                                refreshMineEvent.setRefresh(true);
                                EventBus.getDefault().post(refreshMineEvent);

                            } else {
                                Toast.makeText(_mActivity, response.respMsg, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {

                            Toast.makeText(_mActivity, "设置失败", Toast.LENGTH_SHORT).show();

                        }

                    }
                });
    }

    @Subscribe
    public void onEventMainThread(UserInfoEvent events) {
        if (events != null) {
            // The name takes precedence. If the event carries a name, only tvName changes, and the
            // profile is read only when the name is empty. The profile is also stored in the field
            // so the next profile edit starts from it.
            if(!TextUtils.isEmpty(events.getName())){
                tvName.setText(events.getName());
            }else if(!TextUtils.isEmpty(events.getProfile())){
                profile = events.getProfile();
                tvProfile.setText(events.getProfile());
            }

        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, ending the span opened in findViewLayout.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
