/*
 * Starts WeChat payments through one shared instance: checkWXVersion creates and registers the SDK
 * API and reports whether WeChat is installed and supports pay, and goToWXPay sends a filled
 * PayReq only then, otherwise showing a toast.
 */
package com.jalrodex.thridlibrary.wxpay;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * @desc 微信支付类
 */
public class WXPayMain {

	private static WXPayMain wxPayMain;
	private Context mContext;
	private IWXAPI api;
	private String appid;
	private boolean isInstalled;
	private boolean isPaySupported;

	/**
	 * Later calls ignore their arguments and return the first instance with its original context
	 * and app id.
	 */
	public static WXPayMain getInstance(Context mContext, String appId) {
		if (wxPayMain == null) {
			wxPayMain = new WXPayMain();
			wxPayMain.mContext = mContext;
			wxPayMain.appid = appId;
			return wxPayMain;
		} else {
			return wxPayMain;
		}
	}

	public boolean checkWXVersion() {
		// A new API object replaces the previous one on every check, so goToWXPay sends with the
		// one just registered.
		api = WXAPIFactory.createWXAPI(mContext, appid);
		api.registerApp(appid);
		isInstalled = api.isWXAppInstalled();
		isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
		return isInstalled && isPaySupported;
	}

	public void goToWXPay(String appId, String partnerid, String prepayid, String noncestr,
						  String timestamp, String wepackage, String sign) {
		if (checkWXVersion()) {
			PayReq appReq = new PayReq();
			appReq.appId = appId;
			appReq.partnerId = partnerid;
			appReq.prepayId = prepayid;
			appReq.nonceStr = noncestr;
			appReq.timeStamp = timestamp;
			appReq.packageValue = wepackage;
			appReq.sign = sign;
			appReq.extData = "app data";
			api.sendReq(appReq);
		} else {
			Toast.makeText(mContext, "请安装最新版微信", Toast.LENGTH_SHORT).show();
		}
	}
}
