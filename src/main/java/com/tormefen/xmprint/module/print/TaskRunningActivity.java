/*
 * Shows the live state of one print order and drives what the user can do with it: pay, cancel,
 * report a fault, watch a how-to video, reprint, or publish the document. The launch extras choose
 * the starting path. A prepaid order with a fee is drawn from the extras alone. An order number
 * triggers an order lookup followed by a task lookup, and a finished-order number loads a summary;
 * otherwise the task status of the passed print request is fetched. Each successful task-status
 * answer goes through trancationTaskStatus, which switches the visible panels by order status
 * code, while pull-to-refresh and EventBus push events re-run requestNetWork and the shared
 * mConfig carries loading flags that callers set before each request.
 */
package com.tormefen.xmprint.module.print;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.dialog.UnSuccessPagePopupWindow;
import com.tormefen.xmprint.common.dialog.UploadFilePopWindow;
import com.tormefen.xmprint.common.event.CardCouponsEvent;
import com.tormefen.xmprint.common.event.PushEvent;
import com.tormefen.xmprint.common.utils.CenterNewDialogUtil;
import com.tormefen.xmprint.common.utils.LogUtil;
import com.tormefen.xmprint.common.utils.SharedPreferencesUtil;
import com.tormefen.xmprint.common.utils.StatusBarUtil;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.find.PushJalroDexLibActivity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmprint.module.mine.CardCouponsActivity;
import com.tormefen.xmprint.module.mine.CustomerServiceActivity;
import com.tormefen.xmprint.module.mine.PayCheckActivity;
import com.tormefen.xmprint.module.order.OrderPaySccessActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.OSSEntity;
import com.tormefen.xmservice.domain.requestbean.ReqAfterUpload;
import com.tormefen.xmservice.domain.requestbean.ReqCancelOrder;
import com.tormefen.xmservice.domain.requestbean.ReqCreatePrintTask;
import com.tormefen.xmservice.domain.requestbean.ReqPay;
import com.tormefen.xmservice.domain.requestbean.ReqPrepaymentPay;
import com.tormefen.xmservice.domain.requestbean.ReqTaskListByOrderNo;
import com.tormefen.xmservice.domain.requestbean.ReqUploadConfig;
import com.tormefen.xmservice.domain.responsebean.CouponList;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.tormefen.xmservice.domain.responsebean.PayBack;
import com.tormefen.xmservice.domain.responsebean.PrintHistory;
import com.tormefen.xmservice.domain.responsebean.PrintTask;
import com.tormefen.xmservice.domain.responsebean.TaskList;
import com.tormefen.xmservice.utils.LoadingUtil;
import com.tormefen.xmservice.utils.TokenUtil;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifImageView;

import razerdp.basepopup.BasePopupWindow;

/**
 * 打印状态
 */
public class TaskRunningActivity extends BaseActivity implements View.OnClickListener {


    protected ImageView mIvBack;
    protected TextView mTvTitle;
    protected TextView mTvLeftBtn;
    protected ImageView mIvClose;
    protected RelativeLayout mLlTitle;
    protected GifImageView mGifImage;
    protected TextView mTvException;
    protected RelativeLayout mRlPrintSuccess;

    protected TextView mTvSolve;
    protected RelativeLayout mRlPrintException;
    protected TextView mTvPrintting;
    protected RelativeLayout mRlPrintting;


    protected TextView mIdDocName;
    //原总页数
    protected TextView mTvDocPage;
    //打印份数
    protected TextView mTvDocCount;
    //总页数条件
    protected TextView mTvDocPageCount;
    protected TextView mTvOrderNumber;
    //打印机编号
    protected TextView mTvPrintDesv;
    protected TextView mTvOrderTime;
    protected TextView mTvSuccessPage;
    protected TextView mTvUnSuccessPage;
    protected TextView mTvCoupon;
    protected TextView mTvPayMoney;
    protected Button mBtnGoPay;

    protected Button mBtnCancleOrder;
    protected Button mBtnRepairs;
    protected Button mBtnSuccessAgain;
    protected Button mBtnUploadToWk;
    protected LinearLayout mLlRepairs;
    protected LinearLayout mLlPaySuccess;
    protected LinearLayout mLlPrintSuccess;
    protected TextView mTvUploadError;
    protected LinearLayout tvLayout;
    private TextView mTvStation;
    private View cardLine;

    /**
     * Print request passed in the extras or rebuilt by printUnPay. Its order number, page range
     * and document fields feed every render and the pay, cancel and repair requests, so it must be
     * set before trancationTaskStatus runs.
     */
    private ReqCreatePrintTask mReqCreatePrintTask;
    /**
     * Set only when the coupon list comes back non-empty; onCardCouponsThread reads its size to
     * restore the count label.
     */
    public List<CouponList.couponsBean> couponsList;
    /**
     * Coupon holding id picked on the coupon screen. When non-empty it is added both to the fee
     * preview in calculateFee and to the real payment in orderPay.
     */
    private String couponsUserId;
    /**
     * Order number of a finished order. When it is present and orderNo is empty, requestNetWork
     * shows the finished summary, and the publish button looks this order up.
     */
    private String orderSuccessNum;
    private boolean isShowPayResult = false;//是否显示支付成功页面直接finish
    public PrintHistory.printBean orderBean;
    /**
     * Order number from the "orderNum" extra; a non-empty value makes requestNetWork take the
     * printUnPay lookup chain.
     */
    private String orderNo;
    private TaskList mTaskList;
    /**
     * isPrepayment and prepaymentPayStatus are compared with "1" throughout. When both equal "1"
     * the screen runs in prepaid mode: repair and coupon controls are hidden and payment goes
     * through v2PrepaymentPay.
     */
    private String isPrepayment;
    private String prepaymentPayStatus;
    /**
     * Amount in cents from the extras, for example "250" shows as "¥ 2.50". A non-empty value also
     * sets pullToRefresh in initParms.
     */
    private String totalFee;
    private CenterNewDialogUtil centerNewDialogUtil;
    /**
     * The video dialog last opened by showParer, kept so its confirm button can dismiss it.
     */
    private CenterNewDialogUtil showError;
    private TextView tvPaperVidoo;
    private TextView tvPparerReset;
    private TextView tvPparerSure;
    /**
     * Video view from the latest video dialog, kept so the replay button can restart it when it
     * has stopped.
     */
    private VideoView videoView;
    /**
     * Error code from the last successful task status answer; the solve link picks a video by
     * matching this value.
     */
    private String errorDetail;
    private UnSuccessPagePopupWindow unSuccessPagePopupWindow;
    private LinearLayout llUnSuccessPage;
    /**
     * Pages not printed, totalPage minus the success count from the latest finished render. It is
     * 0 until set, and the popup only opens when it is nonzero.
     */
    private int unSuceessPage;
    /**
     * While true, a pull gesture only closes the refresh header, and requestNetWork draws the
     * unpaid prepaid screen from the extras. A successful prepaid payment sets it to false so
     * later loads go to the network.
     */
    private boolean pullToRefresh;
    private PtrClassicFrameLayout prtFramlayout;
    /**
     * Formats fees with exactly two decimals after cents are divided by 100, for example 1234
     * gives 12.34 and 5 gives 0.05.
     */
    private DecimalFormat decimal = new DecimalFormat("0.00");
    /**
     * Request options shared by getPrintStatus, goPrint, uploadAfterRequest, v2PrepaymentPay and
     * createPrintTask. Each caller sets its loading flags first, because the last values set stay
     * in place for the next request that uses this object.
     */
    Config mConfig = new Config(this);

    @Override
    public void initParms(Bundle parms) {
        // Loading is switched on for the first request; the pull handler turns it off again before
        // its own requests.
        mConfig.setNeedLoading(true);
        // Every extra may be absent. Which ones are present decides the branch that requestNetWork
        // takes.
        mReqCreatePrintTask = (ReqCreatePrintTask) parms.getSerializable("createTask");
        orderSuccessNum = parms.getString("orderSuccessNum");
        orderNo = parms.getString("orderNum");
        isShowPayResult = parms.getBoolean("isShowPayResult");
        isPrepayment = parms.getString("isPrepayment");
        prepaymentPayStatus = parms.getString("prepaymentPayStatus");
        totalFee = parms.getString("totalFee");
        // Pairs with unregister in onDestroy. Both the PushEvent and CardCouponsEvent subscribers
        // below depend on this registration.
        EventBus.getDefault().register(this);
        // An amount in the extras marks an unpaid prepaid order, so pulling must not replace the
        // locally built screen until payment succeeds.
        if (!TextUtils.isEmpty(totalFee)) {
            pullToRefresh = true;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_running;
    }

    @Override
    public void findViewLayout() {
        StatusBarUtil.transulcentstatusbar(this);
        // Views must be bound before any render method, since every response handler writes
        // straight into these fields.
        initView();

        // Created once and reused; the finished and cancelled renders only update its reason text.
        unSuccessPagePopupWindow = new UnSuccessPagePopupWindow(this);
    }

    @Override
    public void procressUI() {
        refresh();
    }

    private void refresh() {
        // Horizontal drags are not taken as pulls, the refresh starts on release rather than
        // during the drag, and the header stays visible while a request runs.
        prtFramlayout.disableWhenHorizontalMove(true);
        prtFramlayout.setPullToRefresh(false);
        prtFramlayout.setKeepHeaderWhenRefresh(true);
        // Starts a refresh from code, so the first load can come through the same handler as a
        // manual pull.
        prtFramlayout.autoRefresh(false);
        //下拉刷新 开始执行下拉刷新相关的事件,而不是执行逻辑代码
        prtFramlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // Allows a pull only when the content is scrolled to its top, as decided by the
                // library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Pull refreshes hide the loading overlay because the header already shows
                // progress. Each request path closes the header with refreshComplete when its
                // answer or error arrives.
                if (!pullToRefresh) {
                    mConfig.setNeedLoading(false);
                    requestNetWork();
                } else {
                    prtFramlayout.refreshComplete();
                }


            }
        });
    }

    @Override
    public void requestNetWork() {
        // Prepaid but not yet paid: the whole screen is built from the print request in the extras
        // and no request is sent. After v2PrepaymentPay succeeds, pullToRefresh is false and this
        // branch is skipped.
        if ("1".equals(isPrepayment) && "1".equals(prepaymentPayStatus) && !TextUtils.isEmpty(totalFee) && pullToRefresh == true) {
            mTvDocPageCount.setText("共" + mReqCreatePrintTask.getPageCount() + "张纸");
            mTvOrderNumber.setText("订单号:" + mReqCreatePrintTask.getOrderNo());
            mIdDocName.setText(mReqCreatePrintTask.getDocName());
            mTvOrderTime.setText("订单时间:" + mReqCreatePrintTask.getCreateTime());
            mTvPrintDesv.setText("打印机编号:" + mReqCreatePrintTask.getPrinterCode());
            mTvDocCount.setText(mReqCreatePrintTask.getCopyCount() + "份");
            // Page range is inclusive, for example start 3 and end 7 gives 5 pages.
            mTvDocPage.setText((Integer.parseInt(mReqCreatePrintTask.getPrintEndPage()) - Integer.parseInt(mReqCreatePrintTask.getPrintStartPage()) + 1) + "页");

            mGifImage.setImageResource(R.drawable.printing_complete_icon_d);
            mRlPrintSuccess.setVisibility(View.VISIBLE);
            mTvUploadError.setVisibility(View.INVISIBLE);
            llUnSuccessPage.setVisibility(View.VISIBLE);
            mRlPrintting.setVisibility(View.GONE);
            mRlPrintException.setVisibility(View.GONE);
            mTvSuccessPage.setVisibility(View.VISIBLE);
            mTvTitle.setText("立即支付");
            // totalFee is in cents, so "1999" becomes "¥ 19.99". setTextSize then enlarges the
            // currency sign.
            String s = "¥ " + decimal.format(Double.parseDouble(totalFee) / 100);
            mTvPayMoney.setText(setTextSize(s));
            mBtnGoPay.setText("立即支付");
            mTvSuccessPage.setText("纸张:" + mReqCreatePrintTask.getPageCount() + "张纸");
            mTvUnSuccessPage.setVisibility(View.INVISIBLE);
            mLlRepairs.setVisibility(View.GONE);
            mLlPaySuccess.setVisibility(View.VISIBLE);
            tvLayout.setVisibility(View.INVISIBLE);
            cardLine.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(orderNo)) {
            if (TextUtils.isEmpty(orderSuccessNum)) {
                getPrintStatus();
            } else {
                printSuccessInfo();
            }
        } else {
            printUnPay();
        }
    }

    private void printUnPay() {
        // A local config, so the flags set here do not change the shared mConfig.
        final Config config = new Config(this);
        ReqTaskListByOrderNo reqTaskListByOrderNo = new ReqTaskListByOrderNo();
        reqTaskListByOrderNo.setOrderNo(orderNo);
        // Marked always-need-loading because a second request follows. The code hides the loading
        // itself with hideLoading2 where the chain stops early.
        config.setAlwaysNeedLoading(true);
        JalroDexAppiction.getInstance().xmService.execGetOrderStatus(reqTaskListByOrderNo, new CommonCallback<PrintHistory>(this, config) {

            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingUtil.hideLoading2();
                if (prtFramlayout != null) {
                    prtFramlayout.refreshComplete();
                }
            }

            @Override
            public void onResponse(PrintHistory response, int id) {

                if (prtFramlayout != null) {
                    prtFramlayout.refreshComplete();
                }
                // On success the order record is copied into a fresh print request. This lets
                // trancationTaskStatus and the pay, cancel and repair actions read the same fields
                // as for a request passed in at launch.
                if ("1".equals(response.respCode)) {
                    orderBean = response.orderBean;
                    mReqCreatePrintTask = new ReqCreatePrintTask();
                    mReqCreatePrintTask.setPrinterCode(orderBean.printerCode);
                    mReqCreatePrintTask.setPrintStartPage(orderBean.startPage);
                    mReqCreatePrintTask.setPrintEndPage(orderBean.endPage);
                    mReqCreatePrintTask.setCopyCount(orderBean.copyCount);
                    mReqCreatePrintTask.setDocName(orderBean.fileName);
                    mReqCreatePrintTask.setCreateTime(orderBean.createTime);
                    mReqCreatePrintTask.setOrderNo(orderBean.orderNo);
                    ReqTaskListByOrderNo reqTaskListByOrderNo = new ReqTaskListByOrderNo();
                    reqTaskListByOrderNo.setOrderNo(mReqCreatePrintTask.getOrderNo());
                    // The follow-up task status call reuses the same config with the always flag
                    // cleared.
                    config.setAlwaysNeedLoading(false);
                    JalroDexAppiction.getInstance().xmService.execGetTaskStatus(reqTaskListByOrderNo, new CommonCallback<TaskList>(TaskRunningActivity.this, config) {

                        @Override
                        public void onError(Call call, Exception e, int id) {

                            if (prtFramlayout != null) {
                                prtFramlayout.refreshComplete();
                            }
                        }

                        @Override
                        public void onResponse(TaskList response, int id) {

                            if (prtFramlayout != null) {
                                prtFramlayout.refreshComplete();
                            }
                            // A null answer is ignored apart from closing the refresh header.
                            if (response!=null) {
                                if ("1".equals(response.respCode)) {
                                    mTaskList = response;
                                    errorDetail = response.errorDetail;
                                    trancationTaskStatus(response);
                                } else {
                                    Toast.makeText(TaskRunningActivity.this, response.respMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }


                    });
                } else {
                    // The chain ends here without a second request, so the loading shown for the
                    // first call is hidden explicitly.
                    LoadingUtil.hideLoading2();
                    Toast.makeText(TaskRunningActivity.this, response.respMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void printSuccessInfo() {//打印完成
        ReqTaskListByOrderNo reqTaskListByOrderNo = new ReqTaskListByOrderNo();
        reqTaskListByOrderNo.setOrderNo(orderSuccessNum);
        // A separate config from mConfig, with loading on, so a pull refresh that cleared
        // mConfig's flag still shows loading for this lookup.
        Config config = new Config(this);
        config.setNeedLoading(true);
        JalroDexAppiction.getInstance().xmService.execGetOrderStatus(reqTaskListByOrderNo, new CommonCallback<PrintHistory>(this, config) {

            @Override
            public void onError(Call call, Exception e, int id) {
                if (prtFramlayout != null) {
                    prtFramlayout.refreshComplete();
                }
            }

            @Override
            public void onResponse(PrintHistory response, int id) {

                if (prtFramlayout != null) {
                    prtFramlayout.refreshComplete();
                }
                if ("1".equals(response.respCode)) {
                    orderBean = response.orderBean;
                    mTvDocPageCount.setText("共" + response.orderBean.totalPage + "张纸");
                    mTvDocPageCount.setTextColor(getResources().getColor(R.color.color999999));
                    mTvOrderNumber.setText("订单号:" + orderBean.orderNo);
                    mIdDocName.setText(orderBean.fileName);
                    mTvOrderTime.setText("订单时间:" + orderBean.createTime);
                    mTvPrintDesv.setText("打印机编号:" + orderBean.printerCode);
                    mTvDocCount.setText(orderBean.copyCount + "份");
                    // Same inclusive page count as elsewhere, for example 1 to 10 gives 10 pages.
                    mTvDocPage.setText((Integer.parseInt(orderBean.endPage) - Integer.parseInt(orderBean.startPage) + 1) + "页");
                    mTvSuccessPage.setText("成功纸张:" + response.orderBean.successPage + "张纸");
                    // For example totalPage 10 and successPage 8 give 2. The label text is set but
                    // kept invisible in this view, while the number still controls whether the
                    // popup can open.
                    unSuceessPage = Integer.parseInt(response.orderBean.totalPage) - Integer.parseInt(response.orderBean.successPage);
                    mTvUnSuccessPage.setText("未成功出纸:" + unSuceessPage +"张");
                    mTvUnSuccessPage.setVisibility(View.INVISIBLE);
                    llUnSuccessPage.setVisibility(View.VISIBLE);
                    mTvStation.setText("打印点:" + orderBean.serviceStationName);
                    mGifImage.setImageResource(R.drawable.print_end);
                    mRlPrintSuccess.setVisibility(View.VISIBLE);
                    mRlPrintting.setVisibility(View.GONE);
                    mRlPrintException.setVisibility(View.GONE);
                    mTvSuccessPage.setVisibility(View.VISIBLE);
                    mTvTitle.setText("订单信息");
                    mTvSuccessPage.setText("成功纸张:" + orderBean.successPage + "张纸");
                    mLlRepairs.setVisibility(View.GONE);
                    mLlPaySuccess.setVisibility(View.GONE);
                    // Only this render makes mLlPrintSuccess visible; the payment and repair rows
                    // are hidden instead.
                    mLlPrintSuccess.setVisibility(View.VISIBLE);
                    mTvUploadError.setVisibility(View.INVISIBLE);
                    mTvSolve.setVisibility(View.INVISIBLE);
                } else {
                    Toast.makeText(TaskRunningActivity.this, response.respMsg, Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * 获取打印任务状态
     */
    private void getPrintStatus() {
        ReqTaskListByOrderNo reqTaskListByOrderNo = new ReqTaskListByOrderNo();
        // Reads the order number from mReqCreatePrintTask, so that field must already hold the
        // extra or the request sent by createPrintTask.
        reqTaskListByOrderNo.setOrderNo(mReqCreatePrintTask.getOrderNo());
        // Uses the shared mConfig, so whichever loading flags were set last apply to this call.
        JalroDexAppiction.getInstance().xmService.execGetTaskStatus(reqTaskListByOrderNo, new CommonCallback<TaskList>(this, mConfig) {

            @Override
            public void onError(Call call, Exception e, int id) {
                if (prtFramlayout != null) {
                    prtFramlayout.refreshComplete();
                }
            }

            @Override
            public void onResponse(TaskList response, int id) {

                if (prtFramlayout != null) {
                    prtFramlayout.refreshComplete();
                }
                if (response != null) {
                    if ("1".equals(response.respCode)) {
                        mTaskList = response;
                        errorDetail = response.errorDetail;
                        trancationTaskStatus(response);
                    } else {
                        Toast.makeText(TaskRunningActivity.this, response.respMsg, Toast.LENGTH_SHORT).show();
                    }
                }

            }

        });
    }


    private void trancationTaskStatus(TaskList response) {
        // Common header for every status. The page total and order number come from the response;
        // name, time, printer, copies and page range come from mReqCreatePrintTask.
        mTvDocPageCount.setText("共" + response.totalPage + "张纸");
        mTvOrderNumber.setText("订单号:" + response.orderNo);
        mIdDocName.setText(mReqCreatePrintTask.getDocName());
        mTvOrderTime.setText("订单时间:" + mReqCreatePrintTask.getCreateTime());
        mTvPrintDesv.setText("打印机编号:" + mReqCreatePrintTask.getPrinterCode());
        mTvDocCount.setText(mReqCreatePrintTask.getCopyCount() + "份");
        mTvDocPage.setText((Integer.parseInt(mReqCreatePrintTask.getPrintEndPage()) - Integer.parseInt(mReqCreatePrintTask.getPrintStartPage()) + 1) + "页");
        // Handled codes: "2" and "5" printing, "6" finished, "7" to "10" paused with an exception
        // label, and "11" cancelled. Any other code updates only the common header above.
        if (response.orderStatus.equals("2") || response.orderStatus.equals("5")) {//打印中
            mRlPrintSuccess.setVisibility(View.INVISIBLE);
            mGifImage.setImageResource(R.drawable.print_doing);
            mRlPrintting.setVisibility(View.VISIBLE);
            llUnSuccessPage.setVisibility(View.GONE);
            mTvTitle.setText("订单信息");
            mRlPrintException.setVisibility(View.GONE);
            mTvSuccessPage.setVisibility(View.GONE);
            mLlRepairs.setVisibility(View.VISIBLE);//button
            // In prepaid mode, repair, fee, coupon row and pay button are hidden, leaving no
            // payment or repair action while the job runs.
            if ("1".equals(isPrepayment) && "1".equals(prepaymentPayStatus)) {
                mBtnRepairs.setVisibility(View.GONE);
                mLlRepairs.setVisibility(View.VISIBLE);
                cardLine.setVisibility(View.GONE);

                mTvPayMoney.setVisibility(View.GONE);
                tvLayout.setVisibility(View.GONE);
                mBtnGoPay.setVisibility(View.GONE);
            }
        } else if (response.orderStatus.equals("6")) {//打印完成
            mGifImage.setImageResource(R.drawable.print_end);
            mRlPrintSuccess.setVisibility(View.VISIBLE);
            llUnSuccessPage.setVisibility(View.VISIBLE);
            mRlPrintting.setVisibility(View.GONE);
            mRlPrintException.setVisibility(View.GONE);
            mTvSuccessPage.setVisibility(View.VISIBLE);
            if ("1".equals(isPrepayment) && "1".equals(prepaymentPayStatus)) {
                // A prepaid finished order already has its charge settled, so the coupon row is
                // hidden and the fault report link is shown instead.
                mTvTitle.setText("打印完成");
                tvLayout.setVisibility(View.INVISIBLE);
                mTvPayMoney.setVisibility(View.VISIBLE);
                mTvUploadError.setVisibility(View.VISIBLE);
            } else {
                mTvTitle.setText("订单信息");
            }
            // Net fee in cents is printFee minus refundFee, for example 500 minus 120 gives 380,
            // shown as "¥ 3.80".
            String s = "¥ " + decimal.format((Double.parseDouble(response.printFee) - Double.parseDouble(response.refundFee)) / 100);
            mTvPayMoney.setText(setTextSize(s));

            // Button choice: prepaid mode hides it, a zero print fee turns it into a plain
            // confirm, and any other fee shows pay now.
            if ("1".equals(isPrepayment) && "1".equals(prepaymentPayStatus)) {
                mBtnGoPay.setVisibility(View.INVISIBLE);
            } else if (Double.parseDouble(response.printFee) == 0) {
                mBtnGoPay.setText("确定");
            } else {
                mBtnGoPay.setText("立即支付");
            }

            mTvSuccessPage.setText("成功纸张:" + response.successPaperCount + "张纸");
            // For example totalPage 12 and successPaperCount 12 give 0, which hides the label. 12
            // and 9 give 3 and show "3张".
            unSuceessPage = Integer.parseInt(response.totalPage) - Integer.parseInt(response.successPaperCount);
            if (unSuceessPage == 0) {
                mTvUnSuccessPage.setVisibility(View.INVISIBLE);
            } else {
                mTvUnSuccessPage.setVisibility(View.VISIBLE);
                mTvUnSuccessPage.setText("未成功出纸:" + unSuceessPage + "张");
            }

            // The popup opened from the unprinted-pages label shows this error reason.
            unSuccessPagePopupWindow.setReason(response.errorDetail);
            mTvDocPageCount.setText("共" + response.totalPage + "张纸");
            mLlRepairs.setVisibility(View.GONE);
            mLlPaySuccess.setVisibility(View.VISIBLE);
            // Prepaid orders are already paid, so the fee preview and coupon lookup run only for
            // normal orders. calculateFee then overwrites the net figure set above with the
            // server's payable amount.
            if ("1".equals(isPrepayment) && "1".equals(prepaymentPayStatus)) {
            } else {
                calculateFee();
                selectCards();
            }
        } else if (response.orderStatus.equals("7")) {//打印暂停
            // Pause codes 7 to 10 share one layout and differ in the exception label: paper jam,
            // out of paper, out of ink, unknown. Codes 9 and 10 also hide the solve link.
            mTvException.setText("卡纸");
            mRlPrintSuccess.setVisibility(View.INVISIBLE);
            mRlPrintting.setVisibility(View.GONE);
            mGifImage.setImageResource(R.drawable.print_doing);
            llUnSuccessPage.setVisibility(View.GONE);
            if ("1".equals(isPrepayment) && "1".equals(prepaymentPayStatus)) {
                mBtnRepairs.setVisibility(View.GONE);
                mLlRepairs.setVisibility(View.VISIBLE);
                cardLine.setVisibility(View.GONE);

                mTvPayMoney.setVisibility(View.GONE);
                tvLayout.setVisibility(View.GONE);
                mBtnGoPay.setVisibility(View.GONE);
            }
            // Set after the prepaid block, so the repair row stays visible in both modes; only its
            // contents differ.
            mLlRepairs.setVisibility(View.VISIBLE);//button
            mTvTitle.setText("订单信息");
            mRlPrintException.setVisibility(View.VISIBLE);
            mTvSuccessPage.setVisibility(View.GONE);
        } else if (response.orderStatus.equals("8")) {//打印暂停
            mTvException.setText("缺纸");
            mRlPrintSuccess.setVisibility(View.INVISIBLE);
            mRlPrintting.setVisibility(View.GONE);
            mGifImage.setImageResource(R.drawable.print_doing);
            llUnSuccessPage.setVisibility(View.GONE);
            if ("1".equals(isPrepayment) && "1".equals(prepaymentPayStatus)) {
                mBtnRepairs.setVisibility(View.GONE);
                mLlRepairs.setVisibility(View.VISIBLE);
                cardLine.setVisibility(View.GONE);

                mTvPayMoney.setVisibility(View.GONE);
                tvLayout.setVisibility(View.GONE);
                mBtnGoPay.setVisibility(View.GONE);
            }
            mRlPrintException.setVisibility(View.VISIBLE);
            mTvSuccessPage.setVisibility(View.GONE);
            mLlRepairs.setVisibility(View.VISIBLE);//button
            mTvTitle.setText("订单信息");
        } else if (response.orderStatus.equals("9")) {//打印暂停
            mTvException.setText("缺墨");
            mGifImage.setImageResource(R.drawable.print_doing);
            llUnSuccessPage.setVisibility(View.GONE);
            mTvSolve.setVisibility(View.INVISIBLE);
            mRlPrintSuccess.setVisibility(View.INVISIBLE);
            mRlPrintting.setVisibility(View.GONE);
            mLlRepairs.setVisibility(View.VISIBLE);//button
            mTvTitle.setText("订单信息");
            mRlPrintException.setVisibility(View.VISIBLE);
            mTvSuccessPage.setVisibility(View.GONE);
            if ("1".equals(isPrepayment) && "1".equals(prepaymentPayStatus)) {
                mBtnRepairs.setVisibility(View.GONE);
                mLlRepairs.setVisibility(View.VISIBLE);
                cardLine.setVisibility(View.GONE);

                mTvPayMoney.setVisibility(View.GONE);
                tvLayout.setVisibility(View.GONE);
                mBtnGoPay.setVisibility(View.GONE);
            }
        } else if (response.orderStatus.equals("10")) {//打印暂停
            mTvException.setText("未知异常");
            mGifImage.setImageResource(R.drawable.print_doing);
            mTvSolve.setVisibility(View.INVISIBLE);
            mRlPrintSuccess.setVisibility(View.INVISIBLE);
            llUnSuccessPage.setVisibility(View.GONE);
            mRlPrintting.setVisibility(View.GONE);
            mLlRepairs.setVisibility(View.VISIBLE);//button
            mTvTitle.setText("订单信息");
            mRlPrintException.setVisibility(View.VISIBLE);
            mTvSuccessPage.setVisibility(View.GONE);
            if ("1".equals(isPrepayment) && "1".equals(prepaymentPayStatus)) {
                mBtnRepairs.setVisibility(View.GONE);
                mLlRepairs.setVisibility(View.VISIBLE);
                cardLine.setVisibility(View.GONE);

                mTvPayMoney.setVisibility(View.GONE);
                tvLayout.setVisibility(View.GONE);
                mBtnGoPay.setVisibility(View.GONE);
            }
        } else if (response.orderStatus.equals("11")) {
            // Cancelled is drawn like finished. It still shows printed and unprinted counts and
            // the net fee, and normal orders still get a fee preview and coupon lookup.
            mTvException.setText("打印取消");
            if ("1".equals(isPrepayment) && "1".equals(prepaymentPayStatus)) {
                mTvTitle.setText("打印完成");
                tvLayout.setVisibility(View.INVISIBLE);
                mTvUploadError.setVisibility(View.VISIBLE);
                cardLine.setVisibility(View.INVISIBLE);
                mTvPayMoney.setVisibility(View.VISIBLE);
            } else {
                mTvTitle.setText("订单信息");
            }
            llUnSuccessPage.setVisibility(View.VISIBLE);
            mGifImage.setImageResource(R.drawable.print_end);
            mRlPrintSuccess.setVisibility(View.VISIBLE);
            mRlPrintting.setVisibility(View.GONE);
            mRlPrintException.setVisibility(View.GONE);
            mTvSuccessPage.setVisibility(View.VISIBLE);
            String s = "¥ " + decimal.format((Double.parseDouble(response.printFee) - Double.parseDouble(response.refundFee)) / 100);
            mTvPayMoney.setText(setTextSize(s));


            if ("1".equals(isPrepayment) && "1".equals(prepaymentPayStatus)) {
                mBtnGoPay.setVisibility(View.INVISIBLE);
            } else if (Double.parseDouble(response.printFee) == 0) {
                mBtnGoPay.setText("确定");
            } else {
                mBtnGoPay.setText("立即支付");
            }

            unSuceessPage = Integer.parseInt(response.totalPage) - Integer.parseInt(response.successPaperCount);
            if (unSuceessPage == 0) {
                mTvUnSuccessPage.setVisibility(View.INVISIBLE);
            } else {
                mTvUnSuccessPage.setVisibility(View.VISIBLE);
                mTvUnSuccessPage.setText("未成功出纸:" + unSuceessPage + "张");
            }

            unSuccessPagePopupWindow.setReason(response.errorDetail);
            mTvSuccessPage.setText("成功纸张:" + response.successPaperCount + "张纸");
            mLlRepairs.setVisibility(View.GONE);
            mLlPaySuccess.setVisibility(View.VISIBLE);
            if ("1".equals(isPrepayment) && "1".equals(prepaymentPayStatus)) {
            } else {
                calculateFee();
                selectCards();
            }
        }
    }

    @Override
    public void widgetOnClick(View view) {
        // Click routing by view id. Buttons inside the video dialog are also registered to this
        // activity and land here.
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_upload_error) {
            Bundle bundle = new Bundle();
            // The customer service page receives the order number and the fixed "report-error"
            // route.
            bundle.putString("orderNo", mReqCreatePrintTask.getOrderNo());
            bundle.putString("url", "report-error");
            startActivity(CustomerServiceActivity.class, bundle);
        } else if (view.getId() == R.id.tv_solve) {
            // 按异常类型播放对应的演示视频
            if ("QGKZ".equals(errorDetail)) {
                // An errorDetail matching none of these codes, including null, does nothing.
                showParer(3);
            } else if ("GZHKZ".equals(errorDetail)) {
                showParer(4);
            } else if ("HGKZ".equals(errorDetail)) {
                showParer(5);
            } else if ("TWQGKZ".equals(errorDetail)) {
                showParer(6);
            } else if ("TWGZHKZ".equals(errorDetail)) {
                showParer(7);
            } else if ("TWHGKZ".equals(errorDetail)) {
                showParer(8);
            } else if ("TWSMDYKZ".equals(errorDetail)) {
                showParer(9);
            } else if ("QZ".equals(errorDetail)) { // 缺纸
                showParer(2);
            } else if ("TWQZ".equals(errorDetail)) { // 缺纸
                showParer(10);
            }
        } else if (view.getId() == R.id.btn_go_pay) {
            // Prepaid mode charges the extras amount and then creates the print task. Normal
            // orders pay the task's fee, with any chosen coupon.
            if ("1".equals(isPrepayment) && "1".equals(prepaymentPayStatus)) {
                v2PrepaymentPay(mReqCreatePrintTask.getOrderNo(), totalFee);
            } else {
                orderPay();
            }
        } else if (view.getId() == R.id.btn_repairs) {
            showRepairDialog();
        } else if (view.getId() == R.id.btn_cancle_order) {
            showCancel();
        } else if (view.getId() == R.id.tv_coupon) {
            Bundle bundle = new Bundle();
            bundle.putString("isShow", "isShow");
            startActivity(CardCouponsActivity.class, bundle);
        } else if (view.getId() == R.id.btn_success_again) {
            // Reprint reuses orderBean, which is set only by the order lookups in printUnPay and
            // printSuccessInfo.
            goPrint(orderBean);
        } else if (view.getId() == R.id.btn_upload_to_wk) {
            ReqTaskListByOrderNo reqTaskListByOrderNo = new ReqTaskListByOrderNo();
            // Looks up the finished order again to read its type and file details before
            // publishing.
            reqTaskListByOrderNo.setOrderNo(orderSuccessNum);
            Config config = new Config(this);
            config.setNeedLoading(true);
            config.setAlwaysNeedLoading(false);
            JalroDexAppiction.getInstance().xmService.execGetOrderStatus(reqTaskListByOrderNo, new CommonCallback<PrintHistory>(this, config) {

                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(PrintHistory response, int id) {
                    if ("1".equals(response.respCode)) {
                        // Only orders of type "1" may be published. Other types get a toast that
                        // library documents cannot be published again.
                        if (response.orderBean.orderType.equals("1")) {
                            push2Lib(response);
                        } else {
                            Toast.makeText(TaskRunningActivity.this, "文库文档不能再次发布", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(TaskRunningActivity.this, response.respMsg, Toast.LENGTH_SHORT).show();
                    }

                }
            });

        } else if (view.getId() == R.id.tv_parer_sure) {
            // showError is null until a video dialog has been opened.
            if (showError != null) {
                showError.dismissAllowingStateLoss();
            }
        } else if (view.getId() == R.id.tv_parer_reset) {
            // Replays only a stopped video, so a tap during playback does not restart it.
            if (videoView != null && !videoView.isPlaying()) {
                videoView.start();
                videoView.requestFocus();
            }
        } else if (view.getId() == R.id.tv_unsuccess_page) {
            // Zero means everything printed or no finished render yet, so the popup stays closed.
            if (unSuceessPage != 0) {
                unSuccessPagePopupWindow.showPopupWindow();
            }
        }
    }

    public void showParer(final int type) {
        // Records an analytics event each time a video dialog is opened.
        MobclickAgent.onEvent(this, "jam_paper_out");
        // Stored in showError so the confirm click in widgetOnClick can dismiss this dialog.
        showError = CenterNewDialogUtil.create(getSupportFragmentManager()).setViewListener(new CenterNewDialogUtil.ViewListener() {
            @Override
            public void bindView(View viewGroup) {
                videoView = (VideoView) viewGroup.findViewById(R.id.video_view);
                tvPaperVidoo = (TextView) viewGroup.findViewById(R.id.tv_paper_vidoo);
                tvPparerSure = (TextView) viewGroup.findViewById(R.id.tv_parer_sure);
                tvPparerReset = (TextView) viewGroup.findViewById(R.id.tv_parer_reset);
                // Both dialog buttons use this activity as their click listener, so their ids are
                // handled in widgetOnClick.
                tvPparerReset.setOnClickListener(TaskRunningActivity.this);
                tvPparerSure.setOnClickListener(TaskRunningActivity.this);

                // Each type sets its video address and title. Types 2 and 10 use the out-of-paper
                // title, and the other listed types use the paper-jam title.
                String uri = "";
                if (type == 3) {
                    uri = "http://media.example/movie/QGKZ.mp4";
                    tvPaperVidoo.setText("卡纸演示");
                } else if (type == 4) {
                    uri = "http://media.example/movie/GZHKZ.mp4";
                    tvPaperVidoo.setText("卡纸演示");
                } else if (type == 5) {
                    uri = "http://media.example/movie/HGKZ.mp4";
                    tvPaperVidoo.setText("卡纸演示");
                } else if (type == 2) {
                    tvPaperVidoo.setText("缺纸演示");
                    uri = "http://media.example/movie/QZ.mp4";
                }else if (type == 6) {
                    uri = "http://media.example/movie/TWQGKZ.mp4";
                    tvPaperVidoo.setText("卡纸演示");
                } else if (type == 7) {
                    uri = "http://media.example/movie/TWGZHKZ.mp4";
                    tvPaperVidoo.setText("卡纸演示");
                } else if (type == 8) {
                    uri = "http://media.example/movie/TWHGKZ.mp4";
                    tvPaperVidoo.setText("卡纸演示");
                } else if (type == 9) {
                    uri = "http://media.example/movie/TWSMDYKZ.mp4";
                    tvPaperVidoo.setText("卡纸演示");
                }else if (type == 10) {
                    uri = "http://media.example/movie/TWQZ.mp4";
                    tvPaperVidoo.setText("缺纸演示");
                }
                // 使用MediaController控制界面
                MediaController mc = new MediaController(TaskRunningActivity.this);
                videoView.setMediaController(mc);
                videoView.setVideoURI(Uri.parse(uri));
                // Playback starts as soon as the dialog view is bound, with focus on the video.
                videoView.start();
                videoView.requestFocus();
            }
        }).setLayoutRes(R.layout.print_state_paper)
                .setCancelOutside(true)
                .setHeight((int) getResources().getDimension(R.dimen.y720))
                .setWidth((int) getResources().getDimension(R.dimen.x600))
                .setDimAmount(0.5f)
                .setTag("showPaper");
        showError.show();
    }

    private void push2Lib(PrintHistory docBean) {
        Intent intent = new Intent(this, PushJalroDexLibActivity.class);
        Bundle bundle = new Bundle();
        // The publish screen receives type 1, the order's md5, file name and URL, and a fixed
        // price of "1". This screen then finishes so back does not return to it.
        bundle.putInt("pushDocType", 1);
        bundle.putString("md5", docBean.orderBean.md5);

        bundle.putString("filePrice", "1");
        bundle.putString("fileNmae", docBean.orderBean.fileName);
        bundle.putString("fileUrl", docBean.orderBean.fileUrl);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private void initView() {
        // Only views that act on taps get this activity as their click listener; the rest are
        // display-only.
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvStation = (TextView) findViewById(R.id.tv_order_station);
        cardLine = findViewById(R.id.card_line);
        mTvLeftBtn = (TextView) findViewById(R.id.tv_left_btn);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mLlTitle = (RelativeLayout) findViewById(R.id.ll_title);
        mGifImage = (GifImageView) findViewById(R.id.gif_image);
        mTvUploadError = (TextView) findViewById(R.id.tv_upload_error);
        mTvUploadError.setOnClickListener(this);
        mRlPrintSuccess = (RelativeLayout) findViewById(R.id.rl_print_success);
        mTvException = (TextView) findViewById(R.id.tv_exception);
        mTvSolve = (TextView) findViewById(R.id.tv_solve);
        mTvSolve.setOnClickListener(this);
        mRlPrintException = (RelativeLayout) findViewById(R.id.rl_print_exception);
        mTvPrintting = (TextView) findViewById(R.id.tv_printting);
        mRlPrintting = (RelativeLayout) findViewById(R.id.rl_printting);
        mIdDocName = (TextView) findViewById(R.id.id_doc_name);
        mTvDocPage = (TextView) findViewById(R.id.tv_doc_page);
        mTvDocCount = (TextView) findViewById(R.id.tv_doc_count);
        mTvDocPageCount = (TextView) findViewById(R.id.tv_doc_page_count);
        mTvSuccessPage = (TextView) findViewById(R.id.tv_success_page);
        mTvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        mTvPrintDesv = (TextView) findViewById(R.id.tv_printDesv);
        mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        mTvUnSuccessPage = (TextView) findViewById(R.id.tv_unsuccess_page);
        // The unprinted-pages label opens the reason popup when tapped.
        mTvUnSuccessPage.setOnClickListener(this);
        mTvCoupon = (TextView) findViewById(R.id.tv_coupon);
        tvLayout = (LinearLayout) findViewById(R.id.tv_Layout);
        mTvCoupon.setOnClickListener(this);
        mTvPayMoney = (TextView) findViewById(R.id.tv_pay_money);

        // The pay button serves as pay now, plain confirm or prepaid pay, depending on the last
        // render.
        mBtnGoPay = (Button) findViewById(R.id.btn_go_pay);
        mBtnGoPay.setOnClickListener(this);
        mLlPaySuccess = (LinearLayout) findViewById(R.id.ll_pay_success);
        llUnSuccessPage = (LinearLayout) findViewById(R.id.ll_success_page);
        mBtnRepairs = (Button) findViewById(R.id.btn_repairs);
        mBtnRepairs.setOnClickListener(this);
        mBtnCancleOrder = (Button) findViewById(R.id.btn_cancle_order);
        mBtnCancleOrder.setOnClickListener(this);
        mLlRepairs = (LinearLayout) findViewById(R.id.ll_repairs);
        prtFramlayout = (PtrClassicFrameLayout) findViewById(R.id.prtFramlayout);
        mBtnSuccessAgain = (Button) findViewById(R.id.btn_success_again);
        mBtnSuccessAgain.setOnClickListener(this);
        mBtnUploadToWk = (Button) findViewById(R.id.btn_upload_to_wk);
        mBtnUploadToWk.setOnClickListener(this);
        mLlPrintSuccess = (LinearLayout) findViewById(R.id.ll_print_success);
    }


    @Subscribe
    public void onEventMainThread(PushEvent event) {
        // A push event re-runs the same branch chosen from the extras, unless the screen is
        // already closing.
        if (!isFinishing()) {
            requestNetWork();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so this activity receives no further events after destruction.
        EventBus.getDefault().unregister(this);
    }

    private void selectCards() {

        Config config = new Config(this);
        // Runs quietly after a finished render, without a loading overlay.
        config.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execObtainCouponList(new CommonCallback<CouponList>(this, config) {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(CouponList response, int id) {
                if (response != null) {
                    if ("1".equals(response.respCode)) {
                        // Only a non-empty list changes the label, to a red "N张可用". An empty list
                        // or failed call leaves the label's layout text.
                        if (response.couponsList != null && response.couponsList.size() > 0) {
                            couponsList = response.couponsList;
                            mTvCoupon.setText(couponsList.size() + "张可用");
                            mTvCoupon.setTextColor(getResources().getColor(R.color.colorff5555));
                        }
                    }
                }
            }
        });
    }

    @Subscribe
    public void onCardCouponsThread(CardCouponsEvent event) {

        if (event != null) {
            // The coupon screen posts the chosen card's name, holding id and card id. The holding
            // id is kept for the next fee preview and payment.
            String cardName = event.getBundle().getString("cardName");
            couponsUserId = event.getBundle().getString("cardUserId");
            String cardId = event.getBundle().getString("cardId");
            // A non-empty card id shows the chosen card's name. An empty one means the choice was
            // cleared, so the count label returns. Both cases recompute the payable amount.
            if (!TextUtils.isEmpty(cardId)) {
                mTvCoupon.setText(cardName);
                calculateFee();
            } else {
                mTvCoupon.setText(couponsList.size() + "张可用");
                mTvCoupon.setTextColor(getResources().getColor(R.color.colorff5555));
                calculateFee();
            }
        }
    }

    private void orderPay() {
        ReqPay reqPay = new ReqPay();
        reqPay.setOrderNo(mReqCreatePrintTask.getOrderNo());
        // The coupon is sent only when one has been chosen, so the server charges the full fee
        // otherwise.
        if (!TextUtils.isEmpty(couponsUserId)) {
            reqPay.setCouponsUserId(couponsUserId);
        }
        JalroDexAppiction.getInstance().xmService.execPay(reqPay, new CommonCallback<PayBack>(this) {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(PayBack response, int id) {
                if (response != null) {
                    if ("1".equals(response.respCode)) {
                        //获取参数
                        Bundle bundle = new Bundle();
                        // The success page URL gets the user token and an app marker appended as
                        // query parameters.
                        bundle.putString("url", response.successUrl + "?token=" + TokenUtil.obtainToken(TaskRunningActivity.this) + "&from=app");
                        bundle.putString("orderNum", mReqCreatePrintTask.getOrderNo());
                        // When isShowPayResult is set, no success page is opened; the screen just
                        // shows the message and closes.
                        if (!isShowPayResult) {
                            startActivity(OrderPaySccessActivity.class, bundle);
                        }
                        ToastUtil.getInstance(TaskRunningActivity.this).showToast(response.respMsg);
                        finish();

                    } else if ("2".equals(response.respCode)) {//余额不足
                        // Offers a jump to the recharge screen. This activity stays open, so the
                        // user can pay again after topping up.
                        AlertDialog.Builder builder = new AlertDialog.Builder(TaskRunningActivity.this);
                        builder.setMessage("您的余额不足，立即充值，享受\n更多优惠");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                //充值页面:
                                Intent intent_recharge = new Intent(TaskRunningActivity.this, PayCheckActivity.class);
                                startActivity(intent_recharge);

                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } else {
                        ToastUtil.getInstance(TaskRunningActivity.this).showToast(response.respMsg);
                    }
                } else {
                    // A null answer is reported as a failed payment.
                    ToastUtil.getInstance(TaskRunningActivity.this).showToast("支付失败");
                }
            }
        });
    }

    private void uploadRepair() {
        ReqTaskListByOrderNo reqTaskListByOrderNo = new ReqTaskListByOrderNo();
        reqTaskListByOrderNo.setOrderNo(mReqCreatePrintTask.getOrderNo());
        // Reports the order's printer as faulty. On success the screen closes, since the order is
        // interrupted.
        JalroDexAppiction.getInstance().xmService.execUploadRepair(reqTaskListByOrderNo, new CommonCallback<Message>(this) {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Message response, int id) {
                if (response != null) {
                    if ("1".equals(response.respCode)) {
                        Toast.makeText(TaskRunningActivity.this, response.respMsg, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(TaskRunningActivity.this, response.respMsg, Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
    }


    private void showCancel() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("打印任务进行中，确定中断并取消订单吗？");

        builder.setTitle("提示");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming sends the cancel request for the current order.
                cancleOrder(mReqCreatePrintTask.getOrderNo());

            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        // Not cancelable, so back or an outside tap cannot close it; one of the two buttons must
        // be chosen.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    private void showRepairDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("报修后这笔订单将中断，确定报修吗？");

        builder.setTitle("提示");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only the confirm button sends the repair report.
                uploadRepair();

            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        // Not cancelable, for the same reason as the cancel dialog.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Asks the server for the payable amount of the current order, after any chosen coupon,
     * without paying.
     */
    private void calculateFee() {
        ReqPay reqPay = new ReqPay();
        reqPay.setOrderNo(mReqCreatePrintTask.getOrderNo());
        if (!TextUtils.isEmpty(couponsUserId)) {
            reqPay.setCouponsUserId(couponsUserId);
        }
        JalroDexAppiction.getInstance().xmService.execToPay(reqPay, new CommonCallback<PayBack>(this) {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(PayBack response, int id) {
                if (response != null) {
                    if ("1".equals(response.respCode)) {
                        // payAmount is in cents, for example "1234" gives "¥ 12.34". This
                        // overwrites the net fee drawn by trancationTaskStatus.
                        String s = "¥ " + decimal.format(Double.parseDouble(response.payAmount) / 100);
                        mTvPayMoney.setText(setTextSize(s));
                    } else {
                        ToastUtil.getInstance(TaskRunningActivity.this).showToast(response.respMsg);
                    }
                }
            }
        });
    }

    private void goPrint(final PrintHistory.printBean docBean) {

        // Reprint first obtains a new order number for the file name, then registers the stored
        // file under it without uploading it again.
        ReqUploadConfig reqUploadConfig = new ReqUploadConfig();
        reqUploadConfig.setFileName(docBean.fileName);
        // Loading stays on across both requests. The always flag is cleared again in
        // uploadAfterRequest.
        mConfig.setNeedLoading(true);
        mConfig.setAlwaysNeedLoading(true);
        JalroDexAppiction.getInstance().xmService.execObtainOrderNoBeforeUpload(false, reqUploadConfig, new CommonCallback<OSSEntity>(this, mConfig) {

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(OSSEntity response, int id) {

                if (response != null) {
                    if ("1".equals(response.respCode)) {
                        // A file without md5 cannot be registered, so the chain stops with a toast
                        // and hides the loading.
                        if (docBean.md5 != null && docBean.md5.length() > 0) {
                            // The progress window opens before the register request is sent.
                            // Closing it leads back to the main screen regardless of that
                            // request's result.
                            showUploadWindow(response.getOrderNo());
                            uploadAfterRequest(response, docBean.fileUrl, docBean.fileName, docBean.md5);
                        } else {
                            LoadingUtil.hideLoading2();
                            Toast.makeText(TaskRunningActivity.this, "此文件暂不支持打印", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        LoadingUtil.hideLoading2();
                        Toast.makeText(TaskRunningActivity.this, response.respMsg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LoadingUtil.hideLoading2();
                    Toast.makeText(TaskRunningActivity.this, "此文件暂不支持打印", Toast.LENGTH_SHORT).show();
                }
            }


        });
    }

    private void uploadAfterRequest(OSSEntity ossEntity, String url, String fileName, String md5) {
        ReqAfterUpload reqAfterUpload = new ReqAfterUpload();
        reqAfterUpload.setOrderNo(ossEntity.getOrderNo());
        if (!TextUtils.isEmpty(fileName)) {
            // Ampersands are removed from the name, for example "a&b.pdf" is sent as "ab.pdf". An
            // empty name is replaced by a fixed placeholder.
            reqAfterUpload.setFileName(fileName.replace("&", ""));
        } else {
            reqAfterUpload.setFileName("文件选择异常");
        }

        // Registers the stored file URL and md5 under the new order number as print type "1".
        reqAfterUpload.setPrintType("1");
        reqAfterUpload.setFileUrl(url);
        reqAfterUpload.setMD5(md5);
        // Clears the always flag set by goPrint, so this is the last request of the reprint chain.
        mConfig.setNeedLoading(true);
        mConfig.setAlwaysNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execAfterUpload(reqAfterUpload, new CommonCallback<Message>(this, mConfig) {

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(TaskRunningActivity.this, "此文件暂不支持打印", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Message response, int id) {
                if (response != null) {
                    if ("1".equals(response.respCode)) {

                        LogUtil.d("TAG", "成功");
                    } else {
                        Toast.makeText(TaskRunningActivity.this, response.respMsg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LoadingUtil.hideLoading2();
                    Toast.makeText(TaskRunningActivity.this, "此文件暂不支持打印", Toast.LENGTH_SHORT).show();
                    LogUtil.d("TAG", "失败");
                }

            }

        });
    }

    private void showUploadWindow(String orderNum) {
        UploadFilePopWindow uploadFilePopWindow = new UploadFilePopWindow(this);
        uploadFilePopWindow.showPopupWindow();
        // Shows progress for the new order number, starting at step 1.
        uploadFilePopWindow.wkUpdateProgress(orderNum, 1);

        uploadFilePopWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Selects tab index 1 on the main screen, and CLEAR_TOP returns to that screen's
                // existing instance by closing the activities above it.
                JalroDexFragment.index = 1;
                Intent intent = new Intent(TaskRunningActivity.this, JalroDexActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    private void cancleOrder(String orderNum) {
        // Records an analytics event before the cancel request is sent.
        MobclickAgent.onEvent(this, "cancel_order");
        ReqCancelOrder reqCancelOrder = new ReqCancelOrder();
        reqCancelOrder.setOrderNo(orderNum);
        JalroDexAppiction.getInstance().xmService.execCancelOrder(reqCancelOrder, new CommonCallback<Message>(this) {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.getInstance(TaskRunningActivity.this).showToast("取消订单失败");
            }

            @Override
            public void onResponse(Message response, int id) {
                if (response != null) {
                    if ("1".equals(response.respCode)) {
                        // On success the screen closes and the server's message is shown.
                        finish();
                        ToastUtil.getInstance(TaskRunningActivity.this).showToast(response.respMsg);
                    } else {
                        ToastUtil.getInstance(TaskRunningActivity.this).showToast(response.respMsg);
                    }
                } else {
                    ToastUtil.getInstance(TaskRunningActivity.this).showToast("取消订单失败");
                }
            }
        });
    }

    public SpannableStringBuilder setTextSize(String str) {


        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(str);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.x40));
        // The span covers only index 0. In "¥ 12.34" only the currency sign gets the fixed size.
        // SPAN_EXCLUSIVE_INCLUSIVE would also cover text inserted right after that character.
        spannableString.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    //云打印支付
    private void v2PrepaymentPay(String orderNom, String amount) {
        ReqPrepaymentPay reqPrepaymentPay = new ReqPrepaymentPay();
        // The amount is the cents string from the extras, sent unchanged.
        reqPrepaymentPay.orderNo = orderNom;
        reqPrepaymentPay.amount = amount;
        mConfig.setNeedLoading(true);
        // Loading stays on so it can carry over into createPrintTask after a successful payment.
        mConfig.setAlwaysNeedLoading(true);
        JalroDexAppiction.getInstance().xmService.exevPrePay(reqPrepaymentPay, new CommonCallback<Message>(this, mConfig) {

            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingUtil.hideLoading2();
                ToastUtil.getInstance(TaskRunningActivity.this).showToast("支付失败");
            }

            @Override
            public void onResponse(Message response, int id) {
                // Hidden at once for every answer. createPrintTask's request, with its own flags,
                // decides what happens next.
                LoadingUtil.hideLoading2();
                if (response == null) {
                    ToastUtil.getInstance(TaskRunningActivity.this).showToast("支付失败");
                    return;
                }
                // The three codes are checked separately. Codes other than "0", "1" and "2" only
                // hide the loading.
                if ("1".equals(response.respCode)) {
                    // Payment is done, so requestNetWork and pulls now fetch from the network
                    // instead of redrawing the unpaid screen.
                    pullToRefresh = false;
                    Toast.makeText(TaskRunningActivity.this, response.respMsg, Toast.LENGTH_SHORT).show();
                    createPrintTask();
                }
                // Insufficient balance: offers the recharge screen and keeps this screen open.
                if ("2".equals(response.respCode)) {//余额不足
                    LoadingUtil.hideLoading2();
                    AlertDialog.Builder builder = new AlertDialog.Builder(TaskRunningActivity.this);
                    builder.setMessage("您的余额不足，立即充值，享受\n更多优惠");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            //充值页面:
                            Intent intent_recharge = new Intent(TaskRunningActivity.this, PayCheckActivity.class);
                            startActivity(intent_recharge);
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                if ("0".equals(response.respCode)) {
                    LoadingUtil.hideLoading2();
                    Toast.makeText(TaskRunningActivity.this, response.respMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void createPrintTask() {
        // Loading is kept on because a status request follows on success.
        mConfig.setAlwaysNeedLoading(true);
        mConfig.setNeedLoading(true);
        // Sends the print request from the extras, after payment has succeeded.
        JalroDexAppiction.getInstance().xmService.execCreatePrintTask(mReqCreatePrintTask, new CommonCallback<PrintTask>(this, mConfig) {

            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingUtil.hideLoading2();
                Toast.makeText(TaskRunningActivity.this, "创建打印任务失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(PrintTask response, int id) {

                if (response != null) {
                    if ("1".equals(response.respCode)) {
                        // Saves the station and printer of this task to shared preferences under
                        // their constant keys.
                        SharedPreferencesUtil.setStringValue(TaskRunningActivity.this, Constant.spJalroDexXmlName, Constant.spStationId, mReqCreatePrintTask.getServiceStationId());
                        SharedPreferencesUtil.setStringValue(TaskRunningActivity.this, Constant.spJalroDexXmlName, Constant.spStationName, mReqCreatePrintTask.getServiceStationName());
                        SharedPreferencesUtil.setStringValue(TaskRunningActivity.this, Constant.spJalroDexXmlName, Constant.spPrinterDevsn, mReqCreatePrintTask.getPrinterDevSn());
                        SharedPreferencesUtil.setStringValue(TaskRunningActivity.this, Constant.spJalroDexXmlName, Constant.spPrinterName, mReqCreatePrintTask.getPrinterName());
                        SharedPreferencesUtil.setStringValue(TaskRunningActivity.this, Constant.spJalroDexXmlName, Constant.spPrintCode, mReqCreatePrintTask.getPrinterCode());
                        // Clears the always flag before the status call, which then draws the
                        // running task through trancationTaskStatus.
                        mConfig.setAlwaysNeedLoading(false);
                        mConfig.setNeedLoading(true);
                        getPrintStatus();
                    } else {
                        // On failure the chain ends here, so the loading is hidden explicitly.
                        Toast.makeText(TaskRunningActivity.this, response.respMsg, Toast.LENGTH_SHORT).show();
                        LoadingUtil.hideLoading2();
                    }
                } else {
                    Toast.makeText(TaskRunningActivity.this, "创建打印任务失败", Toast.LENGTH_SHORT).show();
                    LoadingUtil.hideLoading2();
                }
            }
        });

    }
}
