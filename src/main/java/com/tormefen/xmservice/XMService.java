/*
 * Turns each business call into a request to an endpoint from RequestURL, and runs the two
 * file-upload flows that send data to Alibaba OSS. Most exec* methods follow one path. They may
 * first pass the request bean through the shared DataProcessFilter, then hand it to exec. exec
 * checks the context and the network, applies the login rule from the callback's Config, adds
 * headers and posts through SimpleHttpUtils, or sends a GET when requestMode is switched. The
 * singleton, the filter, the request mode and the debug flag are static and shared by every
 * caller. The upload methods first ask the server for upload info, then build an OSSClient from
 * the reply and send the file, reporting progress and outcome through OSSCallback. When ZipUtil
 * judges that the path list must be zipped, compression runs on a background thread before the
 * upload.
 */
package com.tormefen.xmservice;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.tormefen.simplenetframe.SimpleHttpUtils;
import com.tormefen.simplenetframe.requestable.Requestable;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.OSSEntity;
import com.tormefen.xmservice.domain.RequestURL;
import com.tormefen.xmservice.domain.requestbean.ReqAfterUpload;
import com.tormefen.xmservice.domain.requestbean.ReqAllDoc;
import com.tormefen.xmservice.domain.requestbean.ReqAuthentication;
import com.tormefen.xmservice.domain.requestbean.ReqCMB;
import com.tormefen.xmservice.domain.requestbean.ReqCancelOrder;
import com.tormefen.xmservice.domain.requestbean.ReqCateByChannel;
import com.tormefen.xmservice.domain.requestbean.ReqChangePrinter;
import com.tormefen.xmservice.domain.requestbean.ReqChannelActivity;
import com.tormefen.xmservice.domain.requestbean.ReqCheckDetail;
import com.tormefen.xmservice.domain.requestbean.ReqCheckFollowDoc;
import com.tormefen.xmservice.domain.requestbean.ReqCollectOrCancelPrintPoint;
import com.tormefen.xmservice.domain.requestbean.ReqCollectPrintPoint;
import com.tormefen.xmservice.domain.requestbean.ReqCreatePrintTask;
import com.tormefen.xmservice.domain.requestbean.ReqDeleteDoc;
import com.tormefen.xmservice.domain.requestbean.ReqDocByCateOrLable;
import com.tormefen.xmservice.domain.requestbean.ReqDocCondition;
import com.tormefen.xmservice.domain.requestbean.ReqDocPreview;
import com.tormefen.xmservice.domain.requestbean.ReqFeedback;
import com.tormefen.xmservice.domain.requestbean.ReqFileExchange;
import com.tormefen.xmservice.domain.requestbean.ReqFlowRecord;
import com.tormefen.xmservice.domain.requestbean.ReqFollowOrCancelDoc;
import com.tormefen.xmservice.domain.requestbean.ReqFollowOrCancelTag;
import com.tormefen.xmservice.domain.requestbean.ReqFollowOrCancelUser;
import com.tormefen.xmservice.domain.requestbean.ReqFollowTag;
import com.tormefen.xmservice.domain.requestbean.ReqFollowUserDoc;
import com.tormefen.xmservice.domain.requestbean.ReqFollowUserHome;
import com.tormefen.xmservice.domain.requestbean.ReqFollowUserList;
import com.tormefen.xmservice.domain.requestbean.ReqForgetPassword;
import com.tormefen.xmservice.domain.requestbean.ReqGoPrint;
import com.tormefen.xmservice.domain.requestbean.ReqHistoryPrintPoint;
import com.tormefen.xmservice.domain.requestbean.ReqIncomeHigh;
import com.tormefen.xmservice.domain.requestbean.ReqIsPaid;
import com.tormefen.xmservice.domain.requestbean.ReqIsRegister;
import com.tormefen.xmservice.domain.requestbean.ReqMD5Preview;
import com.tormefen.xmservice.domain.requestbean.ReqMarkOrCancelDoc;
import com.tormefen.xmservice.domain.requestbean.ReqModifyDocInfo;
import com.tormefen.xmservice.domain.requestbean.ReqModifyPhone;
import com.tormefen.xmservice.domain.requestbean.ReqMyLibDoc;
import com.tormefen.xmservice.domain.requestbean.ReqNewRegister;
import com.tormefen.xmservice.domain.requestbean.ReqNewsMessage;
import com.tormefen.xmservice.domain.requestbean.ReqOrderInfo;
import com.tormefen.xmservice.domain.requestbean.ReqPageCountAndPrintList;
import com.tormefen.xmservice.domain.requestbean.ReqPasswd;
import com.tormefen.xmservice.domain.requestbean.ReqPay;
import com.tormefen.xmservice.domain.requestbean.ReqPayDoc;
import com.tormefen.xmservice.domain.requestbean.ReqPhone;
import com.tormefen.xmservice.domain.requestbean.ReqPrePayCode;
import com.tormefen.xmservice.domain.requestbean.ReqPrepaymentPay;
import com.tormefen.xmservice.domain.requestbean.ReqPrintCost;
import com.tormefen.xmservice.domain.requestbean.ReqPrintHistory;
import com.tormefen.xmservice.domain.requestbean.ReqPrintPerview;
import com.tormefen.xmservice.domain.requestbean.ReqPrintPointAndPrinterInfo;
import com.tormefen.xmservice.domain.requestbean.ReqPrintPointByCity;
import com.tormefen.xmservice.domain.requestbean.ReqPrintPointByIdList;
import com.tormefen.xmservice.domain.requestbean.ReqPrintPointByKey;
import com.tormefen.xmservice.domain.requestbean.ReqPrintPointByll;
import com.tormefen.xmservice.domain.requestbean.ReqPrintmode;
import com.tormefen.xmservice.domain.requestbean.ReqRecommend;
import com.tormefen.xmservice.domain.requestbean.ReqScanCreateOrderNum;
import com.tormefen.xmservice.domain.requestbean.ReqScanStatus;
import com.tormefen.xmservice.domain.requestbean.ReqScanWaiting;
import com.tormefen.xmservice.domain.requestbean.ReqSendMsg;
import com.tormefen.xmservice.domain.requestbean.ReqShareGame;
import com.tormefen.xmservice.domain.requestbean.ReqShareInfo;
import com.tormefen.xmservice.domain.requestbean.ReqShareToAmount;
import com.tormefen.xmservice.domain.requestbean.ReqTaskListByOrderNo;
import com.tormefen.xmservice.domain.requestbean.ReqUniversal;
import com.tormefen.xmservice.domain.requestbean.ReqUpload2Lib;
import com.tormefen.xmservice.domain.requestbean.ReqUploadConfig;
import com.tormefen.xmservice.domain.requestbean.ReqUploadPushState;
import com.tormefen.xmservice.domain.requestbean.ReqUser;
import com.tormefen.xmservice.domain.requestbean.ReqUserInfo;
import com.tormefen.xmservice.domain.requestbean.ReqUserSignup;
import com.tormefen.xmservice.domain.requestbean.ReqVerifyPhone;
import com.tormefen.xmservice.domain.requestbean.ReqVersionInfo;
import com.tormefen.xmservice.domain.requestbean.ReqWXAuth;
import com.tormefen.xmservice.domain.requestbean.ReqWithdraw;
import com.tormefen.xmservice.domain.responsebean.Balance;
import com.tormefen.xmservice.domain.responsebean.BalanceRecordList;
import com.tormefen.xmservice.domain.responsebean.CategoryList;
import com.tormefen.xmservice.domain.responsebean.ChannelActivityList;
import com.tormefen.xmservice.domain.responsebean.ChannelList;
import com.tormefen.xmservice.domain.responsebean.CmbBean;
import com.tormefen.xmservice.domain.responsebean.CouponList;
import com.tormefen.xmservice.domain.responsebean.CreatScan;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;
import com.tormefen.xmservice.domain.responsebean.DocCheckDetail;
import com.tormefen.xmservice.domain.responsebean.DocPreview;
import com.tormefen.xmservice.domain.responsebean.FlowRecordList;
import com.tormefen.xmservice.domain.responsebean.GetMsgCode;
import com.tormefen.xmservice.domain.responsebean.IncomeHighList;
import com.tormefen.xmservice.domain.responsebean.IsBinding;
import com.tormefen.xmservice.domain.responsebean.IsRegister;
import com.tormefen.xmservice.domain.responsebean.LoaddingScreen;
import com.tormefen.xmservice.domain.responsebean.MajorList;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.tormefen.xmservice.domain.responsebean.MyLibDocList;
import com.tormefen.xmservice.domain.responsebean.MyMessageList;
import com.tormefen.xmservice.domain.responsebean.OrderInfo;
import com.tormefen.xmservice.domain.responsebean.OrderInfo2;
import com.tormefen.xmservice.domain.responsebean.Patch;
import com.tormefen.xmservice.domain.responsebean.PayBack;
import com.tormefen.xmservice.domain.responsebean.PaymentRecordList;
import com.tormefen.xmservice.domain.responsebean.PrePayCode;
import com.tormefen.xmservice.domain.responsebean.PrintCost;
import com.tormefen.xmservice.domain.responsebean.PrintDocPreview;
import com.tormefen.xmservice.domain.responsebean.PrintHistory;
import com.tormefen.xmservice.domain.responsebean.PrintMode;
import com.tormefen.xmservice.domain.responsebean.PrintPointAndPrinterInfo;
import com.tormefen.xmservice.domain.responsebean.PrintPotintAndHotList;
import com.tormefen.xmservice.domain.responsebean.PrintPotintList;
import com.tormefen.xmservice.domain.responsebean.PrintTask;
import com.tormefen.xmservice.domain.responsebean.PushState;
import com.tormefen.xmservice.domain.responsebean.RebPayCmb;
import com.tormefen.xmservice.domain.responsebean.RechargeDesc;
import com.tormefen.xmservice.domain.responsebean.RechargeRecordList;
import com.tormefen.xmservice.domain.responsebean.RechargeSetting;
import com.tormefen.xmservice.domain.responsebean.RepShareToAmpunt;
import com.tormefen.xmservice.domain.responsebean.ReqBuy;
import com.tormefen.xmservice.domain.responsebean.ScanResult;
import com.tormefen.xmservice.domain.responsebean.ScanWaitingResult;
import com.tormefen.xmservice.domain.responsebean.SchoolList;
import com.tormefen.xmservice.domain.responsebean.SearchHsitoryList;
import com.tormefen.xmservice.domain.responsebean.ServerUpdateMessage;
import com.tormefen.xmservice.domain.responsebean.ShareInfoMessage;
import com.tormefen.xmservice.domain.responsebean.ShareProfitRecordList;
import com.tormefen.xmservice.domain.responsebean.TagList;
import com.tormefen.xmservice.domain.responsebean.TaskList;
import com.tormefen.xmservice.domain.responsebean.Upload2Lib;
import com.tormefen.xmservice.domain.responsebean.User;
import com.tormefen.xmservice.domain.responsebean.UserInfo;
import com.tormefen.xmservice.domain.responsebean.UserList;
import com.tormefen.xmservice.domain.responsebean.WithdrawInfo;
import com.tormefen.xmservice.domain.responsebean.WithdrawRecordList;
import com.tormefen.xmservice.filter.DataProcessFilter;
import com.tormefen.xmservice.utils.CommonUtils;
import com.tormefen.xmservice.utils.NetworkUtil;
import com.tormefen.xmservice.utils.TokenUtil;
import com.tormefen.xmservice.utils.ZipUtil;
import com.tormefen.xmservice.xminterface.OSSCallback;
import com.tormefen.xmservice.xminterface.XMBusinessInterface;
import com.tormefen.xmservice.xminterface.ZipCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * SDK的入口类
 */
public class XMService implements XMBusinessInterface {
    /**
     * Created lazily by getInstance. Because the constructor is private, this is the only instance
     * ever handed out.
     */
    private static XMService xmService;
    /**
     * Adds default fields to outgoing request beans. It is created together with the instance in
     * getInstance, so it is already set whenever an instance method such as addDefaultFilter runs.
     */
    private static DataProcessFilter dataProcessFilter;
    /**
     * Global mode that exec reads on every request. The default 0 equals POST; exec compares only
     * against POST, so any other value selects the GET path.
     */
    private static int requestMode = 0;
    public static final int GET = 1;
    public static final int POST = 0;
    /**
     * Static debug flag written by setIsDebug. Because it is public, it can also be read or set
     * directly without going through the instance.
     */
    public static boolean isDebug =false;

    /**
     * Private, so the only way to obtain the service is getInstance.
     */
    private XMService() {
    }

    /**
     * 单例实现
     *
     * @return 返回单利对象给外部调用
     */
    public static XMService getInstance() {
        // Only the first call creates anything, and it builds the filter together with the
        // instance. Every later call returns that same object and leaves the filter untouched.
        if (xmService == null) {
            dataProcessFilter = new DataProcessFilter();
            xmService = new XMService();
        }
        return xmService;
    }

    /**
     * 设置请求模式 Get或Post
     */
    public void setRequestMode(int mode) {
        // Example: setRequestMode(GET) sends every later request through doGet, and
        // setRequestMode(7) does the same, because exec treats anything other than POST as GET.
        // The field is static, so the change affects all callers.
        requestMode = mode;
    }

    /**
     * 设置是否是测试环境
     */
    public void setIsDebug(boolean b) {
        isDebug=b;
    }

    /**
     * Single dispatch point for every network method here. It may end without touching the
     * callback, report an offline error, send the user to the login screen, or pass the bean to
     * SimpleHttpUtils. When it returns early, no request is sent.
     */
    private void exec(Context context, String url, Requestable bean, CommonCallback callback) {
        // A null context ends the call silently. The callback is never invoked, so a caller
        // waiting on onResponse or onError hears nothing.
        if (context == null) {
            return;
        }

        // When offline, onError is called with a null call, a null exception and id 0, and a short
        // toast is shown. This is the only error exec itself reports.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callback.onError(null, null, 0);
            Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the POST path applies the login check and adds headers. The GET path sends just the
        // url and tag.
        if (requestMode == POST) {
            // Config is optional. Without it there is no login requirement and the request tag is
            // the empty string.
            if (callback.getConfig() != null) {
                Config config = callback.getConfig();

                // Example: if config.isNeedLogin() is true and the stored token is empty, no
                // request goes out. The login screen opens instead, and the callback receives
                // neither a response nor an error.
                if (config.isNeedLogin() && !isLogin(context)) {
                    Intent intent = new Intent();
                    // The activity is given by a fixed class name. If the host app has no activity
                    // under that exact name, startActivity throws ActivityNotFoundException.
                    intent.setClassName(context,"com.tormefen.xmprint.module.login.LoginActivity");
                    context.startActivity(intent);
                    return;
                }
            }
            // A new header map is built for each request. The header named versionCode carries the
            // versionName string from getVersionName, or "" if the package lookup fails. appType
            // is constant.
            Map<String, String> header = new HashMap<String, String>();
            header.put("versionCode", getVersionName(context));
            header.put("appType", "xmAndroid");
            // The Config tag becomes the request tag that cancelTask matches later. Requests
            // without a Config all share the tag "".
            SimpleHttpUtils.doPost(url, bean, callback, callback.getConfig() == null? "":callback.getConfig().getTag(),header);
        } else {
            // The bean is not passed and no headers are added, so any parameter must already be in
            // the url. The login check is also skipped on this path.
            SimpleHttpUtils.doGet(url, callback, callback.getConfig() == null ? "" : callback.getConfig().getTag());
        }
    }

    /**
     * Counts the user as logged in when TokenUtil returns a non-empty token; null and "" both mean
     * logged out. exec uses it to enforce Config.isNeedLogin.
     */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(TokenUtil.obtainToken(context));
    }

    /**
     * Any exception from the filter is printed and swallowed. The request then still goes out with
     * the bean as the caller built it, instead of failing.
     */
    private void addDefaultFilter(Context context,Requestable requestable) {
        try {
            dataProcessFilter.addDefaultFilter(context,requestable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the explicit context argument, not the callback's, for both the filter and exec.
     */
    @Override
    public void execShareGame(Context context,ReqShareGame reqRecommend,
                          CommonCallback<Message> commonCallback) {
        addDefaultFilter(context,reqRecommend);
        exec(context, RequestURL.shareGameAddTimes(), reqRecommend, commonCallback);
    }

    /**
     * Posts to the same recommend endpoint as execObtainPrintRecommend. The callback is a raw
     * CommonCallback, so the response type is not fixed by this signature.
     */
    @Override
    public void execTest(Context context, ReqRecommend reqRecommend,
                         CommonCallback commonCallback) {
        addDefaultFilter(context, reqRecommend);
        exec(context, RequestURL.getObtainPrintRecommend(), reqRecommend, commonCallback);
    }

    /**
     * Sends an empty BaseRequestBean without the default filter, so the payload carries only what
     * a fresh BaseRequestBean holds.
     */
    @Override
    public void execLoaddingScreen(CommonCallback<LoaddingScreen> commonCallback) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        exec(commonCallback.getContext(), RequestURL.getLoadingScreen(), baseRequestBean,
                commonCallback);
    }

    /**
     * Same shape as execLoaddingScreen: a fresh, unfiltered bean posted to the CMB endpoint.
     */
    @Override
    public void execCMB(CommonCallback<CmbBean> commonCallback) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        exec(commonCallback.getContext(), RequestURL.getCMB(), baseRequestBean,
                commonCallback);
    }

    /**
     * Filtered before sending. The same ReqBuy type also drives execObtainPurchaseRecords, which
     * posts to a different endpoint.
     */
    @Override
    public void execBuyFreeDoc(ReqBuy reqBuy, CommonCallback<Message> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqBuy);
        exec(commonCallback.getContext(), RequestURL.getBuyFreeDoc(), reqBuy, commonCallback);
    }

    /**
     * The caller's token is set directly on a fresh bean and the default filter is skipped, so
     * that token is the only value this code places in the payload.
     */
    @Override
    public void execIsBingding(String token, CommonCallback<IsBinding> commonCallback) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        baseRequestBean.setToken(token);
        exec(commonCallback.getContext(), RequestURL.userIsBinding(), baseRequestBean,
                commonCallback);
    }

    /**
     * Sent without the default filter, so reqPhone must already carry every field the endpoint
     * needs. execBingdingPhone and execSendCaptcha work the same way with the same bean type.
     */
    @Override
    public void execCheckBingdingPhone(ReqPhone reqPhone, CommonCallback<Message> commonCallback) {
        exec(commonCallback.getContext(), RequestURL.userCheckBindingMobile(), reqPhone,
                commonCallback);
    }

    @Override
    public void execBingdingPhone(ReqPhone reqPhone, CommonCallback<Message> commonCallback) {
        exec(commonCallback.getContext(), RequestURL.userBindMobile(), reqPhone, commonCallback);
    }

    /**
     * Registration skips the default filter and sends the bean as built. The server's reply is
     * parsed into User.
     */
    @Override
    public void execNewRegister(ReqNewRegister reqPhone, CommonCallback<User> commonCallback) {
        exec(commonCallback.getContext(), RequestURL.userRegister(), reqPhone, commonCallback);
    }

    /**
     * Same bean type as execObtainPrintPointAndPrinterInfo, but it goes to a different endpoint
     * and without the default filter.
     */
    @Override
    public void execGetStationByPrinterCode(ReqPrintPointAndPrinterInfo reqPhone, CommonCallback<PrintPointAndPrinterInfo> commonCallback) {
        exec(commonCallback.getContext(), RequestURL.getStationByPrinterCode(), reqPhone, commonCallback);
    }


    @Override
    public void execSendCaptcha(ReqPhone reqPhone, CommonCallback<Message> commonCallback) {
        exec(commonCallback.getContext(), RequestURL.getSendCaptcha(), reqPhone, commonCallback);
    }

    /**
     * Sign-up, login and WeChat auth all skip the default filter and return a User. Whatever the
     * caller puts in the bean is exactly what is posted.
     */
    @Override
    public void execSignup(ReqUserSignup reqUserSignup, CommonCallback<User> commonCallback) {
        exec(commonCallback.getContext(), RequestURL.getUserSignup(), reqUserSignup, commonCallback);
    }




    @Override
    public void execLogin(ReqUser user, CommonCallback<User> commonCallback) {
        exec(commonCallback.getContext(), RequestURL.getLoginUrl(), user, commonCallback);
    }

    /**
     * The endpoint comes from the caller instead of RequestURL, and the bean is not filtered. The
     * context comes from userCallback.
     */
    @Override
    public void execPayCmb(ReqCMB user, CommonCallback<RebPayCmb> userCallback,String url) {
        exec(userCallback.getContext(), url, user, userCallback);
    }

    @Override
    public void execWXAuthLogin(ReqWXAuth wxAuth, CommonCallback<User> commonCallback) {
        exec(commonCallback.getContext(), RequestURL.getWxauth(), wxAuth, commonCallback);
    }

    /**
     * Filtered empty bean, so the fields added by DataProcessFilter make up the whole payload.
     * Several no-argument list methods below follow this same pattern.
     */
    @Override
    public void execObtainUserInfo(CommonCallback<UserInfo> commonCallback) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        addDefaultFilter(commonCallback.getContext(), baseRequestBean);
        exec(commonCallback.getContext(), RequestURL.getObtainUserInfo(), baseRequestBean,
                commonCallback);
    }

    /**
     * Phone verification is sent without the default filter.
     */
    @Override
    public void execVerifyPhone(ReqVerifyPhone reqVerifyPhone, CommonCallback<Message> commonCallback) {
        exec(commonCallback.getContext(), RequestURL.getVerifyPhone(), reqVerifyPhone,
                commonCallback);
    }

    /**
     * Every method from here on that takes a specific request bean runs it through
     * addDefaultFilter first, unless a comment says otherwise.
     */
    @Override
    public void execObtainPrintHistory(ReqPrintHistory reqPrintHistory,
                                       CommonCallback<PrintHistory> commonCallback) {
        addDefaultFilter(commonCallback.getContext(), reqPrintHistory);
        exec(commonCallback.getContext(), RequestURL.getObtainPrintHistory(), reqPrintHistory,
                commonCallback);
    }


    @Override
    public void execObtainPrintRecommend(ReqRecommend reqRecommend,
                                         CommonCallback<DefaultDocList> commonCallback) {
        addDefaultFilter(commonCallback.getContext(), reqRecommend);
        exec(commonCallback.getContext(), RequestURL.getObtainPrintRecommend(), reqRecommend,
                commonCallback);
    }

    @Override
    public void execObtainPrintCost(ReqPrintCost reqPrintCost,
                                    CommonCallback<PrintCost> commonCallback) {
        addDefaultFilter(commonCallback.getContext(), reqPrintCost);
        exec(commonCallback.getContext(), RequestURL.getObtainPrintCost(), reqPrintCost,
                commonCallback);
    }

    /**
     * Same bean and response types as execToPay. Only the endpoint differs: getGoPay here,
     * getTopay there.
     */
    @Override
    public void execPay(ReqPay reqPay, CommonCallback<PayBack> commonCallback) {
        addDefaultFilter(commonCallback.getContext(), reqPay);
        exec(commonCallback.getContext(), RequestURL.getGoPay(), reqPay, commonCallback);
    }

    @Override
    public void execToPay(ReqPay reqPay, CommonCallback<PayBack> commonCallback) {
        addDefaultFilter(commonCallback.getContext(), reqPay);
        exec(commonCallback.getContext(), RequestURL.getTopay(), reqPay, commonCallback);
    }

    /**
     * Shares the bean and response types with execObtainPayCheck. The two differ only in the
     * endpoint, one for obtaining a pay code and one for checking it.
     */
    @Override
    public void execObtainPrepayCode(ReqPrePayCode reqPrePayCode,
                                     CommonCallback<PrePayCode> commonCallback) {
        addDefaultFilter(commonCallback.getContext(), reqPrePayCode);
        exec(commonCallback.getContext(), RequestURL.getObtainPayCode(), reqPrePayCode,
                commonCallback);
    }

    @Override
    public void execObtainPayCheck(ReqPrePayCode reqPrePayCode,
                                     CommonCallback<PrePayCode> commonCallback) {
        addDefaultFilter(commonCallback.getContext(), reqPrePayCode);
        exec(commonCallback.getContext(), RequestURL.getObtainPayCheck(), reqPrePayCode,
                commonCallback);
    }


    /**
     * The response is parsed into PrintPotintList, the same type the print-point search methods
     * return.
     */
    @Override
    public void execObtainPageCountAndPrintList(
            ReqPageCountAndPrintList reqPageCountAndPrintList,
            CommonCallback<PrintPotintList> commonCallback) {
        addDefaultFilter(commonCallback.getContext(), reqPageCountAndPrintList);
        exec(commonCallback.getContext(), RequestURL.getObtainPageCountAndPrintList(),
                reqPageCountAndPrintList, commonCallback);
    }

    /**
     * Filtered, then posted to the endpoint for creating a print process. The PrintTask reply is
     * parsed by the callback.
     */
    @Override
    public void execCreatePrintTask(ReqCreatePrintTask reqCreatePrintTask,
                                    CommonCallback<PrintTask> commonCallback) {
        addDefaultFilter(commonCallback.getContext(), reqCreatePrintTask);
        exec(commonCallback.getContext(), RequestURL.getCreatePrintProcess(), reqCreatePrintTask,
                commonCallback);
    }

    @Override
    public void execStartPrint(ReqGoPrint reqGoPrint,
                               CommonCallback<Message> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqGoPrint);
        exec(commonCallback.getContext(), RequestURL.getGoPrint(), reqGoPrint, commonCallback);
    }

    /**
     * ReqTaskListByOrderNo also drives execUploadRepair, execGetTaskStatus and execGetOrderStatus.
     * Each of those targets its own endpoint and response type.
     */
    @Override
    public void execSearchPrintTaskListByOrderNo(
            ReqTaskListByOrderNo reqTaskListByOrderNo, CommonCallback<TaskList> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqTaskListByOrderNo);
        exec(commonCallback.getContext(), RequestURL.getSearchListByOrderNo(),
                reqTaskListByOrderNo, commonCallback);
    }

    @Override
    public void execCheckTaskInfoByOrderNo(ReqOrderInfo reqOrderInfo,
                                           CommonCallback<OrderInfo> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqOrderInfo);
        exec(commonCallback.getContext(), RequestURL.getSearchOrderInfoByOrderNo(),
                reqOrderInfo, commonCallback);
    }

    @Override
    public void execObtainPrintPointAndPrinterInfo(
            ReqPrintPointAndPrinterInfo reqPrintPointAndPrinterInfo, CommonCallback<PrintPointAndPrinterInfo> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqPrintPointAndPrinterInfo);
        exec(commonCallback.getContext(), RequestURL.getObtainPrinterInfoByPrinterCode(),
                reqPrintPointAndPrinterInfo, commonCallback);
    }

    @Override
    public void execModifyUserInfo(ReqUserInfo reqUserInfo,
                                   CommonCallback<UserInfo> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqUserInfo);
        exec(commonCallback.getContext(), RequestURL.getModifyUserInfo(), reqUserInfo,
                commonCallback);
    }

    @Override
    public void execModifyPassWd(ReqPasswd reqPasswd, CommonCallback<Message> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqPasswd);
        exec(commonCallback.getContext(), RequestURL.getModifyPwd(), reqPasswd, commonCallback);
    }

    /**
     * Sent without the default filter, unlike execModifyPassWd, which filters its bean.
     */
    @Override
    public void execForgetPassWd(ReqForgetPassword reqForgetPassword,
                                 CommonCallback<Message> commonCallback) {
        exec(commonCallback.getContext(), RequestURL.getForgetPasswd(), reqForgetPassword,
                commonCallback);
    }

    @Override
    public void execModifyPhoneNumber(ReqModifyPhone reqModifyPhone,
                                      CommonCallback<Message> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqModifyPhone);
        exec(commonCallback.getContext(), RequestURL.getModifyPhoneNumber(), reqModifyPhone,
                commonCallback);
    }

    /**
     * Logout is purely local: it clears the stored token through TokenUtil and sends nothing to
     * the server. After that, isLogin depends on what obtainToken then returns.
     */
    @Override
    public void execLogout(Context context) {
        TokenUtil.clearToken(context);
    }

    @Override
    public void execSetUploadPush(ReqUploadPushState reqUploadPushState,
                                  CommonCallback<Message> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqUploadPushState);
        exec(commonCallback.getContext(), RequestURL.getUploadPushStatus(), reqUploadPushState,
                commonCallback);
    }

    /**
     * Reads the push setting that execSetUploadPush writes. The request is a filtered empty bean.
     */
    @Override
    public void execObtainUploadPush(CommonCallback<PushState> commonCallback) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        addDefaultFilter(commonCallback.getContext(),baseRequestBean);
        exec(commonCallback.getContext(), RequestURL.getPushStatus(), baseRequestBean,
                commonCallback);
    }

    @Override
    public void execAuthentication(ReqAuthentication reqAuthentication,
                                   CommonCallback<Message> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqAuthentication);
        exec(commonCallback.getContext(), RequestURL.getAuthUserIdentity(), reqAuthentication,
                commonCallback);
    }

    /**
     * Despite its name, the reply is parsed into WithdrawInfo.
     */
    @Override
    public void execCheckUserIdentity(CommonCallback<WithdrawInfo> commonCallback) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        addDefaultFilter(commonCallback.getContext(),baseRequestBean);
        exec(commonCallback.getContext(), RequestURL.getCheckUserIdentity(), baseRequestBean,
                commonCallback);
    }

    /**
     * Posts to the getWithdraw2 endpoint with the filtered bean.
     */
    @Override
    public void execUserWithdraw(ReqWithdraw reqWithdraw,
                                 CommonCallback<Message> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqWithdraw);
        exec(commonCallback.getContext(), RequestURL.getWithdraw2(), reqWithdraw, commonCallback);
    }

    /**
     * Followed users and fans use the same ReqUniversal bean and UserList reply but different
     * endpoints.
     */
    @Override
    public void execObtainMyAttention(ReqUniversal reqUniversal,
                                      CommonCallback<UserList> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqUniversal);
        exec(commonCallback.getContext(), RequestURL.getAttention(), reqUniversal, commonCallback);
    }

    @Override
    public void execObtainMyFans(ReqUniversal reqUniversal,
                                 CommonCallback<UserList> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqUniversal);
        exec(commonCallback.getContext(), RequestURL.getFans(), reqUniversal, commonCallback);
    }

    @Override
    public void execReadMessage(ReqNewsMessage reqNewsMessage,
                                CommonCallback<Message> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqNewsMessage);
        exec(commonCallback.getContext(), RequestURL.getReadMessage(), reqNewsMessage,
                commonCallback);
    }

    /**
     * The analytics event "share" is recorded after exec returns, whatever exec did. Because exec
     * reports nothing back, the event is logged even when exec returned early without sending.
     */
    @Override
    public void execShareInfo(ReqShareInfo reqShareInfo,
                              CommonCallback<ShareInfoMessage> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqShareInfo);
        exec(commonCallback.getContext(), RequestURL.getShareInfo(), reqShareInfo, commonCallback);
        MobclickAgent.onEvent(commonCallback.getContext(), "share");
    }

    /**
     * The balance and record-list methods below each post a filtered empty bean to their own
     * history endpoint. The callback's generic type decides how the reply is parsed.
     */
    @Override
    public void execObtainBalance(CommonCallback<Balance> commonCallback) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        addDefaultFilter(commonCallback.getContext(),baseRequestBean);
        exec(commonCallback.getContext(), RequestURL.getObtainBalance(), baseRequestBean,
                commonCallback);
    }

    /**
     * Document payment answers with the same PrePayCode type as the pay-code requests.
     */
    @Override
    public void execDocPay(ReqPayDoc reqPrePayCode,
                                     CommonCallback<PrePayCode> commonCallback) {
        addDefaultFilter(commonCallback.getContext(), reqPrePayCode);
        exec(commonCallback.getContext(), RequestURL.getDocPay(), reqPrePayCode,
                commonCallback);
    }

    @Override
    public void execObtainBalanceRecordList(CommonCallback<BalanceRecordList> commonCallback) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        addDefaultFilter(commonCallback.getContext(),baseRequestBean);
        exec(commonCallback.getContext(), RequestURL.getObtainBalanceHistory(), baseRequestBean,
                commonCallback);
    }

    @Override
    public void execObtainPaymentRecordList(CommonCallback<PaymentRecordList> commonCallback) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        addDefaultFilter(commonCallback.getContext(),baseRequestBean);
        exec(commonCallback.getContext(), RequestURL.getObtainPayHistory(), baseRequestBean,
                commonCallback);
    }

    @Override
    public void execObtainWithdrawRecordList(CommonCallback<WithdrawRecordList> commonCallback) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        addDefaultFilter(commonCallback.getContext(),baseRequestBean);
        exec(commonCallback.getContext(), RequestURL.getObtainWithdrawHistory(), baseRequestBean,
                commonCallback);
    }

    @Override
    public void execObtainRechargeRecordList(CommonCallback<RechargeRecordList> commonCallback) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        addDefaultFilter(commonCallback.getContext(),baseRequestBean);
        exec(commonCallback.getContext(), RequestURL.getObtainRechargeHistory(), baseRequestBean,
                commonCallback);
    }

    @Override
    public void execObtainShareProfitRecordList(
            CommonCallback<ShareProfitRecordList> commonCallback) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        addDefaultFilter(commonCallback.getContext(),baseRequestBean);
        exec(commonCallback.getContext(), RequestURL.getObtainFeeHistory(), baseRequestBean,
                commonCallback);
    }

    /**
     * Two endpoints fill the same CouponList type: this one and execObtainAllCouponList.
     */
    @Override
    public void execObtainCouponList(CommonCallback<CouponList> commonCallback) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        addDefaultFilter(commonCallback.getContext(),baseRequestBean);
        exec(commonCallback.getContext(), RequestURL.getObtainCouponList(), baseRequestBean,
                commonCallback);
    }

    @Override
    public void execObtainAllCouponList(CommonCallback<CouponList> commonCallback) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        addDefaultFilter(commonCallback.getContext(),baseRequestBean);
        exec(commonCallback.getContext(), RequestURL.getObtainAllCouponList(), baseRequestBean,
                commonCallback);
    }

    @Override
    public void execObtainMyMessage(CommonCallback<MyMessageList> commonCallback) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        addDefaultFilter(commonCallback.getContext(),baseRequestBean);
        exec(commonCallback.getContext(), RequestURL.getObtainMyMessage(), baseRequestBean,
                commonCallback);
    }

    @Override
    public void execObtainFlowRecord(ReqFlowRecord reqFlowRecord,
                                     CommonCallback<FlowRecordList> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqFlowRecord);
        exec(commonCallback.getContext(), RequestURL.getObtainFlowRecord(), reqFlowRecord,
                commonCallback);
    }

    @Override
    public void execRechargeDesc(CommonCallback<RechargeDesc> commonCallback) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        addDefaultFilter(commonCallback.getContext(),baseRequestBean);
        exec(commonCallback.getContext(), RequestURL.getRechargeDesc(), baseRequestBean,
                commonCallback);
    }

    @Override
    public void execRechargeSetting(CommonCallback<RechargeSetting> commonCallback) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        addDefaultFilter(commonCallback.getContext(),baseRequestBean);
        exec(commonCallback.getContext(), RequestURL.getRechargeSetting(), baseRequestBean,
                commonCallback);
    }

    /**
     * The callback is typed to Message, so only a status reply is expected from the repair
     * endpoint.
     */
    @Override
    public void execUploadRepair(ReqTaskListByOrderNo reqTaskListByOrderNo,
                                 CommonCallback<Message> taskListCommonCallback) {
        addDefaultFilter(taskListCommonCallback.getContext(),reqTaskListByOrderNo);
        exec(taskListCommonCallback.getContext(), RequestURL.getRepair(), reqTaskListByOrderNo,
                taskListCommonCallback);
    }

    @Override
    public void execGetTaskStatus(ReqTaskListByOrderNo reqTaskListByOrderNo,
                                  CommonCallback<TaskList> taskListCommonCallback) {
        addDefaultFilter(taskListCommonCallback.getContext(),reqTaskListByOrderNo);
        exec(taskListCommonCallback.getContext(), RequestURL.getTaskStatus(), reqTaskListByOrderNo,
                taskListCommonCallback);
    }

    /**
     * Uses the same order-status endpoint as execObtainOrderInfoFromOrderNumber, but parses the
     * reply as PrintHistory.
     */
    @Override
    public void execGetOrderStatus(ReqTaskListByOrderNo reqTaskListByOrderNo,
                                  CommonCallback<PrintHistory> taskListCommonCallback) {
        addDefaultFilter(taskListCommonCallback.getContext(),reqTaskListByOrderNo);
        exec(taskListCommonCallback.getContext(), RequestURL.getOrderStatus(), reqTaskListByOrderNo,
                taskListCommonCallback);
    }

    /**
     * The three scan methods create a scan order, poll its status and wait for it, each with its
     * own bean and reply type.
     */
    @Override
    public void execScanCreateOrder(ReqScanCreateOrderNum reqUploadConfig,
                                    CommonCallback<CreatScan> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqUploadConfig);
        exec(commonCallback.getContext(), RequestURL.getCreateScanOrder(), reqUploadConfig,
                commonCallback);
    }

    @Override
    public void execScanResult(ReqScanStatus reqUploadConfig, CommonCallback<ScanResult> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqUploadConfig);
        exec(commonCallback.getContext(), RequestURL.getScanStatus(), reqUploadConfig,
                commonCallback);
    }

    @Override
    public void execScanWaiting(ReqScanWaiting reqUploadConfig, CommonCallback<ScanWaitingResult> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqUploadConfig);
        exec(commonCallback.getContext(), RequestURL.getScanWaiting(), reqUploadConfig,
                commonCallback);
    }

    @Override
    public void execDeleteUploadDoc(ReqDeleteDoc reqUploadConfig,
                                    CommonCallback<Message> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqUploadConfig);
        exec(commonCallback.getContext(), RequestURL.getDeleteDoc(), reqUploadConfig,
                commonCallback);
    }

    /**
     * The flag picks the endpoint. true uses the OSS-info endpoint, the same one execObtainOSSInfo
     * uses; false uses the order-number endpoint. Either way the reply is parsed into OSSEntity,
     * which both upload methods rely on.
     */
    @Override
    public void execObtainOrderNoBeforeUpload(boolean isWenkuUpload,
                                              ReqUploadConfig reqUploadConfig, CommonCallback<OSSEntity> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqUploadConfig);
        exec(commonCallback.getContext(), isWenkuUpload?RequestURL.getObtainOSSInfo():RequestURL.CreateOrderNo(),
                reqUploadConfig, commonCallback);
    }

    /**
     * Tag list from a filtered empty bean. The reply type TagList is shared with
     * execFollowTagList.
     */
    @Override
    public void execObtainTagList(CommonCallback<TagList> commonCallback) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        addDefaultFilter(commonCallback.getContext(),baseRequestBean);
        exec(commonCallback.getContext(), RequestURL.getObtainLibraryTag(), baseRequestBean,
                commonCallback);
    }

    /**
     * The keyword and tag search returns DefaultDocList, the common list type for most document
     * queries here.
     */
    @Override
    public void execSearchDocByTagAndKeyword(ReqDocCondition reqDocCondition,
                                             CommonCallback<DefaultDocList> docListCallback) {
        addDefaultFilter(docListCallback.getContext(),reqDocCondition);
        exec(docListCallback.getContext(), RequestURL.getSearchByCondition(), reqDocCondition,
                docListCallback);
    }

    @Override
    public void execObtainTopUsers(ReqIncomeHigh reqIncomeHigh,
                                   CommonCallback<IncomeHighList> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqIncomeHigh);
        exec(commonCallback.getContext(), RequestURL.getObtainHigh(), reqIncomeHigh,
                commonCallback);
    }

    @Override
    public void execDocPreview(ReqDocPreview reqDocPreview,
                               CommonCallback<DocPreview> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqDocPreview);
        exec(commonCallback.getContext(), RequestURL.getPreviewDoc(), reqDocPreview, commonCallback);
    }

    @Override
    public void execFollowOrCancelUser(ReqFollowOrCancelUser reqFollowOrCancelUser,
                                       CommonCallback<Message> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqFollowOrCancelUser);
        exec(commonCallback.getContext(), RequestURL.getFollowOrCancelUser(), reqFollowOrCancelUser,
                commonCallback);
    }

    @Override
    public void execCheckUserHome(ReqFollowUserHome reqFollowUserHome,
                                  CommonCallback<UserInfo> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqFollowUserHome);
        exec(commonCallback.getContext(), RequestURL.getCheckUserHome(), reqFollowUserHome,
                commonCallback);
    }

    @Override
    public void execCheckDocListAtUser(ReqFollowUserDoc reqFollowUserDoc,
                                       CommonCallback<DefaultDocList> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqFollowUserDoc);
        exec(commonCallback.getContext(), RequestURL.getCheckDocByUser(), reqFollowUserDoc,
                commonCallback);
    }

    @Override
    public void execCheckAllDocList(ReqAllDoc reqAllDoc,
                                    CommonCallback<DefaultDocList> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqAllDoc);
        exec(commonCallback.getContext(), RequestURL.getCheckAllDoc(), reqAllDoc, commonCallback);
    }

    @Override
    public void execFollowOrCancelTag(ReqFollowOrCancelTag reqFollowOrCancelTag,
                                      CommonCallback<Message> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqFollowOrCancelTag);
        exec(commonCallback.getContext(), RequestURL.getFollowOrCancelTag(), reqFollowOrCancelTag,
                commonCallback);
    }

    @Override
    public void execFollowTagList(ReqFollowTag reqFollowTag,
                                  CommonCallback<TagList> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqFollowTag);
        exec(commonCallback.getContext(), RequestURL.getCheckFollowTag(), reqFollowTag,
                commonCallback);
    }

    /**
     * Same ReqFollowUserDoc bean as execCheckDocListAtUser, but it targets the documents-by-tag
     * endpoint.
     */
    @Override
    public void execCheckDocListAtTag(ReqFollowUserDoc reqFollowUserDoc,
                                      CommonCallback<DefaultDocList> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqFollowUserDoc);
        exec(commonCallback.getContext(), RequestURL.getCheckDocByTag(), reqFollowUserDoc,
                commonCallback);
    }

    /**
     * The request goes to exec first. After that, getEvent() is compared with "collect" to decide
     * whether to log the analytics event, so getEvent() must not be null.
     */
    @Override
    public void execCollectOrCancel(ReqFollowOrCancelDoc reqFollowOrCancelDoc,
                                    CommonCallback<Message> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqFollowOrCancelDoc);
        exec(commonCallback.getContext(), RequestURL.getCollectOrCancelDoc(), reqFollowOrCancelDoc,
                commonCallback);
        // Only the exact value "collect" records the event. Any other event value, such as a
        // cancel, sends the request but logs nothing.
        if(reqFollowOrCancelDoc.getEvent().equals("collect")){
            MobclickAgent.onEvent(commonCallback.getContext(), "collect");
        }
    }

    @Override
    public void execCheckCollectDocList(ReqCheckFollowDoc reqCheckFollowDoc,
                                        CommonCallback<DefaultDocList> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqCheckFollowDoc);
        exec(commonCallback.getContext(), RequestURL.getCheckCollectDoc(), reqCheckFollowDoc,
                commonCallback);
    }

    @Override
    public void execMarkOrCancel(ReqMarkOrCancelDoc reqMarkOrCancelDoc,
                                 CommonCallback<Message> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqMarkOrCancelDoc);
        exec(commonCallback.getContext(), RequestURL.getMarkOrCancelDoc(), reqMarkOrCancelDoc,
                commonCallback);
    }

    @Override
    public void execCheckMyLibDocList(ReqMyLibDoc reqMyLibDoc,
                                      CommonCallback<MyLibDocList> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqMyLibDoc);
        exec(commonCallback.getContext(), RequestURL.getCheckMyDoc(), reqMyLibDoc, commonCallback);
    }

    @Override
    public void execObtainFollowUserList(ReqFollowUserList reqFollowUserList,
                                         CommonCallback<UserList> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqFollowUserList);
        exec(commonCallback.getContext(), RequestURL.getObtainFollowUserList(), reqFollowUserList,
                commonCallback);
    }

    @Override
    public void execModifyDocInfo(ReqModifyDocInfo reqModifyDocInfo,
                                  CommonCallback<Message> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqModifyDocInfo);
        exec(commonCallback.getContext(), RequestURL.getModifyDocInfo(), reqModifyDocInfo,
                commonCallback);
    }

    /**
     * School and major lists are plain filtered empty beans.
     */
    @Override
    public void execObtainSchoolList(CommonCallback<SchoolList> commonCallback) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        addDefaultFilter(commonCallback.getContext(),baseRequestBean);
        exec(commonCallback.getContext(), RequestURL.getObtainSchoolListByCode(), baseRequestBean,
                commonCallback);
    }

    @Override
    public void execObtainMajorList(CommonCallback<MajorList> commonCallback) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        addDefaultFilter(commonCallback.getContext(),baseRequestBean);
        exec(commonCallback.getContext(), RequestURL.getObtainMajor(), baseRequestBean,
                commonCallback);
    }

    @Override
    public void execFeedback(ReqFeedback reqFeedback, CommonCallback<Message> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqFeedback);
        exec(commonCallback.getContext(), RequestURL.getFeedback(), reqFeedback, commonCallback);
    }

    /**
     * The update check is sent without the default filter, with the version fields the caller
     * placed in reqVersionInfo.
     */
    @Override
    public void execObtainServerUpdateMessage(ReqVersionInfo reqVersionInfo,
                                              CommonCallback<ServerUpdateMessage> commonCallback) {
        exec(commonCallback.getContext(), RequestURL.getObtainServerUpdateMessage(), reqVersionInfo, commonCallback);
    }

    @Override
    public void execObtainMyUpload(ReqUniversal reqUniversal,
                                   CommonCallback<DefaultDocList> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqUniversal);
        exec(commonCallback.getContext(), RequestURL.getMyUploadDoc(), reqUniversal, commonCallback);
    }

    @Override
    public void execObtainMyBuyDoc(ReqUniversal reqUniversal,
                                   CommonCallback<DefaultDocList> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqUniversal);
        exec(commonCallback.getContext(), RequestURL.getMyBuyDoc(), reqUniversal, commonCallback);
    }

    @Override
    public void execMd5Preview(ReqMD5Preview reqMD5Preview,
                               CommonCallback<PrintDocPreview> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqMD5Preview);
        exec(commonCallback.getContext(), RequestURL.getMD5PreView(), reqMD5Preview, commonCallback);
    }

    @Override
    public void execIsPaid(ReqIsPaid reqIsPaid, CommonCallback<Message> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqIsPaid);
        exec(commonCallback.getContext(), RequestURL.getISPaid(), reqIsPaid, commonCallback);
    }

    /**
     * The channel list is fetched with an unfiltered empty bean. By contrast,
     * execObtainChannelActivityList filters its bean.
     */
    @Override
    public void execObtainChannelList(CommonCallback<ChannelList> commonCallback) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        exec(commonCallback.getContext(), RequestURL.getObtainChannel(), baseRequestBean, commonCallback);
    }

    @Override
    public void execObtainChannelActivityList(ReqChannelActivity reqChannelActivity,
                                              CommonCallback<ChannelActivityList> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqChannelActivity);
        exec(commonCallback.getContext(), RequestURL.getChannelActivity(), reqChannelActivity, commonCallback);
    }

    @Override
    public void execObtainDocByCateOrLabel(ReqDocByCateOrLable reqDocByCateOrLable,
                                           CommonCallback<DefaultDocList> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqDocByCateOrLable);
        exec(commonCallback.getContext(),RequestURL.getDocByCateOrLabel(), reqDocByCateOrLable, commonCallback);
    }

    /**
     * Reuses ReqBuy, but against the purchase-records endpoint, and parses the reply as a document
     * list.
     */
    @Override
    public void execObtainPurchaseRecords(ReqBuy reqBuy, CommonCallback<DefaultDocList> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqBuy);
        exec(commonCallback.getContext(), RequestURL.getPurchaseRecords(), reqBuy,commonCallback);
    }

    @Override
    public void execObtainCateByChannel(ReqCateByChannel reqCateByChannel,CommonCallback<CategoryList>commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqCateByChannel);
        exec(commonCallback.getContext(),RequestURL.getCateByChannel(),reqCateByChannel,commonCallback);
    }

    /**
     * Search history and execClearSearchHistory both send a filtered empty bean. The clear call
     * expects only a Message back.
     */
    @Override
    public void execObtainSearchHistory(CommonCallback<SearchHsitoryList> commonCallback) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        addDefaultFilter(commonCallback.getContext(),baseRequestBean);
        exec(commonCallback.getContext(),RequestURL.getHsitorySearch(),baseRequestBean,commonCallback);
    }

    @Override
    public void execObtainCheckDetail(ReqCheckDetail reqCheckDetail, CommonCallback<DocCheckDetail> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqCheckDetail);
        exec(commonCallback.getContext(),RequestURL.getCheckDetail(),reqCheckDetail,commonCallback);
    }

    @Override
    public void execClearSearchHistory(CommonCallback<Message> commonCallback) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        addDefaultFilter(commonCallback.getContext(),baseRequestBean);
        exec(commonCallback.getContext(),RequestURL.getClearHistory(),baseRequestBean,commonCallback);
    }

    @Override
    public void execShareToAmount(ReqShareToAmount reqShareToAmount, CommonCallback<RepShareToAmpunt> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqShareToAmount);
        exec(commonCallback.getContext(), RequestURL.getShareToAmount(),reqShareToAmount,commonCallback);
    }

    /**
     * Passes the tag on to SimpleHttpUtils. Tags come from each callback's Config, and requests
     * sent without a Config all carry "", so cancelling "" targets every one of them.
     */
    @Override
    public void cancelTask(Object tag) {
        SimpleHttpUtils.cancelTask(tag);
    }

    @Override
    public void execExchangeFile(ReqFileExchange reqFileExchange, CommonCallback<Message> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqFileExchange);
        exec(commonCallback.getContext(),RequestURL.getFileExchange(),reqFileExchange,commonCallback);
    }

    /**
     * Same endpoint as execObtainOrderNoBeforeUpload with the flag set to true.
     */
    @Override
    public void execObtainOSSInfo(ReqUploadConfig reqUploadConfig, CommonCallback<OSSEntity> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqUploadConfig);
        exec(commonCallback.getContext(), RequestURL.getObtainOSSInfo(),reqUploadConfig,commonCallback);
    }

    /**
     * Posts the after-upload bean to the order-conversion endpoint. The upload methods themselves
     * never call this; a caller has to chain it after ossUploadSuccess.
     */
    @Override
    public void execAfterUpload(ReqAfterUpload afterUpload, CommonCallback<Message> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),afterUpload);
        exec(commonCallback.getContext(), RequestURL.orderConvert(),afterUpload,commonCallback);
    }

    @Override
    public void execUpload2Lib(ReqUpload2Lib reqUpload2Lib, CommonCallback<Upload2Lib> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqUpload2Lib);
        exec(commonCallback.getContext(),RequestURL.getUploadDocToLib(),reqUpload2Lib,commonCallback);
    }

    @Override
    public void execChangePrinter(ReqChangePrinter reqChangePrinter, CommonCallback<Message> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqChangePrinter);
        exec(commonCallback.getContext(),RequestURL.getChangePrinter(),reqChangePrinter,commonCallback);
    }

    @Override
    public void execObtainRecommendDoc(CommonCallback<DefaultDocList> commonCallback) {
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        addDefaultFilter(commonCallback.getContext(),baseRequestBean);
        exec(commonCallback.getContext(),RequestURL.getRecommendDoc(),baseRequestBean,commonCallback);
    }

    @Override
    public void execDeleteOrder(ReqOrderInfo reqOrderInfo, CommonCallback<Message> commonCallback) {
        addDefaultFilter(commonCallback.getContext(), reqOrderInfo);
        exec(commonCallback.getContext(), RequestURL.getDeleteOrder(), reqOrderInfo, commonCallback);
    }

    /**
     * Shares the order-status endpoint with execGetOrderStatus, but parses the reply into
     * OrderInfo2.
     */
    @Override
    public void execObtainOrderInfoFromOrderNumber(ReqOrderInfo reqOrderInfo, CommonCallback<OrderInfo2> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqOrderInfo);
        exec(commonCallback.getContext(),RequestURL.getOrderStatus(),reqOrderInfo,commonCallback);
    }

    /**
     * Requests an image code with a filtered empty bean. The reply type is GetMsgCode.
     */
    @Override
    public void execGetImageCode(CommonCallback<GetMsgCode> getMsgCodeCommonCallback) {
        BaseRequestBean baseRequestBean=new BaseRequestBean();
        addDefaultFilter(getMsgCodeCommonCallback.getContext(),baseRequestBean);
        exec(getMsgCodeCommonCallback.getContext(),RequestURL.getMsgCode(),baseRequestBean,getMsgCodeCommonCallback);
    }

    @Override
    public void execSendMsg(ReqSendMsg reqSendMsg, CommonCallback<Message> messageCommonCallback) {
        addDefaultFilter(messageCommonCallback.getContext(),reqSendMsg);
        exec(messageCommonCallback.getContext(),RequestURL.getV3SendMsg(),reqSendMsg,messageCommonCallback);
    }

    @Override
    public void execV3Order(ReqPrintmode reqPrintmode, CommonCallback<PrintMode> printModeCommonCallback) {
        addDefaultFilter(printModeCommonCallback.getContext(),reqPrintmode);
        exec(printModeCommonCallback.getContext(),RequestURL.getV2Order(),reqPrintmode,printModeCommonCallback);
    }

    /**
     * Prepayment request, filtered, expecting only a Message reply.
     */
    @Override
    public void exevPrePay(ReqPrepaymentPay reqPrepaymentPay, CommonCallback<Message> messageCommonCallback) {
        addDefaultFilter(messageCommonCallback.getContext(),reqPrepaymentPay);
        exec(messageCommonCallback.getContext(),RequestURL.getPrePay(),reqPrepaymentPay,messageCommonCallback);
    }

    /**
     * Fetches the patch info with a fresh bean and no default filter.
     */
    @Override
    public void execGetPathch(CommonCallback<Patch> messageCommonCallback) {
        exec(messageCommonCallback.getContext(), RequestURL.getPatch(),new BaseRequestBean(),messageCommonCallback);
    }

    @Override
    public void execPrintPreview(ReqPrintPerview reqPrintPerview, CommonCallback<PrintDocPreview> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqPrintPerview);
        exec(commonCallback.getContext(), RequestURL.getNowPrintPreview(),reqPrintPerview,commonCallback);
    }

    @Override
    public void execCancelOrder(ReqCancelOrder reqCancelOrder, CommonCallback<Message> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqCancelOrder);
        exec(commonCallback.getContext(), RequestURL.getCancelOrder(),reqCancelOrder,commonCallback);
    }

    /**
     * The keyword search is posted to the GPS search endpoint, the same endpoint the
     * ReqPrintPointByll overload uses.
     */
    @Override
    public void execObtainPrintPointListByKeyword(ReqPrintPointByKey reqPrintPointByKey, CommonCallback<PrintPotintList> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqPrintPointByKey);
        exec(commonCallback.getContext(), RequestURL.getSearchPrintAddressByGPS(),reqPrintPointByKey,commonCallback);
    }

    @Override
    public void execObtainPrintPointListByCity(ReqPrintPointByCity reqPrintPointByCity, CommonCallback<PrintPotintList> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqPrintPointByCity);
        exec(commonCallback.getContext(), RequestURL.getSearchPrintAddressByCity(),reqPrintPointByCity,commonCallback);
    }

    /**
     * Java picks this overload by bean type. ReqPrintPointByll goes unfiltered to the GPS
     * endpoint, while ReqPrintPointByCity is filtered and goes to the city endpoint.
     */
    @Override
    public void execObtainPrintPointListByCity(ReqPrintPointByll reqPrintPointByll, CommonCallback<PrintPotintList> commonCallback) {
        exec(commonCallback.getContext(), RequestURL.getSearchPrintAddressByGPS(),reqPrintPointByll,commonCallback);
    }

    @Override
    public void execObtainPrintPointListByIds(ReqPrintPointByIdList reqPrintPointByIdList, CommonCallback<PrintPotintList> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqPrintPointByIdList);
        exec(commonCallback.getContext(), RequestURL.getSearchPrintAddressByIDs(),reqPrintPointByIdList,commonCallback);
    }

    @Override
    public void execCollectOrCancelPrintPoint(ReqCollectOrCancelPrintPoint reqCollectOrCancelPrintPoint, CommonCallback<Message> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqCollectOrCancelPrintPoint);
        exec(commonCallback.getContext(), RequestURL.getCollectOrCancel_Service(),reqCollectOrCancelPrintPoint,commonCallback);
    }

    @Override
    public void execObtainCollectPrintPointList(ReqCollectPrintPoint reqCollectPrintPoint, CommonCallback<PrintPotintList> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqCollectPrintPoint);
        exec(commonCallback.getContext(), RequestURL.getObtainCollectServiceList(),reqCollectPrintPoint,commonCallback);
    }

    @Override
    public void execObtainHistoryPrintPointList(ReqHistoryPrintPoint reqHistoryPrintPoint, CommonCallback<PrintPotintAndHotList> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqHistoryPrintPoint);
        exec(commonCallback.getContext(), RequestURL.getObtainPrintedAddressHistory(),reqHistoryPrintPoint,commonCallback);
    }

    /**
     * Uploads one or more local files to OSS in three steps. It prepares a local path, fetches
     * upload info from the server, then sends either the original file or a zip of all files. The
     * outcome goes to ossCallback with these codes: "-1" when the info request fails or has no
     * respCode, the server's own code for any respCode other than "1", and "-2" when OSS rejects
     * the upload.
     */
    @Override
    public void execUploadFile2OSS(final Context context, boolean isWenku, final OSSEntity ossEntityReq, final ZipCallback zipCallback, final OSSCallback ossCallback) {
        // The /xm folder under the external storage root holds the zip cache.
        String base = Environment.getExternalStorageDirectory().getAbsolutePath();
        final File xmDir = new File(base + "/xm");
        // The result of mkdir is not checked. Compression later writes into this folder.
        if (!xmDir.exists()) {
            xmDir.mkdir();
        }
        final String filePath;
        final String fileName;
        // This decision fixes three things: the local path that is uploaded, the file name sent to
        // the server, and which MD5 rule is applied after the upload.
        final boolean isZip = ZipUtil.isZip(ossEntityReq.getUploadFilePathArr());
        if (isZip) {
            // Every zipped upload is written to this same cache.zip path. The name reported to the
            // server is derived from the list of sources by CommonUtils.
            filePath = base + "/xm/cache.zip";
            fileName = CommonUtils.obtainFileNameFromFiles_zip(ossEntityReq.getUploadFilePathArr());
        } else {
            // Without zipping, only the first path in the list is used. The full path string is
            // also sent as the file name, whereas execUploadHeadIconOSS sends just the file's
            // name.
            filePath = ossEntityReq.getUploadFilePathArr().get(0);
            fileName = filePath;
        }
        // Only the file name is set here. The default filter in execObtainOrderNoBeforeUpload adds
        // the rest.
        ReqUploadConfig reqUploadConfig = new ReqUploadConfig();
        reqUploadConfig.setFileName(fileName);

        // Nothing is uploaded until this request answers. The bucket, object key and endpoint all
        // come from ossEntityRes.
        execObtainOrderNoBeforeUpload(isWenku, reqUploadConfig, new CommonCallback<OSSEntity>(context) {
            // Errors from the info request are reported to ossCallback as "-1".
            @Override
            public void onError(Call call, Exception e, int i) {
                ossCallback.ossUploadFailed("-1", "上传错误");
            }

            @Override
            public void onResponse(final OSSEntity ossEntityRes, int i) {
                // A null response is only logged. Neither zipCallback nor ossCallback is called,
                // so the caller gets no outcome.
                if (ossEntityRes != null) {
                    if (ossEntityRes.respCode != null) {
                        // The OSS client is built only for respCode "1". Any other non-null code
                        // goes to ossUploadFailed along with the server's message.
                        if ("1".equals(ossEntityRes.respCode)) {

                            // The access id and key come from the caller's ossEntityReq, while the
                            // bucket, key and endpoint come from the server's reply. The head-icon
                            // upload takes all of these from the reply.
                            OSSCredentialProvider ossCredentialProvider =
                                    new OSSPlainTextAKSKCredentialProvider(ossEntityReq.getACCESS_ID(), ossEntityReq.getACCESS_KEY());


                            String endp = httpsEndpoint(ossEntityRes.getEndPoint());
                            Log.e("TTT","endp:"+endp+";"+ossEntityRes.getBucketName()+";"+ossEntityRes.getObjectKey());
                            // One client serves both branches, and the same client is handed to
                            // ossUploadSuccess.
                            final OSSClient client = new OSSClient(context, endp, ossCredentialProvider);

                            if (isZip) {
                                // Compression runs on a new thread so that onResponse returns at
                                // once. The upload starts only from compressSuccess, after the zip
                                // has been written.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            // The array drives both the zip input and the MD5 rule
                                            // later on. Its length is the number of source files.
                                            String[] pathArray = new String[ossEntityReq.getUploadFilePathArr().size()];
                                            final String[] strings = ossEntityReq.getUploadFilePathArr().toArray(pathArray);

                                            ZipUtil.writeByApacheZipOutputStream(strings, filePath, new ZipCallback() {
                                                @Override
                                                public void compressSuccess() {
                                                    // The caller's zipCallback is told of success before
                                                    // the upload request is built.
                                                    zipCallback.compressSuccess();

                                                    // The reply entity records cache.zip as the uploaded
                                                    // path, and this entity is the one passed to
                                                    // ossUploadSuccess.
                                                    ossEntityRes.setRealUploadPath(filePath);

                                                    // 构造上传请求
                                                    final PutObjectRequest put = new PutObjectRequest(ossEntityRes.getBucketName(), ossEntityRes.getObjectKey(),
                                                            ossEntityRes.getRealUploadPath());

                                                    // Upload progress is forwarded to ossCallback
                                                    // unchanged, with bytes done and total bytes as OSS
                                                    // reports them.
                                                    put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                                                        @Override
                                                        public void onProgress(PutObjectRequest putObjectRequest, long bytesDone, long bytesTotal) {
                                                            ossCallback.ossUploadProcess(putObjectRequest, bytesDone, bytesTotal);
                                                        }
                                                    });


                                                    client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                                        @Override
                                                        public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                                                            // Example: with 3 sources, MD5 becomes the ETag OSS
                                                            // returns for the zip. With 1 source, it is the MD5
                                                            // of that original file, computed locally, not of
                                                            // the zip. If that computation throws, or there are
                                                            // 0 sources, MD5 keeps whatever the reply held.
                                                            if (strings.length > 1) {
                                                                ossEntityRes.setMD5(putObjectResult.getETag());// 多个文件，是uuid+name.zip文件的MD5，用这个作为服务器端保存的字段填充
                                                            } else if (strings.length == 1) {//单文件字段
                                                                try {
                                                                    // 计算传入MD5
                                                                    ossEntityRes.setMD5(BinaryUtil.calculateMd5Str(strings[0]));// 单文件
                                                                } catch (IOException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                            // Success is reported after the MD5 step, even if
                                                            // the local MD5 calculation failed.
                                                            ossCallback.ossUploadSuccess(client, ossEntityRes);
                                                        }

                                                        @Override
                                                        public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException serviceException) {
                                                            // Every client or service error becomes "-2" with a
                                                            // fixed message. The exception details are not
                                                            // passed on.
                                                            ossCallback.ossUploadFailed(("-2"), "远程服务器异常");
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void compressProgress(float progress) {
                                                    // Compression progress is passed straight through to
                                                    // the caller's zipCallback.
                                                    zipCallback.compressProgress(progress);
                                                }

                                                @Override
                                                public void compressFailed() {
                                                    // A compression failure goes only to zipCallback.
                                                    // ossCallback is not told.
                                                    zipCallback.compressFailed();
                                                }
                                            });
                                        } catch (IOException e) {
                                            // An IOException raised while compressing is only
                                            // printed. Neither callback is invoked for it.
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            } else {
                                // The plain file is uploaded from its original location with no
                                // compression step, and zipCallback is not used on this branch.
                                ossEntityRes.setRealUploadPath(filePath);

                                // 构造上传请求
                                final PutObjectRequest put = new PutObjectRequest(ossEntityRes.getBucketName(), ossEntityRes.getObjectKey(),
                                        ossEntityRes.getRealUploadPath());

                                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                                    @Override
                                    public void onProgress(PutObjectRequest putObjectRequest, long bytesDone, long bytesTotal) {
                                        ossCallback.ossUploadProcess(putObjectRequest, bytesDone, bytesTotal);
                                    }
                                });


                                client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                    @Override
                                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                                        // On this branch MD5 is always the ETag returned by OSS.
                                        ossEntityRes.setMD5(putObjectResult.getETag());
                                        ossCallback.ossUploadSuccess(client, ossEntityRes);
                                    }

                                    @Override
                                    public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException serviceException) {
                                        ossCallback.ossUploadFailed(("-2"), "远程服务器异常");
                                    }
                                });
                            }
                        } else {
                            ossCallback.ossUploadFailed(ossEntityRes.respCode, ossEntityRes.respMsg);
                        }
                    } else {
                        // A reply with a null respCode is treated like a failed info request and
                        // reported as "-1".
                        ossCallback.ossUploadFailed("-1", "上传错误");
                    }
                } else {
                    Log.e("BBB", "获取上传的配置文件失败!!");
                }
            }

        });
    }

    /**
     * Uploads one local image. The flag true always selects the OSS-info endpoint, and there is no
     * zip step, so no ZipCallback is involved. The ossEntsityRes argument is not read; all OSS
     * settings come from the server's reply.
     */
    @Override
    public void execUploadHeadIconOSS(final Context context, final String localPath, final OSSEntity ossEntsityRes, final OSSCallback ossCallback) {
        ReqUploadConfig reqUploadConfig = new ReqUploadConfig();
        File file = new File(localPath);
        // Only the file's name goes to the server. localPath itself must point to a readable file,
        // because the upload reads from it later.
        reqUploadConfig.setFileName(file.getName());

        execObtainOrderNoBeforeUpload(true, reqUploadConfig, new CommonCallback<OSSEntity>(context) {
            @Override
            public void onError(Call call, Exception e, int i) {
                ossCallback.ossUploadFailed("-1", "上传错误");
            }

            @Override
            public void onResponse(final OSSEntity ossEntityRes, int i) {
                if (ossEntityRes != null) {
                    // Only respCode "1" is uploaded. Any other code is passed to ossUploadFailed,
                    // and a null response ends without calling ossCallback.
                    if ("1".equals(ossEntityRes.respCode)) {
                        // The reply entity records the local path as the uploaded path before the
                        // put request is built from it.
                        ossEntityRes.setRealUploadPath(localPath);

                        // 构造上传请求
                        PutObjectRequest put = new PutObjectRequest(ossEntityRes.getBucketName(), ossEntityRes.getObjectKey(),
                                ossEntityRes.getRealUploadPath());


                        // Progress is forwarded unchanged to ossCallback.
                        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                            @Override
                            public void onProgress(PutObjectRequest putObjectRequest, long bytesDone, long bytesTotal) {
                                ossCallback.ossUploadProcess(putObjectRequest, bytesDone, bytesTotal);
                            }
                        });
                        // Here the access id and key come from the server's reply, unlike the
                        // multi-file upload, which reads them from the caller's entity.
                        OSSCredentialProvider ossCredentialProvider =
                                new OSSPlainTextAKSKCredentialProvider(ossEntityRes.getACCESS_ID(), ossEntityRes.getACCESS_KEY());

                        String endp = httpsEndpoint(ossEntityRes.getEndPoint());
                        Log.e("TTT","endp:"+endp+";"+ossEntityRes.getBucketName()+";"+ossEntityRes.getObjectKey());
                        final OSSClient client = new OSSClient(context, endp, ossCredentialProvider);

                        client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                            @Override
                            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                                // MD5 is set to the ETag returned by OSS, then the client and
                                // entity go to ossUploadSuccess.
                                ossEntityRes.setMD5(putObjectResult.getETag());
                                ossCallback.ossUploadSuccess(client, ossEntityRes);
                            }

                            @Override
                            public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException serviceException) {
                                // Every OSS error maps to "-2", the same as in the multi-file
                                // upload.
                                ossCallback.ossUploadFailed(("-2"), "远程服务器异常");
                            }
                        });
                    } else {
                        ossCallback.ossUploadFailed(ossEntityRes.respCode, ossEntityRes.respMsg);
                    }

                }
            }

        });
    }

    /**
     * Both the filter and exec use commonCallback's context.
     */
    @Override
    public void execWeChatIsRegister(Context context, ReqIsRegister reqIsRegister, CommonCallback<IsRegister> commonCallback) {
        addDefaultFilter(commonCallback.getContext(),reqIsRegister);
        exec(commonCallback.getContext(), RequestURL.getUserIsRegister(), reqIsRegister, commonCallback);
    }


    private static String httpsEndpoint(String endp) {
        if (null == endp || endp.startsWith("https://")) {
            return endp;
        }
        if (endp.startsWith("http://")) {
            return "https://" + endp.substring("http://".length());
        }
        return "https://" + endp;
    }

    /**
     * 获取版本名
     */
    private String getVersionName(Context context){
        // Looks up this app's own package. The versionName found here is sent in the versionCode
        // header on every POST.
        PackageManager pm = context.getPackageManager();
        PackageInfo pinfo = null;
        try {
            pinfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package returns "", so exec still sends the header, just with an empty
            // value.
            return "";
        }
        return pinfo.versionName;
    }
}
