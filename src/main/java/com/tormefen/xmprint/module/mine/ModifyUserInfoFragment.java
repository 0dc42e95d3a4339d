/*
 * Edits either the user's nickname or the profile text on one screen, then sends the change to the
 * service. initParms reads the mode and the current values from the arguments. findViewLayout
 * binds the views through initView. procressUI needs both of those done first; it shows the
 * matching input, prefills it and wires the 60-character counter. Tapping the iv_close icon checks
 * the trimmed text and passes it to setUserInfo, which sends only that one field and, on success,
 * posts refresh and user-info events over EventBus and leaves the screen.
 */
package com.tormefen.xmprint.module.mine;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.event.RefreshMineEvent;
import com.tormefen.xmprint.common.event.UserInfoEvent;
import com.tormefen.xmprint.common.utils.InputFilterUtil;
import com.tormefen.xmprint.common.utils.JudgeNumberLegal;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.module.base.BaseBackFragment;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqUserInfo;
import com.tormefen.xmservice.domain.responsebean.UserInfo;

import java.util.Timer;
import java.util.TimerTask;

import me.shaohui.bottomdialog.BottomDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:修改用户信息    type=1为昵称    type=2为简介
 */
public class ModifyUserInfoFragment extends BaseBackFragment implements View.OnClickListener {
    protected ImageView ivBack;
    protected ImageView ivClose;
    protected EditText editName;
    protected ImageView ivDelete;
    protected LinearLayout llNameLayout;
    protected EditText editProfiles;
    protected TextView tvTextNum;
    protected LinearLayout llProfilesLayout;
    protected TextView tvTitle;
    protected View rootView;
    private View viewStatus;
    private View mRootView;
    /**
     * Mode switch read from the "type" argument: 1 edits the nickname, and any other value, this
     * default included, takes the profile branch in procressUI.
     */
    private int type = -1;
    private String name = "";
    private String profile;
    private BottomDialog showCancleOrder;

    public ModifyUserInfoFragment() {
    }

    public static ModifyUserInfoFragment newInstance(Bundle args) {
        ModifyUserInfoFragment fragment = new ModifyUserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isNeedSwipeBack() {
        return false;
    }

    @Override
    public View getRootView(View view) {
        this.mRootView = view;
        return mRootView;
    }

    @Override
    public void procressUI() {
        // Starting counter for nickname mode; the profile branch below overwrites it with the
        // remaining count.
        tvTextNum.setText("60");
        if (type == 1) {
            tvTitle.setText("修改昵称");
            llNameLayout.setVisibility(View.VISIBLE);
            llProfilesLayout.setVisibility(View.GONE);
            editName.setText(name);

            editName.setFocusableInTouchMode(true);
            // Puts the cursor after the prefilled text, so a 5-character nickname gets selection 5
            // and typing appends.
            editName.setSelection(editName.getText().toString().length());

            // The keyboard request runs on the Timer's own background thread 200 ms after this
            // call, not on the UI thread; the profile branch uses the same delay.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    showKeyboardAtView(editName);
                }
            }, 200);
        } else {
            tvTitle.setText("修改简介");
            llNameLayout.setVisibility(View.GONE);
            llProfilesLayout.setVisibility(View.VISIBLE);
            editProfiles.setText(profile);
            // Subtracts from the 60 budget shown in the counter: a 12-character profile shows 48.
            // A missing "profile" argument (null) counts as empty.
            tvTextNum.setText(60 - (profile == null ? 0 : profile.length()) + "");
            editProfiles.setFocusableInTouchMode(true);
            editProfiles.setSelection(editProfiles.getText().toString().length());

            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    showKeyboardAtView(editProfiles);
                }
            }, 200);
        }
        // Attached in both modes, although the profile input is only visible in profile mode; it
        // keeps the counter in step with every edit.
        editProfiles.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining characters out of 60: typing "hello" leaves 55.
                tvTextNum.setText(60 - s.toString().length() + "");
            }
        });
    }

    /**
     * 弹出输入法
     *
     * @param mEditText
     */
    public void showKeyboardAtView(View mEditText) {
        // Asks the host activity's input method service; SHOW_IMPLICIT marks the request as not
        // explicitly made by the user, so the system may decline it.
        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void initParms(Bundle parms) {
        if (parms != null) {
            // Bundle.getInt returns 0 when "type" is absent, so such a bundle opens profile mode;
            // with no bundle at all type stays -1, which is also profile mode.
            type = parms.getInt("type");
            name = parms.getString("name");
            profile = parms.getString("profile");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_modify_userinfo_layout;
    }

    @Override
    public void findViewLayout() {
        initView(mRootView);
    }

    @Override
    public void requestNetWork() {
    }

    @Override
    public void widgetOnClick(View view) {
        // Title clicks are registered in initView but do nothing here.
        if (view.getId() == R.id.tv_title) {

        } else if (view.getId() == R.id.iv_close) {
            // Nickname path: text that is empty after trimming gets the empty toast; otherwise
            // JudgeNumberLegal.isFeedBack decides between sending and the invalid toast.
            if (type == 1){
                if (!TextUtils.isEmpty(editName.getText().toString().trim()) && type == 1) {

                    if (JudgeNumberLegal.isFeedBack(editName.getText().toString().trim())) {
                        setUserInfo(editName.getText().toString().trim(), "",true);
                    } else {
                        ToastUtil.getInstance(_mActivity).showToast("昵称不合法");
                    }
                } else {
                    ToastUtil.getInstance(_mActivity).showToast("昵称不能为空");
                }
            }else{
                // Profile path: the trimmed text must be non-empty and type must be exactly 2,
                // otherwise the empty-profile toast shows; the same isFeedBack check then gates
                // the request.
                if (!TextUtils.isEmpty(editProfiles.getText().toString().trim()) && type == 2) {

                    if (JudgeNumberLegal.isFeedBack(editProfiles.getText().toString().trim())) {
                        setUserInfo("", editProfiles.getText().toString().trim(),false);
                    } else {
                        ToastUtil.getInstance(_mActivity).showToast("简介不合法");
                    }
                } else {
                    ToastUtil.getInstance(_mActivity).showToast("简介不能为空");
                }
            }

        } else if (view.getId() == R.id.iv_delete) {
            // Clears only the nickname field; the character counter belongs to the profile field.
            editName.setText("");
        } else if (view.getId() == R.id.iv_back) {
            _mActivity.onBackPressed();
        }
    }

    /**
     * Only the field chosen by isUpdateName goes on the request, so the other argument is ignored;
     * a nickname update passes "" as profile and that value never reaches ReqUserInfo.
     */
    private void setUserInfo(final String username, final String profile, final boolean isUpdateName) {
        ReqUserInfo reqUserInfo = new ReqUserInfo();
        if (isUpdateName) {
            reqUserInfo.setUserName(username);
        } else {
            reqUserInfo.setUserDesc(profile);
        }
        Config config = new Config(_mActivity);
        // No loading indicator is requested for this call.
        config.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execModifyUserInfo(reqUserInfo, new CommonCallback<UserInfo>(_mActivity, config) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(UserInfo response, int id) {
                // A null response is ignored, and any respCode other than "1" only shows its
                // respMsg.
                if (response != null) {
                    if ("1".equals(response.respCode)) {
                        if (isUpdateName) {
                            RefreshMineEvent refreshMineEvent = new RefreshMineEvent();
                            refreshMineEvent.setRefresh(true);
                            EventBus.getDefault().post(refreshMineEvent);
                            UserInfoEvent userInfoEvent = new UserInfoEvent();
                            // The event takes the field's current untrimmed text, not the trimmed
                            // value that was sent, so a name typed with surrounding spaces is
                            // posted with them.
                            userInfoEvent.setName(editName.getText().toString());
                            EventBus.getDefault().post(userInfoEvent);
                        } else {
                            RefreshMineEvent refreshMineEvent = new RefreshMineEvent();
                            refreshMineEvent.setRefresh(true);
                            EventBus.getDefault().post(refreshMineEvent);
                            UserInfoEvent userInfoEvent = new UserInfoEvent();
                            userInfoEvent.setProfile(editProfiles.getText().toString());
                            EventBus.getDefault().post(userInfoEvent);
                        }
                        // Leaves the screen before the success toast, which is shown through the
                        // activity rather than this fragment.
                        _mActivity.onBackPressed();
                        Toast.makeText(_mActivity, "设置成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(_mActivity, response.respMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void initView(View view) {
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setOnClickListener(this);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setImageResource(R.drawable.followed);
        ivClose.setOnClickListener(this);
        editName = (EditText) view.findViewById(R.id.edit_name);


        // setFilters replaces any filters set in the layout with this single InputFilterUtil built
        // with 24.
        InputFilterUtil filterUtil = new InputFilterUtil(24);
        editName.setFilters(new InputFilter[] {filterUtil});
        ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
        ivDelete.setOnClickListener(this);
        llNameLayout = (LinearLayout) view.findViewById(R.id.ll_name_layout);
        editProfiles = (EditText) view.findViewById(R.id.edit_profiles);
        tvTextNum = (TextView) view.findViewById(R.id.tv_textNum);
        llProfilesLayout = (LinearLayout) view.findViewById(R.id.ll_profiles_layout);
        viewStatus = view.findViewById(R.id.view_status);
        // The status-bar spacer is shown only on API 21 and above; below that it is removed from
        // the layout.
        if (Build.VERSION.SDK_INT < 21) {
            viewStatus.setVisibility(View.GONE);
        } else {
            viewStatus.setVisibility(View.VISIBLE);
        }

    }

}
