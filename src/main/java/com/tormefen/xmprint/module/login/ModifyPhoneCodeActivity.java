/*
 * Second step of changing the phone number: asks for an image captcha, sends an SMS code to the
 * new number, then submits the number with that code. procressUI sets up the countdown button,
 * registers this activity for its timer results, and loads the first captcha. The latest captcha's
 * key is kept in imgKey and sent along with the SMS request. A successful change stores the new
 * number in preferences and closes both this screen and ModifyPhoneActivity.
 */
package com.tormefen.xmprint.module.login;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.utils.AppUtil;
import com.tormefen.xmprint.common.utils.SharedPreferencesUtil;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.common.view.ITimerTools;
import com.tormefen.xmprint.common.view.TimerToolsButton;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqModifyPhone;
import com.tormefen.xmservice.domain.requestbean.ReqSendMsg;
import com.tormefen.xmservice.domain.responsebean.GetMsgCode;
import com.tormefen.xmservice.domain.responsebean.Message;

import okhttp3.Call;

//修改手机号
public class ModifyPhoneCodeActivity extends BaseActivity implements View.OnClickListener, ITimerTools {

	protected ImageView ivBack;
	protected TextView tvTitle;
	/**
	 * Despite its name, editPassword holds the new phone number; both click paths read phone from
	 * it.
	 */
	protected EditText editPassword;
	protected EditText editInputCode;
	protected TimerToolsButton btnSendCode;
	private EditText mEditImageCode;
	protected Button btnNext;

	private String phone = "";
	protected LinearLayout activityModifyPhoneCode;
	private ImageView mCheckView;
	/**
	 * Key of the captcha image currently shown. It stays null until requestImageCode first
	 * succeeds, and each refresh replaces it, so the typed captcha must match the latest image.
	 */
	private String imgKey;

	@Override
	public void initParms(Bundle parms) {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_modify_phone_code;
	}

	@Override
	public void findViewLayout() {
		initView();
	}

	@Override
	public void procressUI() {
		LoginActivity.setButtonStyele(btnNext, true);
		tvTitle.setText("修改手机号");
		btnSendCode.setTextBefore("发送验证码").setBackgroundBefore(R.color.transparent)
				.setBackgroundAfter(R.color.transparent)
				.setTextAfterColor(R.color.color22a1b5).setTextBeforeColor(R.color.color22a1b5)
				.show(59 * 1000, 1000, true);
		// Registers this activity to receive the button's timer results in setResult.
		btnSendCode.getTimerResult(this);
		requestImageCode();

	}

	@Override
	public void requestNetWork() {

	}

	@Override
	public void widgetOnClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		} else if (v.getId() == R.id.btn_send_code) {
			// An empty number field makes the send-code tap do nothing, with no message.
			if (!TextUtils.isEmpty(editPassword.getText().toString().trim())) {
				phone = editPassword.getText().toString().trim();
				sendCode();
			}
		} else if (v.getId() == R.id.btn_next) {
			phone = editPassword.getText().toString().trim();
			// The change request is only sent when both the number and the SMS code are non-empty;
			// otherwise the tap is silently ignored.
			if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(editInputCode.getText().toString().trim()))
				modifyPhone();
		} else if (v.getId() == R.id.checkView) {
			// Tapping the captcha image fetches a new one, which also replaces imgKey.
			requestImageCode();
		}
	}


	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		editPassword = (EditText) findViewById(R.id.edit_password);
		editInputCode = (EditText) findViewById(R.id.edit_input_code);
		btnSendCode = (TimerToolsButton) findViewById(R.id.btn_send_code);
		mEditImageCode = findViewById(R.id.imageCode);
		mCheckView = findViewById(R.id.checkView);

		mCheckView.setOnClickListener(this);
		btnSendCode.setOnClickListener(this);
		btnNext = (Button) findViewById(R.id.btn_next);
		btnNext.setOnClickListener(this);
		activityModifyPhoneCode = (LinearLayout) findViewById(R.id.activity_modify_phone_code);
	}


	@Override
	public void setResult(boolean b) {
		// Only a true result stops the countdown; false leaves it running.
		if (b) {
			btnSendCode.endTime();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown when the screen is destroyed.
		btnSendCode.endTime();
	}


	private void sendCode() {
		ReqSendMsg reqPhone = new ReqSendMsg();
		System.currentTimeMillis();
		reqPhone.mobile = phone;
		// The captcha text is sent untrimmed, unlike the number and SMS code.
		reqPhone.type = "2";
		reqPhone.code = mEditImageCode.getText().toString();
		reqPhone.imageKey = imgKey;

		JalroDexAppiction.getInstance().xmService.execSendMsg(reqPhone, new CommonCallback<Message>(this) {
			@Override
			public void onError(Call call, Exception e, int id) {
				Toast.makeText(ModifyPhoneCodeActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(Message response, int id) {
				if (response != null) {
					if (response.respCode.equals("1")) {
						// The countdown starts only after the server reports "1", so a failed send
						// leaves the button ready to tap again.
						btnSendCode.startTime();
					} else {
						Toast.makeText(ModifyPhoneCodeActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

	}

	private void modifyPhone() {
		ReqModifyPhone reqModifyPhone = new ReqModifyPhone();
		reqModifyPhone.setNewMobile(phone);
		reqModifyPhone.setNewVerifyCode(editInputCode.getText().toString().trim());
		JalroDexAppiction.getInstance().xmService.execModifyPhoneNumber(reqModifyPhone, new CommonCallback<Message>(this) {
			@Override
			public void onError(Call call, Exception e, int id) {
				Toast.makeText(ModifyPhoneCodeActivity.this, "修改失败请重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(Message response, int id) {
				if (response != null) {
					if (response.respCode.equals("1")) {
						// On success this screen closes, the new number is saved under
						// Constant.spPhone, and ModifyPhoneActivity is finished as well, so the
						// user does not land back on the first step. A null response and any
						// non-"1" code both show the retry toast.
						finish();
						//设置手机号
						SharedPreferencesUtil.setStringValue(ModifyPhoneCodeActivity.this, Constant.spJalroDexXmlName, Constant.spPhone, phone);
						JalroDexAppiction.getInstance().finishActivity(ModifyPhoneActivity.class);
					} else {
						Toast.makeText(ModifyPhoneCodeActivity.this, "修改失败请重试", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ModifyPhoneCodeActivity.this, "修改失败请重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void requestImageCode() {
		// The captcha request is sent with needLogin and needLoading turned off in its Config.
		Config config = new Config(this);
		config.setNeedLogin( false);
		config.setNeedLoading(false);
		JalroDexAppiction.getInstance().xmService.execGetImageCode(new CommonCallback<GetMsgCode>(this, config) {
			@Override
			public void onError(Call call, Exception e, int id) {

			}

			@Override
			public void onResponse(GetMsgCode response, int id) {
				if (response != null) {
					// A "1" response updates imgKey and the shown image together. Any other code
					// leaves both unchanged, and only a null response shows the failure toast.
					if ("1".equals(response.respCode)) {
						imgKey = response.imageKey;
						Bitmap bitmap = AppUtil.base64ToBitmap(response.base64Str);
						mCheckView.setImageBitmap(bitmap);
					}
				}else {
					ToastUtil.getInstance(ModifyPhoneCodeActivity.this).showToast("获取图形验证码失败");
				}
			}
		});
	}
}
