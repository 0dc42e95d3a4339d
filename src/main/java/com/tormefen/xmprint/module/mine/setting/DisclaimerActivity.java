/*
 * Shows a titled page in a WebView, picking the title and page from the static type field that a
 * caller sets just before starting this activity. initView, reached through findViewLayout, binds
 * the views and sets up the WebView with JavaScript on and a script object named AppVersion that
 * returns the installed version name. procressUI then sets the title and loads the page, so it
 * needs the views bound first. onDestroy clears and destroys the WebView.
 */
package com.tormefen.xmprint.module.mine.setting;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.base.BaseActivity;

public class DisclaimerActivity extends BaseActivity {

    /**
     * Static, so it keeps its last value across launches; SettingActivity assigns 0, 2 or 3 right
     * before startActivity. A value outside 0 to 4 matches no case, leaving the title and WebView
     * empty.
     */
    public static int type = 0;
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected WebView webview;
    private Handler mHandler = new Handler();
    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_disclaimer;
    }

    @Override
    public void findViewLayout() {
        initView();
    }

    @Override
    public void procressUI() {
        // Each case pairs a title with a page; cases 1 and 2 load bundled asset files, the others
        // load over the network.
        switch (type){
            case 0: //免责声明
                tvTitle.setText("免责声明");
                webview.loadUrl("http://library.example/m/disclaimer.html");
                break;
            case 1: //文库使用协议
                tvTitle.setText("文库使用协议");
                webview.loadUrl("file:///android_asset/agreement.html");
                break;
            case 2: //关于小马
                tvTitle.setText("关于小马");
                webview.loadUrl("file:///android_asset/about.html");
                break;
            case 3: //常见问题
                tvTitle.setText("常见问题");
                webview.loadUrl("http://library.example/m/help.html");
                break;
            case 4: //充值
                tvTitle.setText("充值");
                webview.loadUrl("http://library.example/m/recharge_agreement.html");
                break;
        }
    }

    private void setVersionCode(){
    }

    @Override
    public void requestNetWork() {

    }

    @Override
    public void widgetOnClick(View view) {
        // Only the back arrow is handled; it closes the screen.
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放WebView资源
        if (webview != null) {
            webview.clearCache(true);
            webview.clearFormData();
            webview.clearHistory();
            webview.clearView();
            webview.clearDisappearingChildren();
            // destroy comes after the clear calls because the WebView must not be used once
            // destroyed.
            webview.destroy();
        }

    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        webview = (WebView) findViewById(R.id.webview);
        WebSettings webSettings=webview.getSettings();
        // Wide viewport plus overview mode scale the page to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);

        webview.setWebChromeClient(new WebChromeClient());
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        webview.setWebViewClient(new WebViewClient());

        // js交互
        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String getAppVersion() {
                return getVersionName();
            }
        }, "AppVersion");

    }

    /**
     * Flags 0 asks only for basic package data; if the package is not found the stack trace is
     * printed and "" is returned.
     */
    private String getVersionName(){
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        return versionName;
    }
}
