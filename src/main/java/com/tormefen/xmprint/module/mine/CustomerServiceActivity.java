/*
 * Shows one web page in a ProgressWebView with a JS bridge default handler, choosing the page and
 * the title from the extras read in initParms. procressUI checks three cases in order. The first
 * is an H5 path built on RequestURL.baseHtmlUrl, with the order number and the user's token as
 * query parameters. The second is a given promotion address with an optional share button, and the
 * last is the fixed customer service address. Back, from the title bar or the device key, first
 * walks the page history and closes the screen only when there is none.
 */
package com.tormefen.xmprint.module.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.utils.StatusBarUtil;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.mine.setting.MyWebViewClient;
import com.tormefen.xmservice.domain.RequestURL;
import com.tormefen.xmservice.domain.responsebean.ShareInfoMessage;
import com.tormefen.xmservice.utils.TokenUtil;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.jalrodex.thridlibrary.jsBrige.ProgressWebView;
import com.jalrodex.thridlibrary.share.onekeyshare.ShareEntity;
import com.jalrodex.thridlibrary.share.onekeyshare.ShareUtils;

/**
 * 客服: a web page of the service. With "url" (and "orderNo") it opens that page of the service's
 * H5 site for the order, e.g. "report-error" to report a fault of a print; with "promotionUrl" and
 * "ShareInfo" it is the invite page, whose button shares the invitation; with neither it opens the
 * customer service page.
 */
public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener {
    private ProgressWebView mWebView;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private Button mBtnInviteFriend;
    private String url;
    private String orderNo;
    private String promotionUrl;
    private ShareInfoMessage.ShareInfoBean shareInfo;

    @Override
    public void initParms(Bundle parms) {
        if (parms != null) {
            url = parms.getString("url");
            // Defaults to empty, so a page opened without an order gets "orderNo=" with no value
            // rather than the text null.
            orderNo = parms.getString("orderNo", "");
            promotionUrl = parms.getString("promotionUrl");
            // May be null; it decides whether the invite button is shown.
            shareInfo = (ShareInfoMessage.ShareInfoBean) parms.getSerializable("ShareInfo");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    public void findViewLayout() {
        StatusBarUtil.transulcentstatusbar(this);
        mWebView = (ProgressWebView) findViewById(R.id.wv_customer_service);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnInviteFriend = (Button) findViewById(R.id.btn_invite_friend);
        mBtnInviteFriend.setOnClickListener(this);
    }

    @Override
    public void procressUI() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebViewClient(new MyWebViewClient(mWebView));
        // url wins over promotionUrl when both are present.
        if (!TextUtils.isEmpty(url)) {
            mTvTitle.setText("联系客服");
            mBtnInviteFriend.setVisibility(View.GONE);
            // For url "report-error" and orderNo "A1", the address is baseHtmlUrl +
            // "report-error?orderNo=A1&token=" followed by the current token. The parts are joined
            // as they are, without encoding.
            mWebView.loadUrl(RequestURL.baseHtmlUrl + url + "?orderNo=" + orderNo + "&token=" + TokenUtil.obtainToken(this));
        } else if (!TextUtils.isEmpty(promotionUrl)) {
            mTvTitle.setText("邀请好友");
            // The button shows only when share data came with the extras, so a click on it always
            // finds shareInfo set.
            mBtnInviteFriend.setVisibility(shareInfo != null ? View.VISIBLE : View.GONE);
            mWebView.loadUrl(promotionUrl);
        } else {
            mTvTitle.setText("联系客服");
            mBtnInviteFriend.setVisibility(View.GONE);
            mWebView.loadUrl(RequestURL.CUSTOMER_SERVICE_URL);
        }
    }

    @Override
    public void requestNetWork() {
    }

    @Override
    public void widgetOnClick(View view) {
        if (view.getId() == R.id.iv_back) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        } else if (view.getId() == R.id.btn_invite_friend) {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setTitle(shareInfo.shareTitle);
            shareEntity.setContent(shareInfo.shareDesc);
            shareEntity.setUrl(shareInfo.shareUrl);
            // The same share address is used for both the general link and the QQ link.
            shareEntity.setQqUrl(shareInfo.shareUrl);
            shareEntity.setImaheUrl(shareInfo.shareIcon);
            ShareUtils.share(shareEntity, this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the page has history; otherwise the normal handling runs and
        // closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is released here and must not be used after this call.
        mWebView.destroy();
    }
}
