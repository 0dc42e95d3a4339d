/*
 * Maps each backend operation to the full address a caller should request. The relative paths sit
 * in static string fields, and each static getter builds an address when it is called. Most
 * getters first check XMService.isDebug: when it is set they return either a fixed hard-coded
 * address or an empty string, and otherwise they append their path to baseURL. Getters that skip
 * the check always use baseURL. The result is computed on every call from public mutable statics
 * and is not cached, so reassigning baseURL, a public path field or the debug flag changes every
 * address produced after that.
 */
package com.tormefen.xmservice.domain;

import com.tormefen.xmservice.XMService;

/**
 * Every member is static, so callers reach it through the class name. No constructor is declared,
 * so Java supplies a public no-argument one, and an instance adds nothing because there is no
 * instance state.
 */
public class RequestURL {

    //base地址(正式)
    public static String baseURL = "https://docs.printservice.example/api";//正式版

    /**
     * This is a complete address, not a path joined to baseURL. It is public and not final, so any
     * code can reassign it. No getter in this class wraps it, so reading it never consults the
     * debug flag.
     */
    public static String CUSTOMER_SERVICE_URL = "https://docs.printservice.example/m/#/customer-service";

    /**
     * This prefix ends with a slash after the fragment marker, so a route name appended to it
     * needs no leading slash. Like baseURL it is public and mutable, and it is read directly
     * rather than through a getter.
     */
    public static String baseHtmlUrl = "https://docs.printservice.example/m/#/";

    /**
     * The private path fields begin with "/" and baseURL has no trailing slash, so plain
     * concatenation gives exactly one separator. For example, baseURL + "/user/login/" yields
     * baseURL followed by /user/login/. These fields are reachable only through the getters below.
     */
    private static String loginURL = "/user/login/";
    /**
     * This path is read only by getLogoutUrl, which gives an empty string in debug mode, so in
     * that mode this value is never used.
     */
    private static String logoutURL = "/logout/";

    /**
     * This path is read by getPrintUrl. That getter also gives an empty string in debug mode, so
     * the path matters only when the debug flag is off.
     */
    private static String printURL = "/print/";
    /**
     * The field name and the path string are spelled as they stand. getFileUplaodURL appends this
     * exact string, so editing it changes the target of every request built from it.
     */
    private static String fileUplaodURL = "/uplaod/";

    //发送验证码.
    private static String sendCaptcha = "/mobileMsg/v2/sendMsg/";

    //注册
    private static String userSignup = "/user/register/";

    //判断用户是否注册
    private static String userIsRegister = "/user/v3/isRegister/";

    //微信登录和注册
    private static String wxauth = "/user/wechatNew";

    //获取用户的信息
    private static String obtainUserInfo = "/user/getUserInfo/";

    //修改消息状态
    private static String read = "/sysmsg/read/";

    //打印推荐
    private static String obtainPrintRecommend = "/obtainPrintRecommend/";

    //验证手机号是否注册
    private static String verifyPhone = "/user/isWenKuUser/";

    //修改用户信息
    private static String modifyUserInfo = "/user/modifyUserInfo/";

    //修改用户密码
    private static String modifyPwd = "/user/modifyPassword/";

    //忘记密码
    private static String forgetPasswd = "/user/forgetPassword/";

    //用户绑定手机
    private static String userIsBinding = "/user/isBinding";

    //检查手机号是否已绑定
    private static String userCheckBindingMobile = "/user/checkBindingMobile";

    //微信用户绑定手机号
    private static String userBindMobile = "/user/bindMobile";

    //用户手机号登录注册
    private static String userRegister = "/user/v163/login";

    //微信修改手机号码(绑定手机号)
    private static String modifyPhoneNumber = "/user/modifyMobile/";

    //保存推送状态
    private static String uploadPushStatus = "/user/updatePushStatus/";

    //获取用户推送状态
    private static String getPushStatus = "/user/getPushStatus/";

    //获取用户身份验证状态
    private static String checkUserIdentity = "/user/getWithdrawInfo/";

    //用户提交身份验证状态
    private static String authUserIdentity = "/user/authentication/";

    //提现操作
    private static String withdraw = "/account/withdraw/";

    //关注
    private static String attention = "/concern/user/getConcernUsers";

    //粉丝
    private static String fans = "/concern/user/getUsersWhoConcernMe";

    //获取用户购买的文档列表。
    private static String myBuyDoc = "/doc/getMyBuyDoc/";

    //点击分享获取相关的分享信息。
    private static String shareInfo = "/share/getShareInfo/";

    //用户反馈信息。
    private static String feedback = "/user/suggest/";

    //获取所有专业的。
    private static String obtainMajor = "/tag/getMajor/";

    //获取所有学校的
    private static String obtainSchoolListByCode = "/tag/getSchoolByCode/";

    //获取文库首页标签
    private static String obtainLibraryTag = "/tag/getIndexTags/";

    //按条件搜索文档
    private static String searchByCondition = "/doc/getDocByWhere/";

    //获取学霸文档.
    private static String obtainHigh = "/doc/getXueBa/";

    //获取文档的预览图。
    private static String previewDoc = "/doc/preview/";

    //关注或取消关注某个用户
    private static String followOrCancelUser = "/concern/user/concernUser/";

    //点击某个头像进入关注的详细信息页面
    private static String checkUserHome = "/concern/user/getConcernedUser/";

    //查看我关注的某个用户的文档
    private static String checkDocByUser = "/concern/user/getDocByConcernedUser/";

    //查看我关注的所有用户的所有文档
    private static String checkAllDoc = "/concern/user/getDocByAllConcernedUser/";

    //关注或取消关注某个标签
    private static String followOrCancelTag = "/concern/tag/concernTag";

    //获取我关注的所有标签
    private static String checkFollowTag = "/concern/tag/getConcernTags/";

    //查看我关注的某个标签的文档
    private static String checkDocByTag = "/checkDocByTag/";

    //收藏或取消收藏某个文档
    private static String collectOrCancelDoc = "/doc/collect/";

    //查看我的收藏
    private static String checkCollectDoc = "/doc/getCollectDocs";

    //标记或取消标记某个文档为热门文档
    private static String markOrCancelDoc = "/doc/hot/";

    //上传文档到我的文库
    private static String uploadDocToLib = "/doc/upLoadToWenKu/";

    //查看我的文档
    private static String checkMyDoc = "/doc/getMyDocs/";

    //已关注用户列表
    private static String obtainFollowUserList = "/obtainFollowUserList/";

    //修改文档信息
    private static String modifyDocInfo = "/doc/modifyDocInfo/";

    //app检查更新的接口
    private static String obtainServerUpdateMessage = "/user/getUpdateInfo/";

    //获取我上传的文档
    private static String myUploadDoc = "/doc/v6/getMyUploadDoc/";

    //删除我上传的文档
    private static String deleteDoc = "/doc/deleteUploadDoc/";

    //MD5预览文档
    private static String MD5PreView = "/doc/getPreviewByMd5/";

    //判断文档是否购买
    private static String isPaid = "/doc/isBuy/";

    //获取频道
    private static String obtainChannel = "/indexPanel/getAllPanel/";

    //获取频道中展示的活动。
    private static String channelActivity = "/channelShow/getShowByChannel/";

    //购买文档记录
    private static String purchaseRecords = "/doc/getBuyDocById/";

    //提现
    private static String withdraw2 = "/account/v5/withdraw/";

    //按分类或标签获取文档
    private static String docByCateOrLabel = "/doc/getDocByCateOrLabel/";

    //根据频道获取所有的大分类
    private static String cateByChannel = "/cate/getCateByChannel/";

    //查询搜索历史
    private static String hsitorySearch = "/doc/getSearchHistory/";

    //用于查看具体搜索文档页面.
    private static String checkDetail = "/doc/getCheckDetail/";

    //清空搜索历史.
    private static String clearHistory = "/doc/clearSearchHistory/";

    //获取我的余额
    private static String obtainBalance = "/account/getUserAmount/";
    //获取我的余额交易记录
    private static String obtainBalanceHistory = "/obtainBalanceHistory/";
    //获取我购买内容的交易记录
    private static String obtainPayHistory = "/obtainPayHistory/";
    //获取我提现记录
    private static String obtainWithdrawHistory = "/obtainWithdrawHistory/";
    //取我的充值记录
    private static String obtainRechargeHistory = "/obtainRechargeHistory/";
    //获取我的手续费扣除记录
    private static String obtainFeeHistory = "/obtainFeeHistory/";
    //获取我的优惠券列表
    private static String obtainCouponList = "/order/getCouponsByUser/";
    //获取所有优惠券
    private static String obtainAllCouponList = "/order/getAllCouponsByUser";

    //获取我的消息。
    private static String obtainMyMessage = "/sysmsg/getSysMsg/";

    //获取我的金额流水
    private static String obtainFlowRecord = "/account/v5/getJournal/";

    //获取充值描述
    private static String rechargeDesc = "/recharge/rechargeDesc/";

    //可充值列表.
    private static String rechargeGetRechargeSetting = "/recharge/getRechargeSetting/";

    //改变打印机
    private static String changePrinter = "/order/changePrinter/";


    //上传文件展示订单后获取编号
    private static String uploadFileAndGetOrderNo = "/order/v3/createOrderNo/";

    //获取OSSInfo 信息
    private static String obtainOSSInfo = "/doc/getOSSInfo/";

    //上传文档推送
    private static String pushMessage_upload = "/pushMessage_upload/";

    //推送兑换文档
    private static String fileExchange = "/fileExchange/";

    //兑换文档推送
    private static String pushMessage_exchange = "/pushMessage_exchange/";

    //按条件查询打印点位信息。
    private static String searchPrintAddressByCondition = "/station/getStationByWhere/";

    //按照GPS位置查询打印点信息。
    private static String searchPrintAddressByGPS = "/v2/station/getStationList/";

    //按照城市查询打印点位信息。
    private static String searchPrintAddressByCity = "/station/getStationByWhere/";

    //按照ID查询打印点位信息
    private static String searchPrintAddressByIDs = "/station/getStationByWhere/";

    //收藏或取消收藏某个打印店
    private static String collectOrCancel_Service = "/collectOrCancel_Service/";

    //获取我的收藏列表打印店位置。
    private static String obtainCollectServiceList = "/obtainCollectServiceList/";

    //创建扫描打印
    private static String createScan = "/scan/createScan/";

    //获取扫描打印状态
    private static String getScanStatus = "/scan/getScanStatus/";

    //获取扫描等待提示语
    private static String getScanWaiting = "/scan/getWaitingWords/";

    //获取上次打印过的店铺信息，以及最近打印的打印店。
    private static String obtainPrintedAddressHistory = "/order/getHistoryAndHot/";

    //获取打印价位信息。
    private static String obtainPrintCost = "/v2/order/getPrintPrice/";

    //通过机器码获取打印店以及打印机的具体信息。
    private static String obtainPrinterInfoByPrinterCode = "/v2/station/getPrinterCode/";

    /**
     * This is the payment path under the v2 order group. getGoPay appends it only when the debug
     * flag is off.
     */
    private static String goPay = "/v2/order/pay/";

    /**
     * This path has no trailing slash, unlike most of its neighbours. Its getter has no debug
     * branch, so this path is always joined to baseURL.
     */
    private static String shareToAmount = "/account/shareToAmount";

    //获取付款签名
    private static String obtainPayCode = "/order/getPaySign/";

    //获取签名信息
    private static String obtainPayCheck = "/account/v2/getRechargeSign/";

    //获取总页数以及打印点位列表
    private static String obtainPageCountAndPrintList = "/v2/station/getStationInfo/";

    //创建打印任务
    private static String createPrintProcess = "/v2/order/createTask/";

    //去打印页面
    private static String goPrint = "/goPrint/";

    //根据订单号查询所有可打印列表
    private static String searchListByOrderNo = "/order/getTaskByOrder/";

    //根据打印订单查询打印任务列表
    private static String searchOrderInfoByOrderNo = "/order/getOrderDetail/";

    //取消打印
    private static String cancelOrder = "/v2/order/cancelOrder/";

    //当前打印任务预览
    private static String nowPrintPreview = "/v2/order/getOrderPreview";

    //获取历史打印记录
    private static String obtainPrintHistory = "/v2/order/getOrderList";

    /**
     * This is the v3 conversion path read by getAfterUpload. It is separate from the orderConvert
     * path "/v2/order/convert", so the two getters reach different endpoints.
     */
    private static String afterUpload = "/order/v3/uploadConvert";

    //获取推荐打印文档
    private static String recommendDoc = "/order/v3/getRecommendDoc/";

    //删除订单
    private static String deleteOrder = "/v2/order/deleteOrder/";

    //获取待打印订单
    private static String obtainOrderInfo = "/order/getOrderInfo/";


    /**
     * The field shares its name with the method getStationByPrinterCode(). Java keeps fields and
     * methods in separate namespaces, so inside that method the bare name refers to this string.
     */
    private static String getStationByPrinterCode = "/v2/station/getPrinterInfo/";//通过打印机编码获取打印点信息（扫码打印）

    /**
     * 获取订单列表
     */
    private static String getOrderList = "/v2/order/getOrderList";

    /*创建订单编号*/
    private static String createOrderNo = "/v2/order/createOrderNo";

    /*获取打印任务状态*/
    private static String getTaskStatus = "/v2/order/getTaskStatus";

    /*订单转换*/
    private static String orderConvert = "/v2/order/convert";

    /*获取订单状态*/
    private static String getOrderStatus = "/v2/order/getOrderStatus";

    /*去支付*/
    private static String getTopay = "/v2/order/toPay";

    /*重新补打印*/
    private static String getRepair = "/v2/order/repair/";

    /*获取文档支付签名*/
    private static String getDocPay = "/doc/getDocPaySign";

    //招行支付。
    private static String CMB = "http://203.0.113.10:8082/pay-webapp/cmbPay/gotoPay?orderNo=123456789abcde&wkOrderNo=567899&amount=0.01";

    /*获取免费文档*/
    private static String getBuyFreeDoc = "/doc/buyFreeDoc/";

    /*获取广告页的数据。*/
    private static String getLoadingScreen = "//common/getLoadingScreen";

    /*分享小游戏增加次数*/
    private static String shareGameAddTimes = "/game/shareGameAddTimes";

    //获取验证码
    public static String getMsgCode = "/mobileMsg/v3/getMsgCode";

    //使用获取到的验证码传到后台校验。
    public static String v3SendMsg = "/mobileMsg/v3/sendMsg";

    //v2接口获取打印机模式。
    public static String v2Order = "/v2/order/getPrinterMode";

    //直接预支付。
    public static String prepay = "/v2/order/prepaymentPay";

    //热修复的接口.
    public static String getPatch ="/common/getNewestPatch";

    /**
     * The result is chosen each time the method is called. With the debug flag set it returns a
     * fixed literal that does not involve baseURL; otherwise it returns baseURL + loginURL.
     * Flipping XMService.isDebug at runtime therefore takes effect on the very next call.
     */
    public static String getLoginUrl() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57db691e0f0000ce178b6fac" : baseURL + loginURL;
    }

    /**
     * In debug mode the result is an empty string, not null. A caller that null-checks alone would
     * still receive a non-null value with no scheme or host.
     */
    public static String getLogoutUrl() {
        return XMService.isDebug ? "" : baseURL + logoutURL;
    }

    /**
     * This getter follows the same pattern: an empty string in debug mode, otherwise baseURL +
     * "/print/".
     */
    public static String getPrintUrl() {
        return XMService.isDebug ? "" : baseURL + printURL;
    }

    /**
     * The name matches the fileUplaodURL field exactly. Production output is baseURL followed by
     * "/uplaod/".
     */
    public static String getFileUplaodURL() {
        return XMService.isDebug ? "" : baseURL + fileUplaodURL;
    }

    /**
     * In debug mode this returns the same literal as getVerifyPhone, getModifyPwd, getForgetPasswd
     * and the binding getters. In production each of them resolves to its own path.
     */
    public static String getSendCaptcha() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57c7e6711200004d00e7690b" : baseURL + sendCaptcha;
    }

    /**
     * The debug literal is shared with getUserIsRegister and getWxauth. Those three are told apart
     * only when the debug flag is off.
     */
    public static String getUserSignup() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57c7f30c1200004e01e76933" : baseURL + userSignup;
    }

    public static String getUserIsRegister() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57c7f30c1200004e01e76933" : baseURL + userIsRegister;
    }

    /**
     * The wxauth path has no trailing slash. The production result therefore ends in
     * "/user/wechatNew" and not in a slash.
     */
    public static String getWxauth() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57c7f30c1200004e01e76933" : baseURL + wxauth;
    }

    /**
     * Production output is baseURL + "/user/getUserInfo/". The debug branch returns its own
     * literal.
     */
    public static String getObtainUserInfo() {
        return XMService.isDebug ? "http:/ww.mocky.io/v2/57d8e82c0f000062178314a7" : baseURL + obtainUserInfo;
    }

    /**
     * The method name does not match the field it reads. It appends the read path,
     * "/sysmsg/read/".
     */
    public static String getReadMessage() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57d8e82c0f000062178314a7" : baseURL + read;
    }

    public static String getObtainPrintRecommend() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57d813a1100000b228a06efd" : baseURL + obtainPrintRecommend;
    }

    public static String getVerifyPhone() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57c7e6711200004d00e7690b" : baseURL + verifyPhone;
    }

    public static String getModifyUserInfo() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57c7f946120000c501e76940" : baseURL + modifyUserInfo;
    }

    public static String getModifyPwd() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57c7e6711200004d00e7690b" : baseURL + modifyPwd;
    }

    public static String getForgetPasswd() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57c7e6711200004d00e7690b" : baseURL + forgetPasswd;
    }

    /**
     * The method and the field have the same name. The return expression refers to the field
     * because no parentheses follow the name.
     */
    public static String userIsBinding() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57c7e6711200004d00e7690b" : baseURL + userIsBinding;
    }

    /**
     * This is the same pattern as userIsBinding: the method is named after its field, and the
     * debug literal is shared with the other account getters.
     */
    public static String userCheckBindingMobile() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57c7e6711200004d00e7690b" : baseURL + userCheckBindingMobile;
    }

    public static String userBindMobile() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57c7e6711200004d00e7690b" : baseURL + userBindMobile;
    }

    /**
     * This resolves to "/user/v163/login", which is a different path from userSignup's
     * "/user/register/". Callers choose an endpoint by which getter they call.
     */
    public static String userRegister() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57c7e6711200004d00e7690b" : baseURL + userRegister;

    }

    /**
     * The extra space before baseURL does not affect the result; the expression is still baseURL +
     * modifyPhoneNumber.
     */
    public static String getModifyPhoneNumber() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57c7e6711200004d00e7690b" :  baseURL + modifyPhoneNumber;
    }

    /**
     * This getter starts a run of getters that return an empty string in debug mode. Without the
     * debug flag the result is baseURL + "/user/updatePushStatus/".
     */
    public static String getUploadPushStatus() {
        return XMService.isDebug ? "" : baseURL + uploadPushStatus;
    }

    /**
     * The method getPushStatus() and the field getPushStatus coexist because Java resolves them
     * separately. The bare name in the body is the field.
     */
    public static String getPushStatus() {
        return XMService.isDebug ? "" : baseURL + getPushStatus;
    }

    public static String getCheckUserIdentity() {
        return XMService.isDebug ? "" : baseURL + checkUserIdentity;
    }

    public static String getAuthUserIdentity() {
        return XMService.isDebug ? "" : baseURL + authUserIdentity;
    }

    /**
     * This reads the "/account/withdraw/" path. getWithdraw2 reads "/account/v5/withdraw/", so the
     * two getters target different endpoints.
     */
    public static String getWithdraw() {
        return XMService.isDebug ? "" : baseURL + withdraw;
    }

    public static String getAttention() {
        return XMService.isDebug ? "" : baseURL + attention;
    }

    /**
     * The fans path has no trailing slash, like attention. Debug mode gives an empty string.
     */
    public static String getFans() {
        return XMService.isDebug ? "" : baseURL + fans;
    }

    public static String getMyBuyDoc() {
        return XMService.isDebug ? "" : baseURL + myBuyDoc;
    }

    public static String getShareInfo() {
        return XMService.isDebug ? "" : baseURL + shareInfo;
    }

    public static String getFeedback() {
        return XMService.isDebug ? "" : baseURL + feedback;
    }

    public static String getObtainMajor() {
        return XMService.isDebug ? "" : baseURL + obtainMajor;
    }

    public static String getObtainSchoolListByCode() {
        return XMService.isDebug ? "" : baseURL + obtainSchoolListByCode;
    }

    /**
     * The debug literal belongs to this getter alone. Production output is baseURL +
     * "/tag/getIndexTags/".
     */
    public static String getObtainLibraryTag() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57dbb21e0f000081228b6ff7" : baseURL + obtainLibraryTag;
    }

    /**
     * This is the document search path under "/doc/". It is not the station search path whose
     * getters share one endpoint further down.
     */
    public static String getSearchByCondition() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cd8ea82d00009f03b158b2" : baseURL + searchByCondition;
    }

    public static String getObtainHigh() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57d0328b1000006902208cbb" : baseURL + obtainHigh;
    }

    public static String getPreviewDoc() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cc0e441200008c03bb77a0" : baseURL + previewDoc;
    }

    /**
     * The debug literal is shared with the other follow, collect and mark toggles, such as
     * getFollowOrCancelTag and getCollectOrCancelDoc.
     */
    public static String getFollowOrCancelUser() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57c7e6711200004d00e7690b" : baseURL + followOrCancelUser;
    }

    public static String getCheckUserHome() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57d8e7620f000065178314a5" : baseURL + checkUserHome;
    }

    public static String getCheckDocByUser() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cc1af9120000c504bb77a5" : baseURL + checkDocByUser;
    }

    /**
     * In debug mode this returns the same literal as getCheckDocByUser, getCheckDocByTag and
     * getCheckCollectDoc. In production each maps to its own path.
     */
    public static String getCheckAllDoc() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cc1af9120000c504bb77a5" : baseURL + checkAllDoc;
    }

    public static String getFollowOrCancelTag() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57c7e6711200004d00e7690b" : baseURL + followOrCancelTag;
    }

    public static String getCheckFollowTag() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cc1e411200002205bb77a7" : baseURL + checkFollowTag;
    }

    /**
     * The path "/checkDocByTag/" is a single segment, unlike the grouped "/concern/tag/..." paths
     * for the tag getters above it.
     */
    public static String getCheckDocByTag() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cc1af9120000c504bb77a5" : baseURL + checkDocByTag;
    }

    public static String getCollectOrCancelDoc() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57c7e6711200004d00e7690b" : baseURL + collectOrCancelDoc;
    }

    public static String getCheckCollectDoc() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cc1af9120000c504bb77a5" : baseURL + checkCollectDoc;
    }

    public static String getMarkOrCancelDoc() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57c7e6711200004d00e7690b" : baseURL + markOrCancelDoc;
    }

    public static String getUploadDocToLib() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57d7bf551000008b21a06e8c" : baseURL + uploadDocToLib;
    }

    /**
     * This getter's debug literal differs from the other document list getters, so its debug
     * response is separate from theirs.
     */
    public static String getCheckMyDoc() {
        return XMService.isDebug ? "http://www.mocky.io/v2/584a2a46100000c604fb00e4" : baseURL + checkMyDoc;
    }

    public static String getObtainFollowUserList() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57ce9ac92d00006a1cb159dd" : baseURL + obtainFollowUserList;
    }

    public static String getModifyDocInfo() {
        return XMService.isDebug ? "" : baseURL + modifyDocInfo;
    }

    /**
     * The debug literal is shared with getMyUploadDoc, getDeleteDoc and getMD5PreView. In
     * production these resolve to four distinct paths.
     */
    public static String getObtainServerUpdateMessage() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57fb0ab31100004122b2e139" :  baseURL + obtainServerUpdateMessage;
    }

    /**
     * The path contains a "v6" segment: baseURL + "/doc/v6/getMyUploadDoc/".
     */
    public static String getMyUploadDoc() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57fb0ab31100004122b2e139" : baseURL + myUploadDoc;
    }

    public static String getDeleteDoc() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57fb0ab31100004122b2e139" : baseURL + deleteDoc;
    }

    public static String getMD5PreView() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57fb0ab31100004122b2e139" : baseURL + MD5PreView;
    }

    /**
     * The method name is capitalised as it stands. Production output is baseURL + "/doc/isBuy/".
     */
    public static String getISPaid() {
        return XMService.isDebug ? "" :  baseURL + isPaid;
    }

    /**
     * This is one of the few getters in the document group that gives a debug literal instead of
     * an empty string.
     */
    public static String getObtainChannel() {
        return XMService.isDebug ? "http://www.mocky.io/v2/58a41a7f29000078093e4afd" : baseURL + obtainChannel;
    }

    public static String getChannelActivity() {
        return XMService.isDebug ? "" :  baseURL + channelActivity;
    }

    public static String getPurchaseRecords() {
        return XMService.isDebug ? "" : baseURL + purchaseRecords;
    }

    /**
     * The v5 withdraw path, separate from getWithdraw's. Both give an empty string in debug mode.
     */
    public static String getWithdraw2() {
        return XMService.isDebug ? "" : baseURL + withdraw2;
    }

    public static String getDocByCateOrLabel() {
        return XMService.isDebug ? "" : baseURL + docByCateOrLabel;
    }

    public static String getCateByChannel() {
        return XMService.isDebug ? "" : baseURL + cateByChannel;
    }

    /**
     * The name is spelled as it stands, matching the hsitorySearch field. The path itself reads
     * "/doc/getSearchHistory/".
     */
    public static String getHsitorySearch() {
        return XMService.isDebug ? "" :  baseURL + hsitorySearch;
    }

    public static String getCheckDetail() {
        return XMService.isDebug ? "" :  baseURL + checkDetail;
    }

    public static String getClearHistory() {
        return XMService.isDebug ? "" :  baseURL + clearHistory;
    }

    /**
     * The balance path sits under "/account/". The history getters that follow use single-segment
     * paths such as "/obtainBalanceHistory/".
     */
    public static String getObtainBalance() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57c84778120000c007e76a05" : baseURL + obtainBalance;
    }

    /**
     * Each history getter in this run has a distinct debug literal and a distinct single-segment
     * production path.
     */
    public static String getObtainBalanceHistory() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57d675c1110000dc2028cd51" :  baseURL + obtainBalanceHistory;
    }

    public static String getObtainPayHistory() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57d69152110000a72328cd85" : baseURL + obtainPayHistory;
    }

    public static String getObtainWithdrawHistory() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57d686a5110000992228cd6e" : baseURL + obtainWithdrawHistory;
    }

    public static String getObtainRechargeHistory() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57d687fc110000b22228cd73" : baseURL + obtainRechargeHistory;
    }

    public static String getObtainFeeHistory() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57d687a9110000ad2228cd71" : baseURL + obtainFeeHistory;
    }

    /**
     * This path keeps its trailing slash: "/order/getCouponsByUser/". The all-coupons path in the
     * next getter has none.
     */
    public static String getObtainCouponList() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cc2dea1200003e07bb77b0" : baseURL + obtainCouponList;
    }

    /**
     * The debug literal is shared with getObtainCouponList. The production paths differ,
     * "/order/getAllCouponsByUser" against "/order/getCouponsByUser/".
     */
    public static String getObtainAllCouponList() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cc2dea1200003e07bb77b0" : baseURL + obtainAllCouponList;
    }

    public static String getObtainMyMessage() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cc318a120000a207bb77b2" : baseURL + obtainMyMessage;
    }

    /**
     * This is the v5 journal path under "/account/". Debug mode gives an empty string.
     */
    public static String getObtainFlowRecord() {
        return XMService.isDebug ? "" : baseURL + obtainFlowRecord;
    }

    public static String getRechargeDesc() {
        return XMService.isDebug ? "" : baseURL + rechargeDesc;
    }

    /**
     * The method name drops the "Get" that appears in the field name rechargeGetRechargeSetting.
     */
    public static String getRechargeSetting() {
        return XMService.isDebug ? "" : baseURL + rechargeGetRechargeSetting;
    }

    public static String getChangePrinter() {
        return XMService.isDebug ? "" : baseURL + changePrinter;
    }

    /**
     * This targets the v3 order-number path "/order/v3/createOrderNo/". CreateOrderNo targets
     * "/v2/order/createOrderNo", so the two getters reach different endpoints.
     */
    public static String getUploadFileAndGetOrderNo() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cd089a120000381fbb781a" : baseURL + uploadFileAndGetOrderNo;
    }

    public static String getObtainOSSInfo() {
        return XMService.isDebug ? "" :  baseURL + obtainOSSInfo;
    }

    public static String getFileExchange() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57c7e6711200004d00e7690b" : baseURL + fileExchange;
    }

    /**
     * The fields searchPrintAddressByCondition, ByCity and ByIDs hold the same path,
     * "/station/getStationByWhere/". These three getters therefore return equal strings in both
     * modes. If one of them is edited, the other two no longer match it.
     */
    public static String getSearchPrintAddressByCondition() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cd1bdc120000fa20bb782e" : baseURL + searchPrintAddressByCondition;
    }

    /**
     * This resolves to "/v2/station/getStationList/", with the version segment placed before the
     * group, unlike the other station paths.
     */
    public static String getSearchPrintAddressByGPS() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57d8b7c20f00000d12831473" : baseURL + searchPrintAddressByGPS;
    }

    public static String getSearchPrintAddressByCity() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cd1bdc120000fa20bb782e" : baseURL + searchPrintAddressByCity;
    }

    public static String getSearchPrintAddressByIDs() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cd1bdc120000fa20bb782e" : baseURL + searchPrintAddressByIDs;
    }

    public static String getCollectOrCancel_Service() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57c7e6711200004d00e7690b" : baseURL + collectOrCancel_Service;
    }

    public static String getObtainCollectServiceList() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cd1bdc120000fa20bb782e" : baseURL + obtainCollectServiceList;
    }

    /**
     * The method name says ScanOrder but it reads the createScan field. Production output is
     * baseURL + "/scan/createScan/".
     */
    public static String getCreateScanOrder() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cd1bdc120000fa20bb782e" : baseURL + createScan;
    }

    /**
     * The method and field share the name getScanStatus. The body refers to the field.
     */
    public static String getScanStatus() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cd1bdc120000fa20bb782e" : baseURL + getScanStatus;
    }

    public static String getScanWaiting() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cd1bdc120000fa20bb782e" : baseURL + getScanWaiting;
    }

    public static String getObtainPrintedAddressHistory() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cd1bdc120000fa20bb782e" : baseURL + obtainPrintedAddressHistory;
    }

    /**
     * This targets the v2 order price path. The debug literal belongs to this getter alone.
     */
    public static String getObtainPrintCost() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cd30871200007722bb7871" : baseURL + obtainPrintCost;
    }

    public static String getObtainPrinterInfoByPrinterCode() {
        return XMService.isDebug ? "" : baseURL + obtainPrinterInfoByPrinterCode;
    }

    /**
     * The debug branch gives its own literal. Production output is baseURL + goPay.
     */
    public static String getGoPay() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cd3363120000c922bb7879" : baseURL + goPay;
    }

    /**
     * This getter has no debug check. It returns baseURL + "/account/shareToAmount" whatever the
     * value of XMService.isDebug.
     */
    public static String getShareToAmount() {
        return baseURL + shareToAmount;
    }
    public static String getObtainPayCode() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cd350c120000e922bb787c" : baseURL + obtainPayCode;
    }

    /**
     * The debug literal is shared with getObtainPayCode. In production one reads
     * "/order/getPaySign/" and the other "/account/v2/getRechargeSign/".
     */
    public static String getObtainPayCheck() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cd350c120000e922bb787c" : baseURL + obtainPayCheck;
    }

    public static String getObtainPageCountAndPrintList() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cd37011200001523bb7882" : baseURL + obtainPageCountAndPrintList;
    }

    public static String getCreatePrintProcess() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cd392f1200005c23bb7887" : baseURL + createPrintProcess;
    }

    public static String getGoPrint() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57c7e6711200004d00e7690b" : baseURL + goPrint;
    }

    public static String getSearchListByOrderNo() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57d79dd5100000f91ea06e52" : baseURL + searchListByOrderNo;
    }

    public static String getSearchOrderInfoByOrderNo() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57d7bfcf1000009921a06e8d" : baseURL + searchOrderInfoByOrderNo;
    }

    public static String getCancelOrder() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57c7e6711200004d00e7690b" : baseURL + cancelOrder;
    }

    public static String getNowPrintPreview() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57cd231e1200007a21bb7843" : baseURL + nowPrintPreview;
    }

    /**
     * This and getOrderList both produce baseURL + "/v2/order/getOrderList" in production. In
     * debug mode they differ: this one returns a literal and getOrderList returns an empty string.
     */
    public static String getObtainPrintHistory() {
        return XMService.isDebug ? "http://www.mocky.io/v2/57c7a93e120000641bc8ec9c" : baseURL + obtainPrintHistory;
    }

    /**
     * This produces "/order/v3/uploadConvert" under baseURL. Debug mode gives an empty string.
     */
    public static String getAfterUpload() {
        return XMService.isDebug ? "" : baseURL + afterUpload;
    }

    public static String getRecommendDoc() {
        return XMService.isDebug ? "" :  baseURL + recommendDoc;
    }

    public static String getDeleteOrder() {
        return XMService.isDebug ? "" : baseURL + deleteOrder;
    }

    public static String getObtainOrderInfo() {
        return XMService.isDebug ? "" : baseURL + obtainOrderInfo;
    }

    /**
     * The method shares its name with the field. Production output is baseURL +
     * "/v2/station/getPrinterInfo/".
     */
    public static String getStationByPrinterCode() {
        return XMService.isDebug ? "" : baseURL + getStationByPrinterCode;
    }

    public static String getOrderList() {
        return XMService.isDebug ? "" : baseURL + getOrderList;
    }


    /**
     * The method name starts with a capital letter, as it stands. It reads the v2 createOrderNo
     * path, which has no trailing slash.
     */
    public static String CreateOrderNo() {
        return XMService.isDebug ? "" : baseURL + createOrderNo;
    }

    /**
     * The method name equals the field name. Production output is baseURL + "/v2/order/convert".
     */
    public static String orderConvert() {
        return XMService.isDebug ? "" : baseURL + orderConvert;
    }

    public static String getTaskStatus() {
        return XMService.isDebug ? "" : baseURL + getTaskStatus;
    }

    /**
     * The method name is getTopay while the path field holds "/v2/order/toPay", so the result ends
     * in toPay.
     */
    public static String getTopay() {
        return XMService.isDebug ? "" : baseURL + getTopay;
    }


    public static String getOrderStatus() {
        return XMService.isDebug ? "" : baseURL + getOrderStatus;
    }

    /**
     * Unlike its v2 order neighbours, this path keeps a trailing slash: "/v2/order/repair/".
     */
    public static String getRepair() {
        return XMService.isDebug ? "" : baseURL + getRepair;
    }

    public static String getDocPay() {
        return XMService.isDebug ? "" : baseURL + getDocPay;
    }

    /**
     * The CMB field is returned unchanged and is not joined to baseURL, so reassigning baseURL
     * does not affect it. Its query string is stored in the field, and this getter adds nothing to
     * it. Debug mode gives an empty string.
     */
    public static String getCMB() {
        return XMService.isDebug ? "" : CMB;
    }

    public static String getBuyFreeDoc() {

        // The free-document path keeps a trailing slash. Production output is baseURL +
        // "/doc/buyFreeDoc/".
        return XMService.isDebug ? "" : baseURL + getBuyFreeDoc;
    }

    public static String getLoadingScreen() {

        // The getLoadingScreen field begins with two slashes. The result is therefore baseURL
        // followed directly by "//common/getLoadingScreen".
        return XMService.isDebug ? "" : baseURL + getLoadingScreen;
    }

    public static String shareGameAddTimes() {

        // The method name matches the field. Production output is baseURL +
        // "/game/shareGameAddTimes".
        return XMService.isDebug ? "" : baseURL + shareGameAddTimes;
    }

    /**
     * This getter has no debug branch. The getMsgCode field is public and mutable, so any code
     * that reassigns it changes this result. The method and the field share one name.
     */
    public static String getMsgCode() {
        return baseURL + getMsgCode;
    }

    /**
     * This always joins baseURL and v3SendMsg, so it does not depend on the debug flag. The path
     * is public, and callers may also read it directly.
     */
    public static String getV3SendMsg() {
        return baseURL + v3SendMsg;
    }

    /**
     * The name says V2Order but the path is "/v2/order/getPrinterMode". The result is always
     * baseURL + v2Order, with no debug branch.
     */
    public static String getV2Order() {
        return baseURL + v2Order;
    }

    public static String getPrePay() {

        // There is no debug check here either. The result is baseURL + "/v2/order/prepaymentPay",
        // built on every call.
        return baseURL + prepay;
    }
/** 热修复的地址*/
    public static String getPatch() {

        // The public getPatch field and this method share a name. The concatenation is rebuilt on
        // each call, so a reassigned field or baseURL shows up immediately.
        return baseURL + getPatch;
    }


}
