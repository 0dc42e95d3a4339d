/*
 * A popup that shows a document-preparation progress bar and polls the server for an order's
 * status until the order reaches status 8 or status 7. On status 8 it moves on to the order
 * confirmation screen; on status 7 it shows a failure panel. A Handler drives four
 * self-rescheduling message loops that share the progress counter and the order number. Callers
 * choose the path: either uploadProgress during the upload followed by updateSuccess, or
 * wkUpdateProgress or scanUpdateProgress with an order number. showPopupWindow resets the state,
 * and dismiss, uploadFail and both final statuses cancel every pending loop.
 */
package com.tormefen.xmprint.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.module.home.scan.ScanLoaddingFragment;
import com.tormefen.xmprint.module.home.scan.ScanPrintFragment;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmprint.module.order.ConfirmOrderActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqTaskListByOrderNo;
import com.tormefen.xmservice.domain.responsebean.PrintHistory;

import me.yokeyword.fragmentation.SupportActivity;

import okhttp3.Call;

import razerdp.basepopup.BasePopupWindow;

import ralretix.jalrodex.com.progressbar.NewHorizontalProgressPar;

/**
 * 描述:上传文件的弹窗
 */
public class UploadFilePopWindow extends BasePopupWindow implements View.OnClickListener {

    protected View rootView;

    protected ImageView mIvBack;
    protected RelativeLayout mLlTitle;

    /**
     * Panel holding the progress bar; the constructors make it visible and uploadFail hides it.
     */
    private LinearLayout mLlDocReady;

    /**
     * Panel shown in place of the progress panel once uploadFail runs.
     */
    private LinearLayout mLlUploadFile;

    protected NewHorizontalProgressPar mProgressUploadFile;
    protected TextView mTvProgress;

    protected TextView mTvGoBack;


    /**
     * Message codes for the four handler loops; the values only need to differ so each loop can be
     * told apart and removed on its own.
     */
    private int MSG_PROGRESS_UPDATEOne = 272;
    private int MSG_PROGRESS_UPDATETwo = 544;
    private int MSG_PROGRESS_UPDATEThree = 816;
    private int MSG_PROGRESS_UPDATEFour = 1104;

    /**
     * Percentage shared by uploadProgress and the handler loops; the wk and scan entry points
     * reset it to 0.
     */
    private int progress;
    private Context mContext;
    private String tranationOrderNum;
    //为0时返回键回到主页
    private int type;

    /**
     * Stays 0 after show or dismiss and becomes 7 when the server reports status 7, so callers can
     * read whether the order failed.
     */
    public int orderStatus;

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * popup, and every callback touches views from there.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Slow creep: adds 1 every 500 ms, so 0 reaches 90 in about 45 s; from 90 on the value
            // holds but the message keeps re-posting until something removes it.
            if (msg.what == MSG_PROGRESS_UPDATEOne) {
                if (progress >= 90) {
                    mHandler.removeMessages(MSG_PROGRESS_UPDATEOne);
                } else {
                    progress++;
                    mProgressUploadFile.setProgress(progress);
                    mTvProgress.setText("文档准备中" + progress + "%");
                }
                mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATEOne, 500);
            } else if (msg.what == MSG_PROGRESS_UPDATETwo) {
                // Polling loop: checks the order every 3 s and cancels the fast creep so the bar
                // stops moving on its own.
                selectOrder();
                mHandler.removeMessages(MSG_PROGRESS_UPDATEFour);
                mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATETwo, 3000);
            } else if (msg.what == MSG_PROGRESS_UPDATEThree) {
                // From 0 this jumps straight to 100 on the first tick, and later ticks skip the
                // bump; it then polls every second.
                if (progress < 100) {
                    progress = progress + 100;
                    mProgressUploadFile.setProgress(progress);
                    mTvProgress.setText("文档准备中" + progress + "%");
                }
                selectOrder();
                mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATEThree, 1000);
            } else if (msg.what == MSG_PROGRESS_UPDATEFour) {
                // Fast creep: 1 per 50 ms, so 0 reaches 90 in about 4.5 s and then hands over to
                // the 3 s polling loop.
                if (progress >= 90) {
                    // The polling message is queued with no delay, so it runs before the Four
                    // message re-posted below, and its removeMessages call cancels that message
                    // and ends the creep.
                    mHandler.sendEmptyMessage(MSG_PROGRESS_UPDATETwo);
                    mHandler.removeMessages(MSG_PROGRESS_UPDATEFour);
                } else {
                    progress ++;
                    mProgressUploadFile.setProgress(progress);
                    mTvProgress.setText("文档准备中" + progress + "%");
                }
                mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATEFour, 50);
            }
        }
    };

    /**
     * Views exist only after initView runs, so every method that touches them depends on the
     * constructor having finished.
     */
    public UploadFilePopWindow(Activity context) {
        super(context);
        this.mContext = context;
        initView();
        mLlDocReady.setVisibility(View.VISIBLE);
    }

    /**
     * This constructor also calls initView(), so the view fields are set.
     */
    public UploadFilePopWindow(Activity context, int contentWidth, int contentHeight) {
        super(context, contentWidth, contentHeight);
        this.mContext = context;
        initView();
        mLlDocReady.setVisibility(View.VISIBLE);
    }


    /**
     * Skips the request when there is no order number or the popup is hidden, so ticks arriving
     * after dismiss, which clears the number, send nothing.
     */
    private void selectOrder() {
        //查询订单状态
        if (!TextUtils.isEmpty(tranationOrderNum) && isShowing()) {
            ReqTaskListByOrderNo reqTaskListByOrderNo = new ReqTaskListByOrderNo();
            reqTaskListByOrderNo.setOrderNo(tranationOrderNum);
            Config config = new Config(mContext);
            config.setNeedLoading(false);
            JalroDexAppiction.getInstance().xmService.execGetOrderStatus(reqTaskListByOrderNo, new CommonCallback<PrintHistory>(mContext, config) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Only when a 3 s poll is already pending is it moved back to a full 3 s from
                    // this failure; otherwise no new poll is scheduled.
                    boolean polling = mHandler.hasMessages(MSG_PROGRESS_UPDATETwo);
                    mHandler.removeMessages(MSG_PROGRESS_UPDATETwo);
                    if (polling) {
                        mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATETwo, 3000);
                    }
                }

                @Override
                public void onResponse(PrintHistory response, int id) {
                    // A respCode other than "1" only shows the server message and leaves polling
                    // running; a positive status other than 7 or 8 also changes nothing, so the
                    // loops keep asking.
                    if ("1".equals(response.respCode)) {
                        if (response.orderBean != null && !TextUtils.isEmpty(response.orderBean.orderStatus)
                                && Integer.parseInt(response.orderBean.orderStatus) > 0) {
                            // Status 8: the bar is forced to 100 and all four loops are stopped
                            // before navigating, so no further poll can start a second navigation.
                            if (Integer.parseInt(response.orderBean.orderStatus) == 8) {
                                //跳转去确认订单页面
                                mProgressUploadFile.setProgress(100);
                                mTvProgress.setText("文档准备中100%");
                                mHandler.removeMessages(MSG_PROGRESS_UPDATEOne);
                                mHandler.removeMessages(MSG_PROGRESS_UPDATETwo);
                                mHandler.removeMessages(MSG_PROGRESS_UPDATEThree);
                                mHandler.removeMessages(MSG_PROGRESS_UPDATEFour);
                                // The 500 ms delay leaves 100% visible before the popup closes.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //完成扫码界面
                                        JalroDexAppiction.getInstance().finishActivity(ScanLoaddingFragment.class);
                                        //完成打印界面
                                        JalroDexAppiction.getInstance().finishActivity(ScanPrintFragment.class);
                                        dismiss();
                                        // The confirmation screen receives the order bean, page
                                        // range 1 to its pageNum, and order type 0.
                                        Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("orderType", 0);
                                        intent.putExtra("startPage", "1");
                                        intent.putExtra("endPage", response.orderBean.pageNum);
                                        intent.putExtra("printBean", response.orderBean);
                                        ((SupportActivity) mContext).startActivity(intent);
                                    }
                                },500);
                            } else if (Integer.parseInt(response.orderBean.orderStatus) == 7) {
                                //失败页面
                                orderStatus = 7;
                                // Status 7 records the failure, then swaps in the failure panel
                                // and stops all loops.
                                uploadFail();
                                mHandler.removeMessages(MSG_PROGRESS_UPDATEOne);
                                mHandler.removeMessages(MSG_PROGRESS_UPDATETwo);
                                mHandler.removeMessages(MSG_PROGRESS_UPDATEThree);
                                mHandler.removeMessages(MSG_PROGRESS_UPDATEFour);
                            }
                        }
                    } else {
                        Toast.makeText(mContext, response.respMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /**
     * Clears the order number, so wkUpdateProgress, scanUpdateProgress or updateSuccess must be
     * called after showing, or polling has nothing to query.
     */
    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        orderStatus = 0;
        tranationOrderNum = "";
        mProgressUploadFile.setProgress(0);
        mTvProgress.setText("文档准备中" + 0 + "%");
        mProgressUploadFile.setMax(100);
    }

    /**
     * Removing all four message kinds stops every loop; clearing the number blocks any tick that
     * is already queued.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        orderStatus = 0;
        mHandler.removeMessages(MSG_PROGRESS_UPDATEOne);
        mHandler.removeMessages(MSG_PROGRESS_UPDATETwo);
        mHandler.removeMessages(MSG_PROGRESS_UPDATEThree);
        mHandler.removeMessages(MSG_PROGRESS_UPDATEFour);
        tranationOrderNum = "";
    }

    /**
     * No show animation is supplied.
     */
    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    /**
     * initView looks up its views in this layout.
     */
    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.dialog_upload_file);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    /**
     * Both the back icon and the go-back text dismiss the popup; since type defaults to 0, the
     * home screen opens unless a caller passed another type.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            dismiss();
            if (type == 0) {
                JalroDexFragment.index = 1;
                // CLEAR_TOP removes any activities above an existing home activity in the task;
                // the cast below requires the popup's Activity to be a SupportActivity.
                Intent intent = new Intent(mContext, JalroDexActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((SupportActivity) mContext).startActivity(intent);
            }
        } else if (v.getId() == R.id.tv_go_back) {
            dismiss();
            if (type == 0) {
                JalroDexFragment.index = 1;
                Intent intent = new Intent(mContext, JalroDexActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((SupportActivity) mContext).startActivity(intent);
            }
        }
    }

    /**
     * Maps upload bytes onto only the first half of the bar, e.g. 3 of 6 units gives 0.5 and a
     * value of 25.
     */
    public void uploadProgress(long current, long max) {
        if (mProgressUploadFile != null) {
            // With max 0 the double division gives Infinity, which the cast turns into
            // Integer.MAX_VALUE, or NaN when current is also 0, which the cast turns into 0.
            double progressTmp = current / (max * 1.0d);
            progress = (int) (50 * progressTmp);
            mProgressUploadFile.setProgress((int) (50 * progressTmp));
            mTvProgress.setText("文档准备中" + progress + "%");
        }
    }

    /**
     * Stores the order number returned by the upload and starts the 3 s polling loop at once.
     */
    public void updateSuccess(String orderTranationNum) {
        this.tranationOrderNum = orderTranationNum;
        mHandler.sendEmptyMessage(MSG_PROGRESS_UPDATETwo);
    }

    /**
     * 启动定时任务
     */
    public void updateProgress() {
        // Starts the 500 ms creep, which does not poll; polling needs another entry point.
        mHandler.sendEmptyMessage(MSG_PROGRESS_UPDATEOne);
    }

    /**
     * 显示失败界面并停止定时任务
     */
    public void uploadFail(){
        // Also lets a touch outside close the popup while the failure panel shows.
        setDismissWhenTouchOuside(true);
        mLlUploadFile.setVisibility(View.VISIBLE);
        mLlDocReady.setVisibility(View.GONE);
        mHandler.removeMessages(MSG_PROGRESS_UPDATEOne);
        mHandler.removeMessages(MSG_PROGRESS_UPDATETwo);
        mHandler.removeMessages(MSG_PROGRESS_UPDATEThree);
        mHandler.removeMessages(MSG_PROGRESS_UPDATEFour);
    }

    /**
     * Both clickable views route to onClick, which tells them apart by id.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mLlTitle = (RelativeLayout) findViewById(R.id.ll_title);
        mLlUploadFile = (LinearLayout) findViewById(R.id.ll_upload_file);
        mLlDocReady = (LinearLayout) findViewById(R.id.ll_doc_ready);
        mProgressUploadFile = (NewHorizontalProgressPar) findViewById(R.id.progress_upload_file);
        mTvProgress = (TextView) findViewById(R.id.tv_progress);
        mTvGoBack = (TextView) findViewById(R.id.tv_go_back);
        mTvGoBack.setOnClickListener(this);
    }

    /**
     * Resets progress so the first Three tick fills the bar to 100, then polls every second.
     */
    public void wkUpdateProgress(String orderNum, int type) {
        this.type = type;
        this.tranationOrderNum = orderNum;
        progress = 0;
        mHandler.sendEmptyMessage(MSG_PROGRESS_UPDATEThree);
    }

    /**
     * Resets progress and starts the 50 ms creep, which switches to the 3 s polling loop at 90.
     */
    public void scanUpdateProgress(String orderNum, int type) {
        this.type = type;
        this.tranationOrderNum = orderNum;
        progress = 0;
        mHandler.sendEmptyMessage(MSG_PROGRESS_UPDATEFour);
    }
}
