/*
 * Holds the application ID that WXPayEntryActivity registers the WeChat API with.
 */
package com.tormefen.xmprint.wxapi;

/**
 * 微信开发平台应用ID
 */
public class Constants {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

}
