/*
 * Shows the payment-complete web page from the "url" extra in a JS-bridge WebView and answers the
 * page's bridge calls with native actions on the "orderNum" order. The page can ask to reprint the
 * order, publish its file to the library, open card coupons, go home, or share a game. Reprinting
 * runs a chain of requests: selectOrder fetches the order, goPrint2 gets a new order number, then
 * showUploadWindow and uploadAfterRequest report the existing file under that number. Sharing is
 * split in two: share_game stores gameId and opens the share dialog, and the share result comes
 * back later as a ShareEvent on EventBus, which reports the share and tells the page. procressUI
 * uses the views found in findViewLayout, so it must run after it.
 */
package com.tormefen.xmprint.module.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.dialog.UploadFilePopWindow;
import com.tormefen.xmprint.common.utils.LogUtil;
import com.tormefen.xmprint.common.utils.StatusBarUtil;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.find.PushJalroDexLibActivity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmprint.module.mine.CardCouponsActivity;
import com.tormefen.xmprint.module.mine.setting.MyWebViewClient;
import com.tormefen.xmservice.XMService;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.OSSEntity;
import com.tormefen.xmservice.domain.requestbean.ReqAfterUpload;
import com.tormefen.xmservice.domain.requestbean.ReqShareGame;
import com.tormefen.xmservice.domain.requestbean.ReqShareInfo;
import com.tormefen.xmservice.domain.requestbean.ReqTaskListByOrderNo;
import com.tormefen.xmservice.domain.requestbean.ReqUploadConfig;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.tormefen.xmservice.domain.responsebean.PrintHistory;
import com.tormefen.xmservice.domain.responsebean.ShareInfoMessage;
import com.tormefen.xmservice.utils.LoadingUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.jalrodex.thridlibrary.jsBrige.ProgressWebView;
import com.jalrodex.thridlibrary.share.onekeyshare.ShareEntity;
import com.jalrodex.thridlibrary.share.onekeyshare.ShareEvent;
import com.jalrodex.thridlibrary.share.onekeyshare.ShareUtils;

import java.net.URLDecoder;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import razerdp.basepopup.BasePopupWindow;

/**
 * 支付完成
 */
public class OrderPaySccessActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void initParms(Bundle parms) {
        // Both extras fall back to an empty string when missing, so loadUrl and orderNum are never
        // null after this call.
        loadUrl = parms.getString("url", "");
        orderNum = parms.getString("orderNum","");
    }

    private ProgressWebView jsbw_customer_service;
    private ImageView iv_back;
    private TextView tvTitle;

    private String loadUrl;
    private String orderNum;
    private ShareInfoMessage.ShareInfoBean shareInfo;

    /**
     * This Config object is reused by every request in the reprint chain. Each step resets its
     * loading flags before sending, so the order of those setters matters.
     */
    private Config mConfig = new Config(this);
    /**
     * Stays empty until the share_game handler parses it from the page data. onEventMainThread
     * sends whatever value it holds at that moment.
     */
    private String gameId="";

    protected TextView mTvTitle;
    protected ImageView mIvBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    public void findViewLayout() {
        // Registering here is paired with unregistering in onDestroy, so ShareEvents reach this
        // activity only while it exists.
        EventBus.getDefault().register(this);
        StatusBarUtil.transulcentstatusbar(this);
        jsbw_customer_service = (ProgressWebView) findViewById(R.id.jbw_customer_service);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("支付完成");
    }

    @Subscribe
    public void onEventMainThread(ShareEvent response) {

        // Only a share result of "1" is reported to the server; any other result is ignored.
        if (response.success.equals("1")) {
            ReqShareGame reqShareGame = new ReqShareGame();
            reqShareGame.gameId=gameId;
            Config config = new Config(OrderPaySccessActivity.this);
            config.setNeedLoading(false);
            config.setNeedLogin(false);
            XMService.getInstance().execShareGame(this, reqShareGame, new CommonCallback<Message>(this) {
                @Override
                public void onError(Call call, Exception e, int id) {
                }
                @Override
                public void onResponse(Message response, int id) {
                    if ("1".equals(response.respCode)) {
                        // Tells the page through its share_success handler that the share was
                        // counted. The page's reply is only printed.
                        jsbw_customer_service.callHandler("share_success", "1", new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                                System.out.println("data:" + data);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void procressUI() {

        // Sets up the back arrow before the WebView is configured and loaded.
        back();
        WebSettings webSettings = jsbw_customer_service.getSettings();
        // 启动JS功能
        webSettings.setJavaScriptEnabled(true);
        // 支持缩放
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        // The default handler takes page messages that name no handler registered in registerBack.
        jsbw_customer_service.setDefaultHandler(new DefaultHandler());
        jsbw_customer_service.setWebViewClient(new MyWebViewClient(jsbw_customer_service));
        jsbw_customer_service.loadUrl(loadUrl);
        registerBack();
    }

    @Override
    public void requestNetWork() {

    }

    @Override
    public void widgetOnClick(View v) {

    }

    /**
     * The back arrow first steps back through the WebView history. Only when there is no history
     * does it close this screen and open the main screen with index 1.
     */
    private void back() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!jsbw_customer_service.canGoBack()) {
                    finish();
                    JalroDexFragment.index=1;
                    Intent intent_news = new Intent(OrderPaySccessActivity.this, JalroDexActivity.class);
                    // With CLEAR_TOP, if JalroDexActivity is already in the task, the activities
                    // above it are removed instead of a second copy being stacked.
                    intent_news.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_news); // 返回首页
                } else {
                    jsbw_customer_service.goBack();
                }
            }
        });
    }
    private void registerBack() {
        /**
         * 注册点击打印按钮的回调监听
         */
        jsbw_customer_service.registerHandler("printAgain", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                selectOrder(orderNum);
            }
        });
        // Does not call finish. If JalroDexActivity is already below this one in the task,
        // CLEAR_TOP removes this screen anyway. goHome sets index 0, while the back and dismiss
        // paths set 1.
        jsbw_customer_service.registerHandler("goHome", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JalroDexFragment.index=0;
                Intent intent_news = new Intent(OrderPaySccessActivity.this, JalroDexActivity.class);
                intent_news.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_news); // 返回首页
            }
        });
        /**
         * 将订单文件发布到文库
         */
        jsbw_customer_service.registerHandler("uploadFile", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ReqTaskListByOrderNo reqTaskListByOrderNo=new ReqTaskListByOrderNo();
                reqTaskListByOrderNo.setOrderNo(orderNum);
                // A local Config shadows the field, so this request's loading flags leave the
                // reprint chain's shared mConfig untouched.
                Config mConfig= new Config(OrderPaySccessActivity.this);
                mConfig.setNeedLoading(true); // 显示进度条
                mConfig.setAlwaysNeedLoading(false);
                JalroDexAppiction.getInstance().xmService.execGetOrderStatus(reqTaskListByOrderNo, new CommonCallback<PrintHistory>(OrderPaySccessActivity.this,mConfig){
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                    @Override
                    public void onResponse(PrintHistory response, int id) {
                        if ("1".equals(response.respCode)) {
                            // Only orders of type "1" may be published. Any other type gets a
                            // message that library documents cannot be published again.
                            if (response.orderBean.orderType.equals("1")){
                                push2Lib(response);
                            }else {
                                Toast.makeText(OrderPaySccessActivity.this,"文库文档不能再次发布",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(OrderPaySccessActivity.this,response.respMsg,Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        /**
         * 进行使用卡券
         */
        jsbw_customer_service.registerHandler("go_card_coupons", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent_cardCoupons = new Intent(OrderPaySccessActivity.this, CardCouponsActivity.class);
                startActivity(intent_cardCoupons);
            }
        });
        jsbw_customer_service.registerHandler("share_game", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The game id is taken only when the data holds both '|' and '-'. It is the second
                // '-'-separated piece of the part before the first '|'; for example, "g-42|x"
                // gives "42". Otherwise gameId keeps its earlier value.
                if(data.contains("|")&&data.contains("-")){
                    String []st= data.split("\\|");
                    gameId=st[0].split("-")[1];
                }
            // Share info is requested with type "3", and the raw bridge data is passed unchanged
            // as the params.
            ReqShareInfo req = new ReqShareInfo();
            req.setType("3");
            req.setParams(data);
            JalroDexAppiction.getInstance().xmService.execShareInfo(req, new CommonCallback<ShareInfoMessage>(OrderPaySccessActivity.this) {
                @Override
                public void onError(Call call, Exception e, int id) {

                }
                @Override
                public void onResponse(ShareInfoMessage response, int id) {
                    if (response != null) {
                        if ("1".equals(response.respCode)) {
                            showShare(response.shareInfo.shareTitle, response.shareInfo.shareDesc, URLDecoder.decode(response.shareInfo.shareUrl), response.shareInfo.shareIcon);
                        }
                    }
                }
            });
        }
    });
    }

    /**
     * The same URL is used both as the general share link and as the QQ link.
     */
    private void showShare(String title, String desc, String url, String iamgeUrl) {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setTitle(title);
        shareEntity.setUrl(url);
        shareEntity.setContent(desc);
        shareEntity.setImaheUrl(iamgeUrl);
        shareEntity.setQqUrl(url);
        ShareUtils.share(shareEntity,this);
    }

    /**
     * Starts the publish screen with pushDocType 1 and a fixed filePrice of "1", and passes the
     * order's md5, file name and file URL. The key "fileNmae" is spelled as the receiver reads it.
     * This screen is then finished, so returning does not land here.
     */
    private void push2Lib(final PrintHistory docBean){
        Intent intent  = new Intent(OrderPaySccessActivity.this,PushJalroDexLibActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("pushDocType",1);
        bundle.putString("md5",docBean.orderBean.md5);
        bundle.putString("filePrice","1");
        bundle.putString("fileNmae",docBean.orderBean.fileName);
        bundle.putString("fileUrl",docBean.orderBean.fileUrl);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is intercepted only while the WebView has history; in that case it steps the page
        // back. With no history, super.onKeyDown handles Back as usual.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && jsbw_customer_service.canGoBack())
        {
            // 返回前一个页面
            if (!jsbw_customer_service.canGoBack()) {
                finish();
                JalroDexFragment.index=1;
                Intent intent_news = new Intent(OrderPaySccessActivity.this, JalroDexActivity.class);
                intent_news.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_news); // 返回首页
                return true;
            } else {
                jsbw_customer_service.goBack();
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering ShareEvents to a destroyed activity. The
        // WebView is cleared before destroy() because it cannot be used after it.
        EventBus.getDefault().unregister(this);
        jsbw_customer_service.clearCache(true);
        jsbw_customer_service.clearHistory();
        jsbw_customer_service.destroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView together with the activity.
        jsbw_customer_service.onResume();
    }



    /**
     * Does nothing for an empty order number. Otherwise it fetches the order and passes its
     * orderBean to goPrint2, or shows the server message when respCode is not "1".
     */
    private void selectOrder(String tranationOrderNum) {
        if (!TextUtils.isEmpty(tranationOrderNum)) {
            ReqTaskListByOrderNo reqTaskListByOrderNo = new ReqTaskListByOrderNo();
            reqTaskListByOrderNo.setOrderNo(tranationOrderNum);
            mConfig.setNeedLoading(true); // 显示进度条
            // Always-loading is set to true here and in goPrint2, and back to false only in
            // uploadAfterRequest, the last request of the chain.
            mConfig.setAlwaysNeedLoading(true);
            JalroDexAppiction.getInstance().xmService.execGetOrderStatus(reqTaskListByOrderNo, new CommonCallback<PrintHistory>(this, mConfig) {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(PrintHistory response, int id) {
                    if ("1".equals(response.respCode)) {
                        goPrint2(response.orderBean);
                    } else {
                        Toast.makeText(OrderPaySccessActivity.this, response.respMsg, Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }

    /**
     * Asks for a new order number for the file's name. No file bytes are sent from here: when md5
     * is present, the upload window is shown and the old fileUrl and md5 are reported under the
     * new number. A null or empty md5 ends the chain with a "not supported for printing" message.
     */
    private void goPrint2(final PrintHistory.printBean docBean) {
        ReqUploadConfig reqUploadConfig = new ReqUploadConfig();
        reqUploadConfig.setFileName(docBean.fileName);
        mConfig.setNeedLoading(true); // 显示进度条
        mConfig.setAlwaysNeedLoading(true);
        JalroDexAppiction.getInstance().xmService.execObtainOrderNoBeforeUpload(false, reqUploadConfig, new CommonCallback<OSSEntity>(OrderPaySccessActivity.this, mConfig) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(OSSEntity response, int id) {
                if (response != null) {
                    if ("1".equals(response.respCode)) {
                        if (docBean.md5 != null && docBean.md5.length() > 0) {
                            showUploadWindow(response.getOrderNo());
                            uploadAfterRequest(response, docBean.fileUrl, docBean.fileName, docBean.md5);
                        } else {
                            // On these exit paths, loading is hidden explicitly before the
                            // message, since the chain set always-loading earlier.
                            LoadingUtil.hideLoading2();
                            Toast.makeText(OrderPaySccessActivity.this, "此文件暂不支持打印", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(OrderPaySccessActivity.this, response.respMsg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LoadingUtil.hideLoading2();
                    Toast.makeText(OrderPaySccessActivity.this, "此文件暂不支持打印", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Records an upload for the new order number with print type "1", reusing the given URL and
     * md5.
     */
    private void uploadAfterRequest(OSSEntity ossEntity, String url, String fileName, String md5) {
        ReqAfterUpload reqAfterUpload = new ReqAfterUpload();
        reqAfterUpload.setOrderNo(ossEntity.getOrderNo());
        if (!TextUtils.isEmpty(fileName)) {
            // Removes every '&' from the name; for example, "a&b.pdf" becomes "ab.pdf". A null or
            // empty name is replaced by a fixed placeholder text instead.
            reqAfterUpload.setFileName(fileName.replace("&",""));
        } else {
            reqAfterUpload.setFileName("文件选择异常");
        }
        reqAfterUpload.setPrintType("1");
        reqAfterUpload.setFileUrl(url);
        reqAfterUpload.setMD5(md5);
        mConfig.setNeedLoading(true);
        mConfig.setAlwaysNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execAfterUpload(reqAfterUpload, new CommonCallback<Message>(this, mConfig) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(OrderPaySccessActivity.this, "此文件暂不支持打印", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Message response, int id) {
                if (response != null) {
                    if ("1".equals(response.respCode)) {
                        // On success only a log line is written; the upload window opened in
                        // goPrint2 is already showing.
                        LogUtil.d("TAG", "成功");
                    } else {
                        Toast.makeText(OrderPaySccessActivity.this, response.respMsg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LoadingUtil.hideLoading2();
                    Toast.makeText(OrderPaySccessActivity.this, "此文件暂不支持打印", Toast.LENGTH_SHORT).show();
                    LogUtil.d("TAG", "失败");

                }
            }
        });
    }

    /**
     * Shows the upload popup and starts its progress for the new order number with the value 1.
     * Dismissing the popup by any means opens the main screen with index 1, clearing the screens
     * above it.
     */
    private void showUploadWindow(String orderNum) {
        UploadFilePopWindow uploadFilePopWindow = new UploadFilePopWindow(this);
        uploadFilePopWindow.showPopupWindow();
        uploadFilePopWindow.wkUpdateProgress(orderNum, 1);
        uploadFilePopWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                JalroDexFragment.index = 1;
                Intent intent_news = new Intent(OrderPaySccessActivity.this, JalroDexActivity.class);
                intent_news.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_news); // 返回首页
            }
        });
    }
}
