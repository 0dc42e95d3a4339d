/*
 * Shows the print tasks of one order and lets the user act on them. The order number and list
 * position come from the start bundle. requestNetWork fetches the order's task list and fills the
 * header, the remaining-page notice and the task RecyclerView; it runs again after a task is added
 * or reassigned, on each PushEvent, from the pull-to-refresh handler and from the timer-driven
 * Handler. The title-bar button either cancels the order through a confirmation dialog or, when
 * the first task reports status "3", re-submits the stored file as a new order. Tapping a failed
 * task opens a demo-video dialog, and scanning a printer's QR code either reassigns a failed task
 * or creates a new task for the chosen page range.
 */
package com.tormefen.xmprint.module.print;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.adapter.TaskExecutionAdapter;
import com.tormefen.xmprint.common.event.CancleOrderEvent;
import com.tormefen.xmprint.common.event.PushEvent;
import com.tormefen.xmprint.common.utils.CenterNewDialogUtil;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.zxing.ZxingActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.daemon.SocketDaemon;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.OSSEntity;
import com.tormefen.xmservice.domain.requestbean.ReqAfterUpload;
import com.tormefen.xmservice.domain.requestbean.ReqCancelOrder;
import com.tormefen.xmservice.domain.requestbean.ReqChangePrinter;
import com.tormefen.xmservice.domain.requestbean.ReqCreatePrintTask;
import com.tormefen.xmservice.domain.requestbean.ReqPrintPointAndPrinterInfo;
import com.tormefen.xmservice.domain.requestbean.ReqTaskListByOrderNo;
import com.tormefen.xmservice.domain.requestbean.ReqUploadConfig;
import com.tormefen.xmservice.domain.responsebean.PrintPointAndPrinterInfo;
import com.tormefen.xmservice.domain.responsebean.PrintTask;
import com.tormefen.xmservice.domain.responsebean.PrinterList;
import com.tormefen.xmservice.domain.responsebean.TaskList;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/***
 *
 * 任务执行
 */
public class TaskExecutionActivity extends BaseActivity implements View.OnClickListener, TaskExecutionAdapter.IAddTaskPrint, ItemClickListener {
    protected View rootView;
    private SocketDaemon socketDaemon;
    protected LinearLayout llTitleLayout;
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected TextView tvLeftBtn;
    protected View viewLine;
    protected LinearLayout llAddTask;
    protected RecyclerView recyclerViewTask;
    protected ImageView ivClose;
    private TextView rl_canleOrder;

    protected TextView tvStartPage;
    protected ImageView ivReducePage;
    protected EditText editInputPageNumber;
    protected ImageView ivAddPage;
    protected TextView tvPrintPrompt;
    protected LinearLayout llScanCode;
    protected RecyclerView recyclerViewAddPrinter;

    protected ImageView mIvTaskIcon;
    protected TextView mTvTaskName;
    protected TextView mTvTaskPages;
    protected TextView mTvTaskCount;
    protected TextView mTvTaskTotalPages;
    protected TextView mTvChiooseOrderNum;
    protected TextView mTvTaskOrderTime;
    protected TextView mTvTaskPrintAddress;
    protected TextView mTvTaskPrinterName;
    protected TextView mTvTaskProfile;

    private TextView tvSurplusPages;
    protected LinearLayout mLlTaskHeader;
    protected TextView mTvNoNetwork;
    private PtrClassicFrameLayout prtFramlayout;
    protected RelativeLayout mLlTitle;

    private LinearLayout llNoNetwork;
    protected LinearLayout mLlNoNetwork;

    /**
     * Station id sent with scanned-printer lookups; starts as "1" and is replaced by the value
     * from each successful task-list response.
     */
    private String serviceStationId = "1";
    private String serviceStationName;
    /**
     * Set true by the first pull-to-refresh and never cleared, after which requestNetWork runs
     * without the loading indicator.
     */
    private boolean isShow;

    /**
     * Holds the video view of the most recent paper-error dialog; the replay button and onDestroy
     * act on it.
     */
    private VideoView videoView;
    private TextView tvPaperVidoo;
    private TextView tvPparerSure;

    protected LinearLayout mOnlyOne;
    private TextView tvPparerReset;
    /**
     * Request code for the QR scanner started from the scan row; onActivityResult reacts only to
     * this code.
     */
    private static int REQUEST_CODE = 2;

    /**
     * Order number and list position read from the start bundle; the position is echoed back in
     * CancleOrderEvent when the order is cancelled.
     */
    private String orderNo;
    private String position;
    /**
     * Task id, page range and printer serial that addPrintTask sends as they stand.
     */
    private String mTaskId;
    private String mPrintStartPage;
    private String mPrintEndPage;
    private String mPrintDevsn;
    private RelativeLayout rootview;
    private TextView mStartPrint;
    /**
     * Cancel-confirmation dialog, kept so its buttons and cancleOrder's callbacks can dismiss it.
     */
    private CenterNewDialogUtil showCancleOrder;


    /**
     * True from initParms until onDestroy. Being static, it is one flag shared by every instance
     * of this screen.
     */
    public static boolean isExist = false;
    @Override
    public void initParms(Bundle parms) {
        // Registered here and unregistered in onDestroy so PushEvent posts reach
        // onEventMainThread; parms must be non-null.
        EventBus.getDefault().register(this);
        orderNo = parms.getString("orderNo");
        position = parms.getString("position");
        isExist = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_execution;
    }

    @Override
    public void findViewLayout() {
        initView();

    }

    /**
     * Sets the title and the left button, gives the task list a vertical layout manager and
     * prepares pull-to-refresh.
     */
    @Override
    public void procressUI() {
        tvTitle.setText("任务执行");
        // The left button starts as cancel. requestNetWork may relabel it to print again, which
        // changes what widgetOnClick does with a tap.
        tvLeftBtn.setText("取消订单");
        tvLeftBtn.setTextColor(getResources().getColor(R.color.color20a1b7));
        tvLeftBtn.setOnClickListener(this);
        tvLeftBtn.setVisibility(View.VISIBLE);
        recyclerViewTask.setLayoutManager(new LinearLayoutManager(this));
        refresh();

    }

    @Override
    protected boolean isHidden() {
        setHidden(false);
        return false;
    }

    /**
     * Loads the order's task list and rebuilds the screen from it. A loading indicator is
     * requested only until the first pull-to-refresh sets isShow.
     */
    @Override
    public void requestNetWork() {
        ReqTaskListByOrderNo reqTaskListByOrderNo = new ReqTaskListByOrderNo();
        reqTaskListByOrderNo.setOrderNo(orderNo);
        Config config = new Config(this);
        if (isShow) {
            config.setNeedLoading(false);
        } else {
            config.setNeedLoading(true);
        }
        JalroDexAppiction.getInstance().xmService.execSearchPrintTaskListByOrderNo(reqTaskListByOrderNo, new CommonCallback<TaskList>(this, config) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The refresh header is released on both outcomes. A failure swaps the content for
                // the no-network layout, and tapping that layout retries the request.
                prtFramlayout.refreshComplete();
                rootview.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.VISIBLE);

            }

            @Override
            public void onResponse(TaskList response, int id) {
                prtFramlayout.refreshComplete();
                if (response != null) {
                    // Only respCode "1" with a non-null task list counts as success; any other
                    // response falls through to the no-network layout.
                    if ("1".equals(response.respCode) && response.printTaskResponseBeanList != null) {
                        // Kept for goPrint, which re-submits this file when the left button reads
                        // print again.
                        taskResp = response;
                        llNoNetwork.setVisibility(View.GONE);
                        mOnlyOne.setVisibility(View.GONE);
                        rootview.setVisibility(View.VISIBLE);
                        prtFramlayout.setVisibility(View.VISIBLE);
                        // Later QR lookups in sacnChoosePrinter use this station id.
                        serviceStationId = response.serviceStationId;
                        serviceStationName = response.serviceStationName;
                        mTvTaskName.setText(response.fileName);
                        setIcon(response.fileName, mIvTaskIcon);
                        mTvTaskPages.setText(response.printStartPage + "-" + response.printEndPage + "页");
                        mTvTaskCount.setText(response.copyCount + "份");
                        // Total pages are the inclusive page span times the copy count: pages 3 to
                        // 7 with 2 copies give (7 - 3 + 1) * 2 = 10, shown as 共10页.
                        mTvTaskTotalPages.setText("共" + (response.printEndPage - response.printStartPage + 1) * response.copyCount + "页");
                        mTvChiooseOrderNum.setText(orderNo);
                        mTvTaskPrintAddress.setText(response.serviceStationName);
                        // These seed the page stepper: maxPages caps addPages and the text
                        // watcher, choosePage starts at the last page, and printStartPage is the
                        // stepper's floor.
                        maxPages = String.valueOf(response.printEndPage);
                        choosePage = response.printEndPage;
                        printStartPage = response.printStartPage;
                        mTvTaskOrderTime.setText(dateFormat(response.orderTime));
                        // remainPageNum is a decimal string. A positive value shows the
                        // unassigned-page notice and the add-task row, while empty or zero hides
                        // the row; non-numeric text makes parseInt throw.
                        if (!TextUtils.isEmpty(response.remainPageNum) && Integer.parseInt(response.remainPageNum) > 0) {
                            tvSurplusPages.setText("还有" + response.remainPageNum + "页待分配打印机");
                            tvSurplusPages.setVisibility(View.VISIBLE);
                            llAddTask.setVisibility(View.VISIBLE);
                        } else {
                            llAddTask.setVisibility(View.GONE);
                        }
                        // Only the first task's status decides the label: status "3" turns the
                        // button into print again, and anything else keeps cancel. An empty task
                        // list hides the add-task row even when pages remain.
                        if (response.printTaskResponseBeanList.size() > 0) {
                            if (response.printTaskResponseBeanList.get(0).printStatus.equals("3")) {
                                tvLeftBtn.setText("再次打印");
                            } else {
                                tvLeftBtn.setText("取消订单");
                            }
                            setTaskList(response);
                        } else {
                            llAddTask.setVisibility(View.GONE);
                        }
                    } else {
                        rootview.setVisibility(View.GONE);
                        llNoNetwork.setVisibility(View.VISIBLE);
                    }

                } else {
                    rootview.setVisibility(View.GONE);
                    llNoNetwork.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Formats an epoch-millisecond timestamp, given as a decimal string, as yyyy-MM-dd HH:mm:ss in
     * the device time zone. Null or non-numeric input throws NumberFormatException from the Long
     * constructor.
     */
    private String dateFormat(String s) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long time= new Long(s);
        String d = formatter.format(time);
        return d;


    }

    /**
     * Current task rows, shared with the adapter; onItemClick indexes into this list by adapter
     * position.
     */
    private List<TaskList.taskBean> printTaskResponseBeanList;
    private TaskExecutionAdapter mAdapter;
    private TaskList taskResp;

    /**
     * Builds a new adapter on every successful load, so the list shows the latest response, and
     * routes row clicks to this activity.
     */
    private void setTaskList(TaskList response) {
        printTaskResponseBeanList = response.printTaskResponseBeanList;
        mAdapter = new TaskExecutionAdapter(this, printTaskResponseBeanList);
        mAdapter.setItemClickListener(this);
        recyclerViewTask.setAdapter(mAdapter);
    }

    /**
     * Dispatches clicks by view id. The buttons of the cancel and paper-error dialogs land here
     * because those dialogs register this activity as their listener.
     */
    @Override
    public void widgetOnClick(View view) {
        if (view.getId() == R.id.tv_left_btn) {
            // The label set by requestNetWork chooses the action: cancel asks for confirmation
            // first, and any other label re-submits taskResp.
            if (tvLeftBtn.getText().toString().equals("取消订单")) {
                MobclickAgent.onEvent(this, "cancel_order");
                showCancleToast();
            } else {
                goPrint(taskResp);
            }

        } else if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.ll_add_task) {
            // no action for the add-task row
        } else if (view.getId() == R.id.iv_reduce_page) {
            reducePages();
        } else if (view.getId() == R.id.iv_add_page) {
            addPages();
        } else if (view.getId() == R.id.ll_scan_code) {

            // Camera permission is requested first. Only when it is granted does the scanner
            // start, and its answer returns through onActivityResult with REQUEST_CODE.
            Acp.getInstance(this).request(new AcpOptions.Builder()
                    .setPermissions("android.permission.CAMERA")
                    .build(), new AcpListener() {
                @Override
                public void onGranted() {
                    Intent intents = new Intent(TaskExecutionActivity.this, ZxingActivity.class);
                    intents.putExtra("isScan", 0);
                    startActivityForResult(intents, REQUEST_CODE);
                }

                @Override
                public void onDenied(List<String> permissions) {
                    // A denied camera permission only shows a toast; no scan starts.
                    Toast.makeText(TaskExecutionActivity.this, "此功能需开相机权限", Toast.LENGTH_SHORT).show();

                }
            });

        }else if (view.getId()==R.id.tv_parer_sure){
            if (showError!=null) {
                showError.dismissAllowingStateLoss();

            }
        }else if (view.getId()==R.id.tv_parer_reset){
            // Replay restarts playback only when the video is stopped, so a tap during playback
            // changes nothing.
            if (videoView!=null) {
                if (!videoView.isPlaying()) {
                    videoView.start();
                    videoView.requestFocus();

                }
            }


        }else if (view.getId()==R.id.tv_cancle){
            if (showCancleOrder!=null) {
                showCancleOrder.dismissAllowingStateLoss();

            }
        }else if (view.getId()==R.id.tv_ok){
            // The confirmation dialog closes before cancleOrder sends the request.
            if (showCancleOrder!=null) {
                showCancleOrder.dismissAllowingStateLoss();
            }
            cancleOrder();

        }else if (view.getId()==R.id.ll_parent_no_network){
            requestNetWork();
        }else if(view.getId()==R.id.tv_startPrint){
            addPrintTask();
        }
    }

    /**
     * Re-submits a previous file as a new order in two requests. First a fresh order number is
     * obtained for the file name; then uploadAfterRequest registers the stored file URL and MD5
     * under that number instead of sending file data. A null docBean, meaning no task list has
     * loaded, only shows a toast.
     */
    private void goPrint(final TaskList docBean) {
        if (docBean == null) {
            Toast.makeText(this, "文件已不存在，无法再次打印", Toast.LENGTH_SHORT).show();
        }else {
            ReqUploadConfig uploadConfig = new ReqUploadConfig();
            uploadConfig.setFileName(docBean.fileName);
            JalroDexAppiction.getInstance().xmService.execObtainOrderNoBeforeUpload(false,uploadConfig, new CommonCallback<OSSEntity>(this) {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override

                public void onResponse(OSSEntity response, int id) {
                    if (response!=null && "1".equals(response.respCode)) {

                        // Without a stored MD5 the second request is skipped and the server's
                        // message from the first step is shown.
                        if (docBean.md5 != null && docBean.md5.length() > 0) {
                            uploadAfterRequest(response, docBean.fileUrl, docBean.fileName, docBean.md5);
                        } else {
                            Toast.makeText(TaskExecutionActivity.this, response.respMsg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(TaskExecutionActivity.this, "文件已不存在，无法再次打印", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Registers an already stored file under the order number carried by ossEntity, with print
     * type "1".
     */
    private void uploadAfterRequest(OSSEntity ossEntity, String url, String fileName, String md5) {
        ReqAfterUpload reqAfterUpload = new ReqAfterUpload();
        reqAfterUpload.setOrderNo(ossEntity.getOrderNo());

        if (!TextUtils.isEmpty(fileName)) {
     // Every & is removed from the name, so a&b.pdf is sent as ab.pdf; an empty or null name is
     // replaced by a fixed placeholder text.
     reqAfterUpload.setFileName(fileName.replace("&",""));
        } else {
            reqAfterUpload.setFileName("文件选择异常");
        }
        reqAfterUpload.setPrintType("1");
        reqAfterUpload.setFileUrl(url);
        reqAfterUpload.setMD5(md5);
        JalroDexAppiction.getInstance().xmService.execAfterUpload(reqAfterUpload, new CommonCallback<com.tormefen.xmservice.domain.responsebean.Message>(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(TaskExecutionActivity.this, "此文件暂不支持打印", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(com.tormefen.xmservice.domain.responsebean.Message response, int id) {

                if (response != null) {
                    if ("1".equals(response.respCode)) {
                        // PushEvent asks registered subscribers to reload their data, and this
                        // screen then closes.
                        EventBus.getDefault().post(new PushEvent());
                        finish();

                    } else {
                        Toast.makeText(TaskExecutionActivity.this, response.respMsg, Toast.LENGTH_SHORT).show();

                    }

                } else {
                    Toast.makeText(TaskExecutionActivity.this, "此文件暂不支持打印", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private CenterNewDialogUtil centerNewDialogUtil;
    /**
     * Creates a print task from the stored task id, page range and printer serial. It sends the
     * shared print point's coordinates, or "0" and "0" when none is known. On success it closes
     * centerNewDialogUtil if set and reloads the list.
     */
    private void addPrintTask(){
        MobclickAgent.onEvent(this, "start_print");
        ReqCreatePrintTask reqCreatePrintTask=new ReqCreatePrintTask();
        reqCreatePrintTask.setOrderNo(orderNo);
        reqCreatePrintTask.setPrintEndPage(mPrintEndPage);
        reqCreatePrintTask.setPrintStartPage(mPrintStartPage);
        reqCreatePrintTask.setPrinterDevSn(mPrintDevsn);
        reqCreatePrintTask.setTaskId(mTaskId);

        if (JalroDexAppiction.printPoint == null) {
            reqCreatePrintTask.setLatitude("0");
            reqCreatePrintTask.setLongitude("0");
        } else {
            reqCreatePrintTask.setLatitude("" + JalroDexAppiction.printPoint.lat);
            reqCreatePrintTask.setLongitude("" + JalroDexAppiction.printPoint.lng);
        }
        JalroDexAppiction.getInstance().xmService.execCreatePrintTask(reqCreatePrintTask, new CommonCallback<PrintTask>(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (centerNewDialogUtil!=null) {
                    centerNewDialogUtil.dismissAllowingStateLoss();
                }
            }

            @Override
            public void onResponse(PrintTask response, int id) {
                if (response!=null) {
                    if("1".equals(response.respCode)) {
                        if (centerNewDialogUtil!=null) {
                            centerNewDialogUtil.dismissAllowingStateLoss();
                        }

                        Toast.makeText(TaskExecutionActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        // Reloads so the new task shows up in the list.
                        requestNetWork();
                    } else {
                        Toast.makeText(TaskExecutionActivity.this, response.respMsg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TaskExecutionActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                    }
                }
        });
    }

    /**
     * Cancels the order with source "2". On success a CancleOrderEvent carries the position and
     * order number to subscribers and the screen closes; the response message is still shown
     * through the ToastUtil singleton.
     */
    private void cancleOrder() {
        MobclickAgent.onEvent(this, "cancel_order");
        ReqCancelOrder reqCancelOrder = new ReqCancelOrder();
        reqCancelOrder.setOrderNo(orderNo);
        reqCancelOrder.setSource("2");
        JalroDexAppiction.getInstance().xmService.execCancelOrder(reqCancelOrder, new CommonCallback<com.tormefen.xmservice.domain.responsebean.Message>(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.getInstance(TaskExecutionActivity.this).showToast("取消订单失败");

                if (showCancleOrder != null) {
                    showCancleOrder.dismissAllowingStateLoss();
                }
            }

            @Override
            public void onResponse(com.tormefen.xmservice.domain.responsebean.Message response, int id) {
                // The confirmation dialog is closed whatever the response.
                if (showCancleOrder != null) {
                    showCancleOrder.dismissAllowingStateLoss();
                }

                if (response != null) {
                    if ("1".equals(response.respCode)) {
                        CancleOrderEvent cancleOrderEvent = new CancleOrderEvent();
                        cancleOrderEvent.position = position;
                        cancleOrderEvent.orderNum = orderNo;
                        EventBus.getDefault().post(cancleOrderEvent);
                        finish();

                        ToastUtil.getInstance(TaskExecutionActivity.this).showToast(response.respMsg);

                    } else {
                        ToastUtil.getInstance(TaskExecutionActivity.this).showToast(response.respMsg);

                    }
                } else {
                    ToastUtil.getInstance(TaskExecutionActivity.this).showToast("取消订单失败");

                }
            }
        });
    }

    /**
     * Chooses the file-type icon by suffix. The match is case-sensitive and anything unmatched
     * gets the image icon, so report.PDF shows the image icon; name must be non-null.
     */
    private void setIcon(String name, ImageView ivTaskIcon) {
        if (name.endsWith(".doc") || name.endsWith(".docx") || name.endsWith(".wps")) {
            ivTaskIcon.setImageResource(R.drawable.doc);
        } else if (name.endsWith(".xls") || name.endsWith(".xlsx") || name.endsWith(".et")) {
            ivTaskIcon.setImageResource(R.drawable.xls);
        } else if (name.endsWith(".ppt") || name.endsWith(".pptx") || name.endsWith(".dps")) {
            ivTaskIcon.setImageResource(R.drawable.ppt);
        } else if (name.endsWith(".pdf")) {
            ivTaskIcon.setImageResource(R.drawable.pdf);
        } else if (name.endsWith(".txt")) {
            ivTaskIcon.setImageResource(R.drawable.txt);
        } else {
            ivTaskIcon.setImageResource(R.drawable.jpg);
        }

    }

    /**
     * Builds and shows the cancel-confirmation dialog. Both of its buttons route to widgetOnClick,
     * where tv_ok closes the dialog and calls cancleOrder.
     */
    private void showCancleToast() {
        showCancleOrder = CenterNewDialogUtil.create(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_cancle_order)
                .setCancelOutside(true)
                .setWidth((int) getResources().getDimension(R.dimen.x566))
                .setDimAmount(0.5f)
                .setViewListener(new CenterNewDialogUtil.ViewListener() {
                    @Override
                    public void bindView(View view) {
                        TextView tvCancle;
                        TextView tvOk;
                        tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
                        tvOk = (TextView) view.findViewById(R.id.tv_ok);
                        tvCancle.setOnClickListener(TaskExecutionActivity.this);
                        tvOk.setOnClickListener(TaskExecutionActivity.this);

                    }
                })
                .setTag("showCancleToast");

        showCancleOrder.show();
    }

    /**
     * Binds the activity's own views and registers this activity as click listener for the back,
     * add-task, cancel, no-network and start-print views. tvSurplusPages starts hidden until a
     * response reports remaining pages.
     */
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rootview=(RelativeLayout)findViewById(R.id.rootview);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llTitleLayout = (LinearLayout) findViewById(R.id.ll_title_layout);
        viewLine = findViewById(R.id.view_line);
        recyclerViewTask = (RecyclerView) findViewById(R.id.recyclerView_task);
        tvLeftBtn = (TextView) findViewById(R.id.tv_left_btn);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        llAddTask = (LinearLayout) findViewById(R.id.ll_add_task);
        llAddTask.setOnClickListener(this);
        prtFramlayout = (PtrClassicFrameLayout) findViewById(R.id.prtFramlayout);
        rl_canleOrder=(TextView)findViewById(R.id.rl_canleOrder);
        rl_canleOrder.setOnClickListener(this);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_parent_no_network);
        llNoNetwork.setOnClickListener(this);

        mIvTaskIcon = (ImageView) findViewById(R.id.iv_task_icon);
        mTvTaskName = (TextView) findViewById(R.id.tv_task_name);
        mTvTaskPages = (TextView) findViewById(R.id.tv_task_pages);
        mTvTaskCount = (TextView) findViewById(R.id.tv_task_count);
        mTvTaskTotalPages = (TextView) findViewById(R.id.tv_task_total_pages);
        mTvChiooseOrderNum = (TextView) findViewById(R.id.tv_chioose_order_num);
        mTvTaskOrderTime = (TextView) findViewById(R.id.tv_task_order_time);
        mTvTaskPrintAddress = (TextView) findViewById(R.id.tv_task_printAddress);
        mLlTaskHeader = (LinearLayout) findViewById(R.id.ll_task_header);
        mTvNoNetwork = (TextView) findViewById(R.id.tv_no_network);
        tvSurplusPages = (TextView) findViewById(R.id.tv_surplus_pages);
        tvSurplusPages.setVisibility(View.GONE);
        mLlNoNetwork = (LinearLayout) findViewById(R.id.ll_no_network);
        mLlTitle = (RelativeLayout) findViewById(R.id.ll_title);
        mTvTaskPrinterName = (TextView) findViewById(R.id.tv_task_printer_name);
        mTvTaskProfile = (TextView) findViewById(R.id.tv_task_profile);
        mOnlyOne = (LinearLayout) findViewById(R.id.onlyOne);
        mStartPrint = (TextView) findViewById(R.id.tv_startPrint);
        mStartPrint.setOnClickListener(this);
    }

    @Override
    public void addTaskPrint(boolean result) {
    }

    /**
     * Shows a toast, starts the heartbeat service on socketDaemon with an empty argument, and
     * shows each message its callback delivers.
     */
    private void testDaemon() {
        Toast.makeText(this, "准备初始化心跳服务", Toast.LENGTH_SHORT).show();
        socketDaemon.startHeartService("", new SocketDaemon.HeartCallback() {
            @Override
            public void heartCallback(String message) {
                Toast.makeText(TaskExecutionActivity.this, "" + message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Stops the paper-error video, cancels the refresh timer and its task, clears isExist and
     * unregisters from EventBus to match initParms.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.pause();
            videoView.stopPlayback();
        }

        if (timer != null)
            timer.cancel();

        if (work != null)
            work.cancel();
        isExist = false;
        EventBus.getDefault().unregister(this);


    }

    @Override
    protected void onStop() {
        super.onStop();
        destory();
    }

    private void destory() {
    }

    private CenterNewDialogUtil showError;

    /**
     * Shows a dialog that plays a demonstration video for a paper error. type selects the clip and
     * caption: 2 is the out-of-paper clip and 3 to 9 are paper-jam clips. The view listener runs
     * when the dialog builds its view and overwrites videoView, so replay and onDestroy reach this
     * dialog's player.
     */
    public void showParer(final int type) {
        MobclickAgent.onEvent(this, "jam_paper_out");
        showError = CenterNewDialogUtil.create(getSupportFragmentManager())
                .setViewListener(new CenterNewDialogUtil.ViewListener() {
                    @Override
                    public void bindView(View view) {
                        videoView = (VideoView) view.findViewById(R.id.video_view);
                        tvPaperVidoo = (TextView) view.findViewById(R.id.tv_paper_vidoo);
                        tvPparerSure = (TextView) view.findViewById(R.id.tv_parer_sure);
                        tvPparerReset = (TextView) view.findViewById(R.id.tv_parer_reset);
                        tvPparerReset.setOnClickListener(TaskExecutionActivity.this);
                        tvPparerSure.setOnClickListener(TaskExecutionActivity.this);
                        String uri = "";
                        if (type == 3) {
                            uri = "http://videos.example/movie/QGKZ.mp4";
                            tvPaperVidoo.setText("卡纸演示");
                        } else if (type == 4) {
                            uri = "http://videos.example/movie/GZHKZ.mp4";
                            tvPaperVidoo.setText("卡纸演示");
                        } else if (type == 5) {
                            uri = "http://videos.example/movie/HGKZ.mp4";
                            tvPaperVidoo.setText("卡纸演示");
                        }  else if (type == 2) {
                            tvPaperVidoo.setText("缺纸演示");
                            uri = "http://videos.example/movie/QZ.mp4";
                        }   else if (type == 6) {
                            uri = "http://videos.example/movie/TWQGKZ.mp4";
                            tvPaperVidoo.setText("卡纸演示");
                        } else if (type == 7) {
                            uri = "http://videos.example/movie/TWGZHKZ.mp4";
                            tvPaperVidoo.setText("卡纸演示");
                        } else if (type == 8) {
                            uri = "http://videos.example/movie/TWHGKZ.mp4";
                            tvPaperVidoo.setText("卡纸演示");
                        }else if (type == 9) {
                            uri = "http://videos.example/movie/TWSMDYKZ.mp4";
                            tvPaperVidoo.setText("卡纸演示");
                        }

                        // A MediaController gives the user playback controls, and start begins
                        // streaming the chosen clip at once.
                        MediaController mc = new MediaController(TaskExecutionActivity.this);
                        videoView.setMediaController(mc);
                        videoView.setVideoURI(Uri.parse(uri));
                        videoView.start();
                        videoView.requestFocus();

                    }
                })
                .setLayoutRes(R.layout.print_state_paper)
                .setCancelOutside(true)
                .setHeight((int) getResources().getDimension(R.dimen.y720))
                .setWidth((int) getResources().getDimension(R.dimen.x600))
                .setDimAmount(0.5f)
                .setTag("showPaper");

        showError.show();
    }


    /**
     * Opens the matching demo video for a failed row. tid and the error range are cleared first,
     * so a later scan creates a new task instead of reassigning one. Status "4" maps
     * mergeErrorCode to types 3 to 9 and status "5" to type 2; any other status or code opens
     * nothing.
     */
    @Override
    public void onItemClick(View view, int postion) {
        tid = "";
        errStart = "";
        errEnd = "";
        TaskList.taskBean docBean=printTaskResponseBeanList.get(postion);

        if (docBean.printStatus.equals("4")) { //卡纸
            if ("QGKZ".equals(docBean.mergeErrorCode)) {
                showParer(3);
            } else if ("GZHKZ".equals(docBean.mergeErrorCode)) {
                showParer(4);
            } else if ("HGKZ".equals(docBean.mergeErrorCode)){
                showParer(5);
            }
            // This chain is separate from the one above, but the codes are distinct strings, so at
            // most one branch across both chains matches.
            if ("TWQGKZ".equals(docBean.mergeErrorCode)) {
                showParer(6);
            } else if ("TWGZHKZ".equals(docBean.mergeErrorCode)) {
                showParer(7);
            }else if ("TWHGKZ".equals(docBean.mergeErrorCode)){
                showParer(8);}
            else if ("TWSMDYKZ".equals(docBean.mergeErrorCode)){
                showParer(9);
            }
        } else if (docBean.printStatus.equals("5")) {
            showParer(2);                 //缺纸
        }

    }

    @Override
    public void onItemLongClick(View view, int postion) {

    }

    @Override
    public void onItemSubViewClick(View view, int postion) {

    }

    /**
     * Binds the page-range stepper, the scan row and the printer list from a given root view;
     * tapping the page field makes its cursor visible.
     */
    private void creatView(View rootView) {
        tvStartPage = (TextView) rootView.findViewById(R.id.tv_start_page);
        ivReducePage = (ImageView) rootView.findViewById(R.id.iv_reduce_page);
        ivReducePage.setOnClickListener(this);
        editInputPageNumber = (EditText) rootView.findViewById(R.id.edit_input_page_number);
        editInputPageNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editInputPageNumber.setCursorVisible(true);
            }
        });
        ivAddPage = (ImageView) rootView.findViewById(R.id.iv_add_page);
        ivAddPage.setOnClickListener(this);
        tvPrintPrompt = (TextView) rootView.findViewById(R.id.tv_print_prompt);
        llScanCode = (LinearLayout) rootView.findViewById(R.id.ll_scan_code);
        llScanCode.setOnClickListener(this);
        recyclerViewAddPrinter = (RecyclerView) rootView.findViewById(R.id.recyclerView_add_printer);
        recyclerViewAddPrinter.setLayoutManager(new LinearLayoutManager(this));

    }

    /**
     * Current end page of the stepper, moved by reducePages, addPages and the text watcher.
     */
    private int choosePage;
    /**
     * Highest allowed end page, kept as a decimal string and parsed on each use.
     */
    private String maxPages = "";

    private void getPrintAddressRequest(ViewGroup viewGroup) {


     }

    private int copyCount;
    /**
     * Id of a failed task awaiting a new printer, plus its locked page range. A non-empty tid
     * makes sacnChoosePrinter reassign that task instead of creating a new one.
     */
    private String tid;
    private String errStart;
    private String errEnd;
    private int printStartPage;
    private int printEndPage;
    private int pages = 1;
    private List<PrinterList.printerBean> printerList;

    /**
     * Steps the end page down by one and displays printStartPage whenever the new value would fall
     * below it. It acts only once the stepper field is bound.
     */
    private void reducePages() {
        if (editInputPageNumber != null) {
            choosePage--;
            if (choosePage >= printStartPage) {
                editInputPageNumber.setText("" + choosePage);
            } else {
                editInputPageNumber.setText("" + printStartPage);
            }
        }
    }

    /**
     * Steps the end page up by one and displays it only while it stays within maxPages: with
     * maxPages 10 and choosePage 9, the field shows 10.
     */
    private void addPages() {
        if (editInputPageNumber != null) {
            choosePage++;
            if (choosePage <= Integer.parseInt(maxPages)) {
                editInputPageNumber.setText("" + choosePage);
            }
        }
    }

    /**
     * Orders printers by numeric printerStatus, lowest first, so statuses "1" and "3" compare as
     * -1. Every status must parse as an int.
     */
    class ComparatorPrint implements Comparator<PrinterList.printerBean> {
        @Override
        public int compare(PrinterList.printerBean p1, PrinterList.printerBean p2) {
            // Ascending
            return Integer.parseInt(p1.printerStatus) <
                    Integer.parseInt(p2.printerStatus) ? -1 :
                    (Integer.parseInt(p1.printerStatus) ==
                            Integer.parseInt(p2.printerStatus) ? 0 : 1);
        }
    }

    /**
     * Fills the page stepper for a printer choice. A given error range is shown and locked;
     * otherwise the response's range is shown and left editable. In both cases the stepper limits
     * come from the response, the printer list is sorted by status and the text watcher is
     * attached.
     */
    private void addPrinterRequest(final PrinterList response, String errStart, String errEnd, String tid) {
        if (!TextUtils.isEmpty(errStart) && !TextUtils.isEmpty(errEnd)) {             //不为空是，取错误的页面，不能操作
            tvStartPage.setText("" + errStart);
            editInputPageNumber.setText("" + errEnd);
            ivReducePage.setClickable(false);
            ivAddPage.setClickable(false);
            editInputPageNumber.setFocusable(false);
        } else {                        //取默认的页面，可以操作
            ivReducePage.setClickable(true);
            ivAddPage.setClickable(true);
            editInputPageNumber.setFocusable(true);
            tvStartPage.setText("" + response.printStartPage);
            editInputPageNumber.setText("" + response.printEndPage);
        }
        maxPages = String.valueOf(response.printEndPage);
        choosePage = response.printEndPage;
        printStartPage = response.printStartPage;
        // Moves the cursor to the end of the displayed end page.
        editInputPageNumber.setSelection(editInputPageNumber.getText().length());

       printerList = response.printerInfoResponseBeanList;
        // Sorts the response's own list in place, lowest status first.
        Collections.sort(printerList, new ComparatorPrint());

        // 编辑页数
        editPages();

    }

    /**
     * Restarts the periodic reload. Any earlier timer and task are cancelled first so only one
     * schedule runs; Work then fires at once and every 10 seconds (1000 * 10 ms).
     */
    private void updateTask() {
        if (timer != null)
            timer.cancel();

        if (work != null)
            work.cancel();

        timer = new Timer();
        work = new Work();
        timer.schedule(work, 0, 1000 * 10);

    }

    /**
     * Runs on the Timer's background thread, so it only posts message 1 and leaves the reload to
     * the Handler.
     */
    class Work extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1; // 请求网络
            handler.sendMessage(message);
        }
    }

    private Timer timer;
    private Work work;

    /**
     * Created while the activity is built, so it handles messages on that thread's looper. Message
     * 1 triggers requestNetWork; other codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                requestNetWork();
            }
        }
    };


    /**
     * Clamps typed end pages. Empty text shows hint 1 and sets choosePage to 1. Values below 1 or
     * above maxPages are rewritten, which re-enters afterTextChanged with the clamped text: with
     * maxPages 12, an input of 20 becomes 12 and the second pass sets choosePage to 12. The text
     * must be digits that fit an int.
     */
    private void editPages() {
        editInputPageNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String numString = editable.toString();
                if (TextUtils.isEmpty(numString)) {
                    editInputPageNumber.setHint("1");
                    editInputPageNumber.setSelection(editInputPageNumber.getText().toString().length());
                    choosePage = 1;
                } else {
                    int number = Integer.parseInt(numString);
                    if (number < 1) {
                        editInputPageNumber.setText("1");
                        choosePage = 1;

                    } else if (number > Integer.parseInt(maxPages)) {
                        editInputPageNumber.setText("" + Integer.parseInt(maxPages));
                    } else {
                        editInputPageNumber.setSelection(editInputPageNumber.getText().toString().length());
                        choosePage = Integer.parseInt(editInputPageNumber.getText().toString());
                    }

                }
            }
        });
    }

    /**
     * Configures the pull-to-refresh frame so a refresh fires on release, starts one
     * programmatically, and allows a pull only when the content cannot scroll further up. Each
     * refresh sets isShow and reloads the task list.
     */
    private void refresh() {
        prtFramlayout.setPullToRefresh(false);
        prtFramlayout.setKeepHeaderWhenRefresh(true);
        prtFramlayout.autoRefresh(false);
        prtFramlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isShow = true;
                requestNetWork();

            }
        });
    }

    /**
     * Handles only the scanner result for REQUEST_CODE. result_type 1 carries the scanned code,
     * which goes to sacnChoosePrinter after closing centerNewDialogUtil if set; result_type 2
     * reports a decode failure. Missing data or extras are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }

            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                if (centerNewDialogUtil!=null){
                    centerNewDialogUtil.dismissAllowingStateLoss();
                }
                sacnChoosePrinter(result);
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Looks up the scanned printer at the current station with print type "1" and refuses a
     * printer with status "4". Otherwise a pending failed task (non-empty tid) is moved to it
     * through failTaskUpdate, or a new task is created for the page range shown in the stepper
     * fields. A successful creation reloads the list.
     */
    private void sacnChoosePrinter(String result) {
        ReqPrintPointAndPrinterInfo reqPrintAddress = new ReqPrintPointAndPrinterInfo();
        reqPrintAddress.setPrinterCode(result);
        reqPrintAddress.setPrintType("1");
        reqPrintAddress.setServiceStationId(serviceStationId);
        JalroDexAppiction.getInstance().xmService.execObtainPrintPointAndPrinterInfo(reqPrintAddress, new CommonCallback<PrintPointAndPrinterInfo>(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.getInstance(TaskExecutionActivity.this).showToast("选择打印机失败");
            }

            @Override
            public void onResponse(PrintPointAndPrinterInfo response, int id) {
                if (response!=null) {
                    if("1".equals(response.respCode)) {
                        PrinterList.printerBean print = response.printerInfoResponseBean;
                        if (print.printerStatus.equals("4")) {
                            Toast.makeText(TaskExecutionActivity.this, "该打印机暂时不可选择请选择其他打印机" + print.printerStatus, Toast.LENGTH_SHORT).show();
                        } else {
                            ReqCreatePrintTask requestAddPrint = new ReqCreatePrintTask();
                            requestAddPrint.setPrinterDevSn(print.printerDevSn);
                            // The request built above is sent only on the create path; the
                            // reassign path passes just the printer serial.
                            if (!TextUtils.isEmpty(tid)) {
                                failTaskUpdate(tid, print.printerDevSn);
                            } else {
                                requestAddPrint.setOrderNo(orderNo);
                                requestAddPrint.setPrintStartPage(tvStartPage.getText().toString());
                                requestAddPrint.setPrintEndPage(editInputPageNumber.getText().toString());
                                JalroDexAppiction.getInstance().xmService.execCreatePrintTask(requestAddPrint, new CommonCallback<PrintTask>(TaskExecutionActivity.this) {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Toast.makeText(TaskExecutionActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(PrintTask response, int id) {
                                        if (response!=null) {
                                            if("1".equals(response.respCode)) {
                                                Toast.makeText(TaskExecutionActivity.this, "添加成功,请稍等", Toast.LENGTH_SHORT).show();

                                                if (centerNewDialogUtil!=null){
                                                    centerNewDialogUtil.dismissAllowingStateLoss();
                                                }
                                                requestNetWork();
                                            } else {
                                                    Toast.makeText(TaskExecutionActivity.this, response.respMsg, Toast.LENGTH_SHORT).show();
                                                }
                                            } else {

                                                    Toast.makeText(TaskExecutionActivity.this, "添加失败", Toast.LENGTH_SHORT).show();

                                                }
                                        }
                                 });
                                           }
                                    }
                                } else {
                        ToastUtil.getInstance(TaskExecutionActivity.this).showToast(response.respMsg);
                    }
                }
            }
        });

    }

    /**
     * Reloads the task list on every PushEvent unless the activity is already finishing.
     */
    @Subscribe
    public void onEventMainThread(PushEvent pushEvent) {
        if (!isFinishing()) {
            requestNetWork();
        }

    }

    /**
     * Moves a failed task to another printer. tid and the error range are cleared on every
     * outcome, so the next scan starts clean; on success the dialog closes and the list reloads.
     */
    private void failTaskUpdate(String taskId, String devSn) {
        ReqChangePrinter reqChangePrinter = new ReqChangePrinter();
        reqChangePrinter.setTaskId(taskId);
        reqChangePrinter.setPrinterDevSn(devSn);
        JalroDexAppiction.getInstance().xmService.execChangePrinter(reqChangePrinter, new CommonCallback<com.tormefen.xmservice.domain.responsebean.Message>(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
                tid = "";
                errStart = "";
                errEnd = "";
            }

            @Override
            public void onResponse(com.tormefen.xmservice.domain.responsebean.Message response, int id) {
                tid = "";
                errStart = "";
                errEnd = "";
                if (response!=null) {
                    if("1".equals(response.respCode)) {
                        ToastUtil.getInstance(TaskExecutionActivity.this).showToast("添加成功,请稍后");
                        if (centerNewDialogUtil!=null){
                            centerNewDialogUtil.dismissAllowingStateLoss();
                        }
                        requestNetWork();

                    } else {
                            ToastUtil.getInstance(TaskExecutionActivity.this).showToast("添加失败");
                        }
                    }
             }
        });

    }

}
