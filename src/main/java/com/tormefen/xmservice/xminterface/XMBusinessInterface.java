/*
 * Declares the contract for the service layer's network operations, grouped by topic: login and
 * registration, profile, documents, tags, upload, orders, payment, balance and print points. Every
 * method returns void, so results reach the caller through the callback argument, which is usually
 * a CommonCallback typed with the response bean. The upload path links types: execObtainOSSInfo
 * and execObtainOrderNoBeforeUpload deliver an OSSEntity, which execUploadFile2OSS and
 * execUploadHeadIconOSS take and report on through OSSCallback and, when compressing, ZipCallback.
 * execObtainPrintPointListByCity is overloaded, so the request bean's type picks the variant at
 * compile time.
 */
package com.tormefen.xmservice.xminterface;

import android.content.Context;

import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.OSSEntity;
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

/**
 *网络请求的管理类，对外提供公用的接口
 * XMBusinessInterface.java
 */
public interface XMBusinessInterface {
    /******************************* 通用接口 ***********************/
    // 获取图形验证码
    public void execGetImageCode(CommonCallback<GetMsgCode> callback);

    // 发送验证码
    public void execSendCaptcha(ReqPhone info,CommonCallback<Message> callback);

    // 获取优惠券列表
    public void execObtainCouponList(CommonCallback<CouponList> callback);

    // 获取已领取的优惠券列表
    public void execObtainAllCouponList(CommonCallback<CouponList> callback);

    // 请求专业列表
    public void execObtainMajorList(CommonCallback<MajorList> callback);

    // 请求学校列表
    public void execObtainSchoolList(CommonCallback<SchoolList> callback);


    /**
     * Takes no request bean and delivers a TagList, the same response type as execFollowTagList,
     * so one handler type can serve both the full tag list and the followed-tag list.
     */
    public void execObtainTagList(CommonCallback<TagList> callback);

    /******************************* 用户界面 ***********************/
    // 用户登录
    public void execLogin(final ReqUser info, CommonCallback<User> callback);

    // 用户注册
    public void execSignup(ReqUserSignup info,CommonCallback<User> callback);

    // 绑定手机号
    public void execBingdingPhone(ReqPhone info,CommonCallback<Message> callback);

    /**
     * Shares the ReqPhone request and Message response with execSendCaptcha and execBingdingPhone,
     * so one ReqPhone instance type carries the phone data for all three calls; the Message is the
     * only outcome reported.
     */
    public void execCheckBingdingPhone(ReqPhone info,CommonCallback<Message> callback);

    /**
     * Delivers a User like execLogin, execSignup and execNewRegister, so code that consumes a User
     * result can be reused for this login route; the request is a ReqWXAuth bean rather than
     * ReqUser.
     */
    public void execWXAuthLogin(ReqWXAuth req,CommonCallback<User> callback);


    /******************************** 用户信息 *************************************************/
    // 获取用户信息
    public void execObtainUserInfo(CommonCallback<UserInfo> callback);

    // 修改用户信息
    public void execModifyUserInfo(ReqUserInfo info,CommonCallback<UserInfo> callback);

    // 修改密码
    public void execModifyPassWd(ReqPasswd info,CommonCallback<Message> callback);

    // 忘记密码
    public void execForgetPassWd(ReqForgetPassword info,CommonCallback<Message> callback);

    // 修改手机号码
    public void execModifyPhoneNumber(ReqModifyPhone info,CommonCallback<Message> callback);

    // 验证原手机号是否一致
    public void execVerifyPhone(ReqVerifyPhone info,CommonCallback<Message> callback);

    // 实名认证
    public void execAuthentication(ReqAuthentication info,CommonCallback<Message> callback);

    // 新的用户注册
    public void execNewRegister(ReqNewRegister info,CommonCallback<User> callback);

    /******************************* 文档 ******************************************/
    // 获取通过标签名称或关键字获取文档列表
    public void execObtainDocByCateOrLabel(ReqDocByCateOrLable info, CommonCallback<DefaultDocList> callback);

    // 上传后处理
    public void execAfterUpload(ReqAfterUpload info,CommonCallback<Message> callback);

    // 检查用户自己文档列表
    public void execCheckMyLibDocList(ReqMyLibDoc info, CommonCallback<MyLibDocList> callback);

    // 检查所关注的人的文档列表
    public void execCheckDocListAtUser(ReqFollowUserDoc info, CommonCallback<DefaultDocList> callback);

    // 检查标签的文档列表
    public void execCheckDocListAtTag(ReqFollowUserDoc info, CommonCallback<DefaultDocList> callback);

    // 检查打印推荐文档列表
    public void execObtainPrintRecommend(ReqRecommend info, CommonCallback<DefaultDocList> callback);

    // 检查推荐文档列表
    public void execObtainRecommendDoc(CommonCallback<DefaultDocList> callback);

    // 标记或取消标记文档
    public void execMarkOrCancel(final ReqMarkOrCancelDoc req, final CommonCallback<Message> callback);

    // 删除上传的文档
    public void execDeleteUploadDoc(final ReqDeleteDoc info,CommonCallback<Message> callback);

    // 搜索文档
    public void execSearchDocByTagAndKeyword(final ReqDocCondition info,CommonCallback<DefaultDocList> callback);

    // 重命名或标记文档
    public void execModifyDocInfo(final ReqModifyDocInfo info,CommonCallback<Message> callback);

    // 预览文档
    public void execDocPreview(final ReqDocPreview info, CommonCallback<DocPreview> callback);



    /******************************* 标签 ******************************************/
    // 关注或取消标签
    public void execFollowOrCancelTag(final ReqFollowOrCancelTag info,CommonCallback<Message> callback);

    // 获取所关注的标签列表
    public void execFollowTagList(ReqFollowTag info,CommonCallback<TagList> callback);

    /************************* 文档分类 ******************************************/
    // 获取文档分类标签
    public void execObtainCateByChannel(ReqCateByChannel info,CommonCallback<CategoryList> callback);

    /************************** 版本更新 ****************************************/
    // 检查服务端版本更新信息
    public void execObtainServerUpdateMessage(ReqVersionInfo requestBean,CommonCallback<ServerUpdateMessage> callback);

    /*************************消息公告***********************************/
    // 读取消息/公告
    public void execReadMessage(ReqNewsMessage requestBean,CommonCallback<Message> callback);

    // 查询消息列表
    public void execObtainMyMessage(CommonCallback<MyMessageList> callback);


    /**************************注销***********************************************/
    // 执行注销
    public void execLogout(Context context);

    /************************** 上传文件 *********************************/
    // 获取OSS提供的信息
    public void execObtainOSSInfo(ReqUploadConfig ignoredInfo,CommonCallback<OSSEntity> callback);

    // 获取OSS提供的信息并处理文档
    public void execObtainOrderNoBeforeUpload(boolean isOldLibDoc,ReqUploadConfig ignoredInfo,CommonCallback<OSSEntity> callback);

    // 执行上传文件到OSS
    public void execUploadFile2OSS(Context c, boolean isCompress, OSSEntity req, ZipCallback zipCallback, OSSCallback callback);

    // 获取创建的打印任务信息
    public void execCreatePrintTask(ReqCreatePrintTask req,CommonCallback<PrintTask> callback);

    /**
     * Takes an untyped Object tag and no callback, so any value can be passed and the caller
     * receives no confirmation through this interface that anything was cancelled.
     */
    public void cancelTask(Object tag);
    /************************* 上传文件后，用户自己点击打印流程 ***********************************/
    // 获取用户上传的文档
    public void execObtainMyUpload(ReqUniversal info, CommonCallback<DefaultDocList> callback);

    // 获取购买记录
    public void execObtainPurchaseRecords(ReqBuy info, CommonCallback<DefaultDocList> callback);

    // 获取免费文档
    public void execBuyFreeDoc(ReqBuy info,CommonCallback<Message> callback);

    // 获取我购买的文档
    public void execObtainMyBuyDoc(ReqUniversal info,CommonCallback<DefaultDocList> callback);

    // 扫码生成订单
    public void execScanCreateOrder(ReqScanCreateOrderNum req,CommonCallback<CreatScan> callback);

    // 查询扫码状态
    public void execScanResult(ReqScanStatus req,CommonCallback<ScanResult> callback);

    // 扫码等待结果
    public void execScanWaiting(ReqScanWaiting req,CommonCallback<ScanWaitingResult> callback);

    /******************************** 用户订单状态查询 ******************************************************/
    // 获取订单列表的状态
    public void execSearchPrintTaskListByOrderNo(ReqTaskListByOrderNo req,CommonCallback<TaskList> callback);

    // 获取订单列表的状态
    public void execGetTaskStatus(ReqTaskListByOrderNo req,CommonCallback<TaskList> callback);

    // 获取订单列表的状态(打印历史)
    public void execGetOrderStatus(ReqTaskListByOrderNo req,CommonCallback<PrintHistory> callback);

    // 获取打印历史
    public void execObtainPrintHistory(ReqPrintHistory req,CommonCallback<PrintHistory> callback);

    /**
     * Uses the same ReqTaskListByOrderNo request bean as the three order status queries above, so
     * one request built for an order can drive them all, but this call reports only a Message.
     */
    public void execUploadRepair(ReqTaskListByOrderNo req,CommonCallback<Message> callback);

    /********************************** 上传文件前 ****************************************************************/
    // 获取文档预览
    public void execMd5Preview(ReqMD5Preview req,CommonCallback<PrintDocPreview> callback);

    /*********************************** 根据用户Id获取用户首页信息 ********************************************************/
    public void execCheckUserHome(ReqFollowUserHome info, CommonCallback<UserInfo> callback);




    /****************************** 下单 ****************************************************************/
    // 打印价格获取
    public void execObtainPrintCost(ReqPrintCost info,CommonCallback<PrintCost> callback);

    // 获取订单二维码
    public void execObtainPrepayCode(ReqPrePayCode req,CommonCallback<PrePayCode> callback);

    // 查询全部文档列表
    public void execCheckAllDocList(ReqAllDoc req,CommonCallback<DefaultDocList> callback);

    // 使用微信支付
    public void execPay(ReqPay req,CommonCallback<PayBack> callback);

    /**
     * The only method here whose callback is not the last parameter: a String path follows it. It
     * takes a ReqCMB bean and delivers RebPayCmb, unlike execCMB, which takes no request and
     * delivers CmbBean.
     */
    public void execPayCmb(ReqCMB req,CommonCallback<RebPayCmb> callback,String path);

    // 支付
    public void execToPay(ReqPay req,CommonCallback<PayBack> callback);

    // 获取文档二维码价格
    public void execDocPay(ReqPayDoc req,CommonCallback<PrePayCode> callback);

    /**
     * Takes no request bean and delivers a Patch. The final modifier on an interface method
     * parameter is not part of the signature, so implementations need not repeat it.
     */
    public void execGetPathch(final CommonCallback<Patch> CommonCallback);

    /****************************** 启动图片 **********************************************************************/
    // 加载启动图片
    public void execLoaddingScreen(CommonCallback<LoaddingScreen> callback);

    /**
     * Takes a ReqPrintmode bean and delivers a PrintMode, a response type no other method in this
     * interface uses.
     */
    public void execV3Order(ReqPrintmode info,CommonCallback<PrintMode> callback);

    /****************************** 余额 **************************************************************************/
    // 余额充值详情
    public void execObtainBalance(CommonCallback<Balance> callback);

    // 余额明细
    public void execObtainBalanceRecordList(CommonCallback<BalanceRecordList> callback);

    // 提现明细
    public void execObtainWithdrawRecordList(CommonCallback<WithdrawRecordList> callback);

    // 返现明细
    public void execObtainShareProfitRecordList(CommonCallback<ShareProfitRecordList> callback);



    /****************************** 打印 **************************************************************************/
    // 获取打印点及打印机信息
    public void execObtainPrintPointAndPrinterInfo(ReqPrintPointAndPrinterInfo req,CommonCallback<PrintPointAndPrinterInfo> callback);

    // 初始打印店列表
    public void execObtainPrintPointListByIds(ReqPrintPointByIdList req, CommonCallback<PrintPotintList> callback);

    // 初始打印历史列表
    public void execObtainHistoryPrintPointList(ReqHistoryPrintPoint req,CommonCallback<PrintPotintAndHotList> callback);

    // 初始收藏列表
    public void execObtainCollectPrintPointList(ReqCollectPrintPoint req,CommonCallback<PrintPotintList> callback);

    // 收藏或取消收藏店铺
    public void execCollectOrCancelPrintPoint(ReqCollectOrCancelPrintPoint req,CommonCallback<Message> callback);

    // 获取打印店及打印机信息
    public void execGetStationByPrinterCode(ReqPrintPointAndPrinterInfo req,CommonCallback<PrintPointAndPrinterInfo> callback);

    // 修改打印机或打印点
    public void execChangePrinter(ReqChangePrinter req,CommonCallback<Message> callback);

    // 一键打印
    public void execStartPrint(ReqGoPrint req,CommonCallback<Message> callback);

    // 查询打印点列表
    public void execObtainPrintPointListByCity(ReqPrintPointByCity req,CommonCallback<PrintPotintList> callback);

    // 查询打印点列表
    public void execObtainPrintPointListByCity(ReqPrintPointByll req,CommonCallback<PrintPotintList> callback);

    // 根据关键字查询打印店列表
    public void execObtainPrintPointListByKeyword(ReqPrintPointByKey req,CommonCallback<PrintPotintList> callback);





    /************************************* 统一下单 ********************************************************************/
    // 付成功后，调此接口完成统一下单
    public void execIsPaid(ReqIsPaid req,CommonCallback<Message> callback);

    // 购买共享文档
    public void execExchangeFile(ReqFileExchange req,CommonCallback<Message> callback);

    /**
     * Takes no request bean; the RechargeSetting response arrives only through the callback.
     */
    public void execRechargeSetting(CommonCallback<RechargeSetting> callback);

    /**
     * Like execRechargeSetting, it needs no request bean and delivers its RechargeDesc through the
     * callback alone.
     */
    public void execRechargeDesc(CommonCallback<RechargeDesc> callback);

    /**
     * Follows the same shape as the balance, withdraw and share-profit record lists: no request
     * bean, only a callback typed with the list bean.
     */
    public void execObtainRechargeRecordList (CommonCallback<RechargeRecordList> callback);

    /**
     * Takes no request bean, so no filter or paging object can be passed; the whole
     * PaymentRecordList arrives through the callback.
     */
    public void execObtainPaymentRecordList(CommonCallback<PaymentRecordList> callback);

    /**
     * Maps a ReqCheckDetail request to a DocCheckDetail response; no other method here delivers
     * DocCheckDetail.
     */
    public void execObtainCheckDetail(ReqCheckDetail req,CommonCallback<DocCheckDetail> callback);

    /**
     * Read half of a pair with execSetUploadPush: this call delivers the current PushState and
     * takes no request bean.
     */
    public void execObtainUploadPush(CommonCallback<PushState> callback);

    /**
     * Write half of the pair: the callback is typed Message, not PushState, so the updated state
     * is not delivered here and a caller wanting it must call execObtainUploadPush again.
     */
    public void execSetUploadPush(ReqUploadPushState  req,CommonCallback<Message> callback);

    /**
     * Delivers a PrintDocPreview, the same response type as execMd5Preview, but is driven by a
     * ReqPrintPerview bean instead of ReqMD5Preview.
     */
    public void execPrintPreview(ReqPrintPerview req,CommonCallback<PrintDocPreview> callback);

    /**
     * Takes a ReqFlowRecord bean and delivers a FlowRecordList; no other method returns this list
     * type.
     */
    public void execObtainFlowRecord(ReqFlowRecord req,CommonCallback<FlowRecordList> callback);
    /**
     * Sends through a ReqSendMsg bean, while execSendCaptcha takes a ReqPhone; both report only a
     * Message.
     */
    public void execSendMsg(ReqSendMsg req,CommonCallback<Message> callback);

    /**
     * Has the same ReqPrePayCode request and PrePayCode response as execObtainPrepayCode, so a
     * request bean built for one can be passed to the other; execDocPay also delivers PrePayCode.
     */
    public void execObtainPayCheck(ReqPrePayCode req,CommonCallback<PrePayCode> callback);

    /**
     * Takes no request bean and delivers a WithdrawInfo, the only method here that produces that
     * type.
     */
    public void execCheckUserIdentity(CommonCallback<WithdrawInfo> callback);

    /**
     * Takes a ReqWithdraw bean; the outcome comes back only as a Message, with no updated balance
     * bean.
     */
    public void execUserWithdraw(ReqWithdraw req,CommonCallback<Message> callback);

    /**
     * The only method whose sole request input is a plain String rather than a request bean; the
     * result is delivered as IsBinding.
     */
    public void execIsBingding(String req,CommonCallback<IsBinding> callback);

    /**
     * Takes a ReqCancelOrder bean, while execDeleteOrder below takes a ReqOrderInfo; both report
     * only a Message.
     */
    public void execCancelOrder(ReqCancelOrder req,CommonCallback<Message> callback);

    /**
     * Shares the ReqOrderInfo request bean with execCheckTaskInfoByOrderNo and
     * execObtainOrderInfoFromOrderNumber, so one bean can drive deletion and both lookups.
     */
    public void execDeleteOrder(ReqOrderInfo req,CommonCallback<Message> callback);

    /**
     * Takes a ReqShareInfo bean and delivers a ShareInfoMessage rather than the plain Message used
     * by most write calls.
     */
    public void execShareInfo(ReqShareInfo req,CommonCallback<ShareInfoMessage> callback);

    /**
     * Delivers OrderInfo, while execObtainOrderInfoFromOrderNumber delivers OrderInfo2 from the
     * same ReqOrderInfo request type, so the request type alone does not fix the response shape.
     */
    public void execCheckTaskInfoByOrderNo(ReqOrderInfo req,CommonCallback<OrderInfo> callback);

    /**
     * The callback is the raw CommonCallback type, so the response has no compile-time type and
     * the receiving code must cast it; the method also takes a Context alongside the ReqRecommend
     * bean.
     */
    public void execTest(Context context,ReqRecommend req, CommonCallback callback);

    /**
     * Takes a ReqUpload2Lib bean and delivers an Upload2Lib; no other method shares either type.
     */
    public void execUpload2Lib(ReqUpload2Lib req,CommonCallback<Upload2Lib> callback);

    /**
     * Same ReqOrderInfo request as execCheckTaskInfoByOrderNo, but the response is the separate
     * OrderInfo2 type.
     */
    public void execObtainOrderInfoFromOrderNumber(ReqOrderInfo req,CommonCallback<OrderInfo2> callback);

    /**
     * Mirrors execUploadFile2OSS by taking a Context, an OSSEntity and an OSSCallback, but it adds
     * a String path and drops the compression flag and ZipCallback, so no compression progress is
     * reported.
     */
    public void execUploadHeadIconOSS(Context c, String path, OSSEntity req, OSSCallback callback);

    /**
     * Takes a ReqFeedback bean; only a Message comes back.
     */
    public void execFeedback(ReqFeedback req,CommonCallback<Message> callback);

    /**
     * Takes no request bean and delivers a SearchHsitoryList; execClearSearchHistory below is its
     * counterpart.
     */
    public void execObtainSearchHistory(CommonCallback<SearchHsitoryList> callback);

    /**
     * Reports only a Message, not an emptied SearchHsitoryList, so a caller wanting the new list
     * must call execObtainSearchHistory again.
     */
    public void execClearSearchHistory(CommonCallback<Message> callback);

    /**
     * One ReqFollowOrCancelDoc request type serves this call; the result is only a Message.
     */
    public void execCollectOrCancel(ReqFollowOrCancelDoc req, CommonCallback<Message> callback);

    /**
     * Delivers a DefaultDocList, the same list type as the search, recommendation, upload and
     * purchase queries, so one list handler can serve all of them.
     */
    public void execCheckCollectDocList(ReqCheckFollowDoc info, CommonCallback<DefaultDocList> callback);

    /**
     * Takes a ReqFollowUserList bean and delivers a UserList, the same type delivered by
     * execObtainMyAttention and execObtainMyFans.
     */
    public void execObtainFollowUserList(ReqFollowUserList req,CommonCallback<UserList> callback);

    /**
     * Takes a ReqFollowOrCancelUser bean and reports only a Message, with no updated UserList.
     */
    public void execFollowOrCancelUser(ReqFollowOrCancelUser req, CommonCallback<Message> callback);

    /**
     * Takes a ReqPrepaymentPay bean and reports only a Message, unlike execPay and execToPay,
     * which deliver PayBack.
     */
    public void exevPrePay(ReqPrepaymentPay req,CommonCallback<Message> callback);

    /**
     * Takes the shared ReqUniversal bean, which is also used by execObtainMyUpload,
     * execObtainMyBuyDoc and execObtainMyFans, and delivers a UserList.
     */
    public void execObtainMyAttention(ReqUniversal req,CommonCallback<UserList> callback);

    /**
     * Same request and response types as execObtainMyAttention, so only the method chosen tells
     * the two queries apart.
     */
    public void execObtainMyFans(ReqUniversal req,CommonCallback<UserList> callback);

    /**
     * Takes a ReqIncomeHigh bean and delivers an IncomeHighList; neither type is used by any other
     * method here.
     */
    public void execObtainTopUsers(ReqIncomeHigh req,CommonCallback<IncomeHighList> callback);

    /**
     * One of the few methods that take an Android Context in addition to the request bean; the
     * result arrives as IsRegister.
     */
    public void execWeChatIsRegister(Context context,ReqIsRegister req,CommonCallback<IsRegister> callback);

    /**
     * Takes a ReqShareToAmount bean and delivers a RepShareToAmpunt; no other method here uses
     * either type.
     */
    public void execShareToAmount(ReqShareToAmount req,CommonCallback<RepShareToAmpunt> callback);

    /**
     * Like execWeChatIsRegister, it needs a Context besides its ReqShareGame bean, and it reports
     * only a Message.
     */
    public void execShareGame(Context context,ReqShareGame req,CommonCallback<Message> callback);

    /**
     * Takes a ReqChannelActivity bean and delivers a ChannelActivityList, while
     * execObtainChannelList below takes no request bean.
     */
    public void execObtainChannelActivityList(ReqChannelActivity req,CommonCallback<ChannelActivityList> callback);

    /**
     * No request bean is taken; the callback receives the whole ChannelList.
     */
    public void execObtainChannelList(CommonCallback<ChannelList> callback);

    /**
     * Takes no request bean and delivers a CmbBean; the CMB payment call that takes a request bean
     * and a path is execPayCmb.
     */
    public void execCMB(CommonCallback<CmbBean> callback);



    /**
     * Declared without public, but interface methods are implicitly public, so it is exactly as
     * visible as the others; it delivers a PrintPotintList like the id, city and keyword lookups.
     */
    void execObtainPageCountAndPrintList(ReqPageCountAndPrintList req,CommonCallback<PrintPotintList> callback);

}
