/*
 * Hosts a JS-bridge web page for promotions, invitations and a game, and lets the user share it.
 * initParms reads the URL, share info, title and isAction flag and registers with EventBus, and
 * onDestroy unregisters. procressUI picks the page and title from shareInfo and registers the
 * bridge handlers the page calls to open coupons, return home or start a share. A share runs in a
 * loop: share_game records gameId and fetches share content, and showShare opens the share UI. A
 * later successful ShareEvent is reported to the server, and once the server accepts it,
 * share_success is called back on the page. When isAction is non-empty, back navigation leaves for
 * JalroDexActivity instead of stepping through web history.
 */
package com.tormefen.xmprint.module.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmprint.module.mine.CardCouponsActivity;
import com.tormefen.xmprint.module.mine.setting.MyWebViewClient;
import com.tormefen.xmservice.XMService;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqShareGame;
import com.tormefen.xmservice.domain.requestbean.ReqShareInfo;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.tormefen.xmservice.domain.responsebean.ShareInfoMessage;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.jalrodex.thridlibrary.jsBrige.ProgressWebView;
import com.jalrodex.thridlibrary.share.onekeyshare.ShareEntity;
import com.jalrodex.thridlibrary.share.onekeyshare.ShareEvent;
import com.jalrodex.thridlibrary.share.onekeyshare.ShareUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PromotionActivity extends BaseActivity implements View.OnClickListener {

    private ProgressWebView webView;
    private ImageView iv_back;
    private Button btn_invite_friend;
    private TextView tvTitle;
    private ShareInfoMessage.ShareInfoBean shareInfo;
    protected ImageView mTvLeftBtn;
    private String promotionUrl;
    private String showTitle;
    /**
     * Any non-empty value makes both the back button and the back key leave to JalroDexActivity.
     */
    private String isAction;
    /**
     * Defaults to "1" and keeps its last value when share_game data carries no id.
     */
    private String gameId="1";
    @Override
    public void initParms(Bundle parms) {
        promotionUrl = parms.getString("promotionUrl","");
        shareInfo = (ShareInfoMessage.ShareInfoBean) parms.getSerializable("ShareInfo");
        showTitle =parms.getString("showTitle","");
        isAction =parms.getString("isAction","");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(ShareEvent response) {
        // Only a success value of "1" reports the share. Every other event is ignored.
        if(response.success.equals("1")){//成功
            ReqShareGame req = new ReqShareGame();
            req.gameId = gameId;
            Config con1 =new Config(this);
            con1.setNeedLoading(false);
            con1.setNeedLogin(false);
            XMService.getInstance().execShareGame(this,req, new CommonCallback<Message>(this) {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(Message response, int id) {

                    // The page is notified only after the server accepts the share report.
                    if("1".equals(response.respCode)){

                        //分享成功后回传给H5
                        webView.callHandler("share_success", "1", new CallBackFunction() {

                            @Override
                            public void onCallBack(String data) {
                                //分享成功信息
                                System.out.println("data:"+data);

                            }

                        });
                    }
                }
            });
        }

    }
    @Override
    public int getLayoutId() {
        return R.layout.act_promotion;
    }

    @Override
    public void findViewLayout() {
        webView = (ProgressWebView) findViewById(R.id.wv_promotion);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_invite_friend = (Button) findViewById(R.id.btn_invite_friend);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mTvLeftBtn = (ImageView)findViewById(R.id.iv_close);
        mTvLeftBtn.setOnClickListener(this);
    }

    @Override
    public void procressUI() {
        back();
        inviteFriend();
        //WebView 支持JavaScript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebViewClient(new MyWebViewClient(webView));
        // There are three cases. If shareInfo has attr1, that URL is loaded with the invite title
        // and the share icon is hidden. If shareInfo has no attr1, Constant.INVITE_H5 is loaded
        // with an empty title and the icon shown. Without shareInfo, the passed title and URL are
        // used.
        if(shareInfo!=null){
            if(shareInfo.attr1!=null){
                tvTitle.setText("邀请好友");
                webView.loadUrl(shareInfo.attr1);
                mTvLeftBtn.setVisibility(View.GONE);
            }else{
                tvTitle.setText("");
                webView.loadUrl(Constant.INVITE_H5);
                mTvLeftBtn.setVisibility(View.VISIBLE);
                mTvLeftBtn.setImageResource(R.drawable.share_icon_n);
            }

        }else{
            tvTitle.setText(showTitle);
            webView.loadUrl(promotionUrl);
            mTvLeftBtn.setVisibility(View.VISIBLE);
            mTvLeftBtn.setImageResource(R.drawable.share_icon_n);
        }
        // This overrides the branch above so that the game guide page never shows the share icon.
        // promotionUrl is "" when it was not passed, so in that case the check is simply false.
        if(promotionUrl.contains("game/index.html#/guide")){
            mTvLeftBtn.setVisibility(View.GONE);
        }

        webView.registerHandler("go_card_coupons", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                Intent intent_cardCoupons = new Intent(PromotionActivity.this, CardCouponsActivity.class);
                startActivity(intent_cardCoupons);
            }

        });

        webView.registerHandler("goHome", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {


                // The static index is set before launch. FLAG_ACTIVITY_CLEAR_TOP brings an
                // existing JalroDexActivity to the front and removes the activities above it,
                // including this one.
                JalroDexFragment.index = 0;
                Intent intent = new Intent(PromotionActivity.this, JalroDexActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        });

        webView.registerHandler("share_game", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Example: data "g-42|x" is split on "|" (escaped because split takes a regex) to
                // give "g-42", and then on "-" to give gameId "42".
                if(data.contains("|")&&data.contains("-")){
                    String[] st =data.split("\\|");
                    gameId =  st[0].split("-")[1];
                }

                //获取分享信息
                ReqShareInfo req = new ReqShareInfo();
                // The raw bridge data is forwarded unchanged as the request params.
                req.setType("3");
                req.setParams(data);
                JalroDexAppiction.getInstance().xmService.execShareInfo(req,new CommonCallback<ShareInfoMessage>(PromotionActivity.this) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(ShareInfoMessage response, int id) {
                        if(response!=null){
                            if("1".equals(response.respCode)){
                                showShare(response.shareInfo.shareTitle,response.shareInfo.shareDesc,response.shareInfo.shareUrl,response.shareInfo.shareIcon);//分享信息
                            }
                        }

                    }
                });



            }

        });


    }

    @Override
    public void requestNetWork() {

    }

    @Override
    public void widgetOnClick(View view) {
        switch (view.getId()){
            case R.id.iv_close:
                // When the invite title is shown the icon is hidden anyway. Otherwise the current
                // promotionUrl is shared, and showTitle falls back to a fixed title when it is
                // empty.
                if(!tvTitle.getText().toString().equals("邀请好友")){
                    if(TextUtils.isEmpty(showTitle)){
                        showTitle="小马文库";
                    }
                    showShare(showTitle,"",promotionUrl,"http://images.example/share_icon.png");
                }


                break;
        }
    }

    private void inviteFriend(){
        // The invite button appears only when share info was passed in, and its click shares that
        // info.
        if(shareInfo!=null){
            btn_invite_friend.setVisibility(View.VISIBLE);
        }else{
            btn_invite_friend.setVisibility(View.GONE);
        }
        btn_invite_friend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(shareInfo!=null){
                    showShare(shareInfo.shareTitle,shareInfo.shareDesc,shareInfo.shareUrl,shareInfo.shareIcon);
                }



            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键
        boolean result = true;
        // The back key leaves or steps back in the page the same way as the iv_back button in
        // back(). Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if(TextUtils.isEmpty(isAction)){
                if (!webView.canGoBack()) {
                    finish();
                    return result;
                }
                // When the page has history, it steps back one entry and the method returns false.
                webView.goBack();
                result = false;
            }else{
                // This flag is set before JalroDexActivity starts, and this activity then
                // finishes.
                Constant.isPaySuccess = "success";
                startActivity(JalroDexActivity.class);
                finish();
            }



        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void back() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(isAction)){
                    if (!webView.canGoBack()) {
                        finish();
                        return;
                    }
                    webView.goBack();
                }else{
                    Constant.isPaySuccess = "success";
                    startActivity(JalroDexActivity.class);
                    finish();
                }


            }
        });
    }



    /**
     * The same URL is set both as the general share link and as the QQ link.
     */
    private void showShare(String title,String desc,String url,String iamgeUrl) {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setTitle(title);//分享标题
        shareEntity.setUrl(url);
        shareEntity.setContent(desc);//分享内容
        shareEntity.setImaheUrl(iamgeUrl);
        shareEntity.setQqUrl(url);
        ShareUtils.share(shareEntity, this);


    }

}
