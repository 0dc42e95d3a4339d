/*
 * Runs the screen shown while a scan job is in progress. It shows a carousel of waiting messages
 * from the service, then switches to a result panel with the page count and buttons to scan more
 * or print. Launch extras set the scan order, page count, push and print flags, and a raw push
 * scan type that is mapped to the internal mScanType. Every status check goes through
 * scanWaitingResult: it is reached from resume, new intents, the refresh button and push events,
 * and it stores scanOrder, which printing and the back dialog depend on. A background thread posts
 * to the handler every two seconds to advance the carousel.
 */
package com.tormefen.xmprint.module.home.scan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.dialog.UploadFilePopWindow;
import com.tormefen.xmprint.common.event.PushEvent;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.OSSEntity;
import com.tormefen.xmservice.domain.requestbean.ReqAfterUpload;
import com.tormefen.xmservice.domain.requestbean.ReqScanStatus;
import com.tormefen.xmservice.domain.requestbean.ReqScanWaiting;
import com.tormefen.xmservice.domain.requestbean.ReqUploadConfig;
import com.tormefen.xmservice.domain.responsebean.OrderInfo2;
import com.tormefen.xmservice.domain.responsebean.ScanResult;
import com.tormefen.xmservice.domain.responsebean.ScanWaitingResult;

import java.util.List;
import java.util.Timer;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import razerdp.basepopup.BasePopupWindow;

/**
 * Is used as an Activity and is its own click listener for the three buttons bound in initView;
 * widgetOnClick switches on those same view ids.
 */
public class ScanLoaddingFragment extends BaseActivity implements View.OnClickListener {

    /**
     * Ticker thread for the carousel; it is replaced after each successful waiting-words response
     * and interrupted in onDestroy.
     */
    private Thread mThread;
    protected TextView mTvRefershInfo;
    protected TextView mTvRefershScan;
    private LinearLayout mLlScanLoadding;
    private View view;
    protected TextView mTvPapers;
    protected TextView mTvGoScan;
    protected TextView mTvGoPrint;
    private LinearLayout mLlScanOk;
    /**
     * Internal scan mode, 1 to 4. Whenever it is passed on to ScanPrintFragment, 1 is sent as 4;
     * mode 4 with two scanned pages hides the scan-more button.
     */
    private int mScanType;
    private ViewPager mWaitingViewpager;
    private String mWaiting;
    private Timer mTimer;
    /**
     * Starts as an empty string, but initParms or onNewIntent overwrite it with whatever the
     * extras hold.
     */
    private String scanOrderNo = "";
    /**
     * When true, onResume neither opens the result panel on its own nor writes the page count.
     */
    private boolean isPush;
    /**
     * Printer device serial, refreshed from each scan result and forwarded to ScanPrintFragment.
     */
    private String resultDesv;
    private List<TextView> viewList = null;
    /**
     * Shared Config whose always-need-loading flag is switched on before the order-number request
     * and off before the after-upload request.
     */
    private Config mConfig = new Config(this);
    /**
     * Page count kept as a string and compared against "2" to choose the scan mode and whether the
     * scan-more button is hidden.
     */
    private String totalPage;
    /**
     * When set, onResume and onNewIntent go straight to the result panel and skip loading waiting
     * words.
     */
    private boolean goPrint;
    /**
     * Assigned only in scanWaitingResult. While it is null, goPrint does nothing and the back
     * dialog offers to abandon the scan rather than cancel it.
     */
    private ScanResult.ScanOrderBean scanOrder;
    /**
     * Latched to "-1" once a scan failure is seen, so the error toast in scanWaitingResult is
     * shown only once; it is also forwarded to ScanPrintFragment.
     */
    private String scanStatus;
    private String pushScanType;


    @Override
    public boolean swipeBackPriority() {
        return false;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Assumes the new intent carries extras; getExtras() is dereferenced on every line without
        // a check.
        mScanType = intent.getExtras().getInt("mScanType");
        scanOrderNo = intent.getExtras().getString("scanOrderNo");
        totalPage = intent.getExtras().getString("totalPage");
        isPush = intent.getExtras().getBoolean("isPush");
        resultDesv = intent.getExtras().getString("resultDesv");
        goPrint = intent.getExtras().getBoolean("goPrint");
        pushScanType = intent.getExtras().getString("scanType");
        // Maps the raw push type to mScanType: "1" becomes 2, "2" becomes 3, "3" becomes 1 when
        // totalPage is "2" and 4 otherwise, and any other non-empty value becomes 4. An empty or
        // absent type keeps the value read from the extras.
        if (!TextUtils.isEmpty(pushScanType)) {
            if (pushScanType.equals("1")) {
                mScanType = 2;
            } else if (pushScanType.equals("2")) {
                mScanType = 3;
            } else if (pushScanType.equals("3")) {
                // Reached only for type "3", and here totalPage must be non-null because equals is
                // called on it.
                if (totalPage.equals("2")) {
                    mScanType = 1;
                } else {
                    mScanType = 4;
                }
            } else {
                mScanType = 4;
            }
        }
        // Android calls onResume after onNewIntent, and onResume runs this same check again on the
        // fields just updated.
        if (goPrint) {
            mLlScanLoadding.setVisibility(View.GONE);
            mLlScanOk.setVisibility(View.VISIBLE);
            getOrderInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-push launch that already has an order number shows the result panel immediately
        // and queries the scan status.
        if (!TextUtils.isEmpty(scanOrderNo) && isPush == false) {
            mLlScanLoadding.setVisibility(View.GONE);
            mLlScanOk.setVisibility(View.VISIBLE);
            getOrderInfo();
        }
        // Only non-push launches get the scanned-page label from the launch value; push launches
        // wait for the status query or a PushEvent.
        if (!TextUtils.isEmpty(totalPage)) {
            if (isPush == false) {
                mTvPapers.setText("已扫描" + totalPage + "张");
            }
        }
        // Same mapping as in onNewIntent, so a first launch through initParms also gets mScanType
        // derived from the push type.
        if (!TextUtils.isEmpty(pushScanType)) {
            if (pushScanType.equals("1")) {
                mScanType = 2;
            } else if (pushScanType.equals("2")) {
                mScanType = 3;
            } else if (pushScanType.equals("3")) {
                if (totalPage.equals("2")) {
                    mScanType = 1;
                } else {
                    mScanType = 4;
                }
            } else {
                mScanType = 4;
            }
        }
        if (goPrint) {
            mLlScanLoadding.setVisibility(View.GONE);
            mLlScanOk.setVisibility(View.VISIBLE);
            getOrderInfo();
        } else {
            // Only when not going straight to print are waiting messages fetched. Each resume
            // starts another ThreadShow, and the earlier thread is interrupted first.
            ReqScanWaiting reqScanWaiting = new ReqScanWaiting();
            reqScanWaiting.setType("1");
            Config config = new Config(this);
            // The waiting-words request uses its own Config with need-loading turned off, separate
            // from mConfig.
            config.setNeedLoading(false);
            JalroDexAppiction.getInstance().xmService.execScanWaiting(reqScanWaiting, new CommonCallback<ScanWaitingResult>(this, config) {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(ScanWaitingResult response, int id) {
                    // A respCode of "1" is treated as success for every service call in this
                    // screen.
                    if (response.respCode.equals("1")) {
                        mWaiting = response.waitingWords.description;
                        // Splits on the literal "|||" because the pipes are escaped for the regex;
                        // for example, "A|||B|||C" gives three carousel pages.
                        watings = mWaiting.split("\\|\\|\\|");
                        // The null check covers a response that arrives before initView has bound
                        // the pager.
                        if (watings.length > 0 && mWaitingViewpager != null) {
                            mWaitingViewpager.setAdapter(new SamplePagerAdapter(watings));
                            mWaitingViewpager.setCurrentItem(0);
                            if (mThread != null) {
                                mThread.interrupt();
                            }
                            mThread = new Thread(new ThreadShow());
                            mThread.start();
                        }
                    }

                }
            });
        }

    }

    @Override
    public void procressUI() {

    }


    @Override
    public void initParms(Bundle parms) {
        // Reads the same keys as onNewIntent but from the launch Bundle; mScanType is remapped
        // from scanType later, in onResume.
        mScanType = parms.getInt("mScanType");
        scanOrderNo = parms.getString("scanOrderNo");
        totalPage = parms.getString("totalPage");
        isPush = parms.getBoolean("isPush");
        resultDesv = parms.getString("resultDesv");
        goPrint = parms.getBoolean("goPrint");
        pushScanType = parms.getString("scanType");
        // Registration here pairs with the unregister in onDestroy; between the two,
        // onEventMainThread receives PushEvents.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mThread != null) {
            // The interrupt wakes ThreadShow from its sleep so that it returns.
            mThread.interrupt();
        }
        // Drops page-advance messages that are already queued, so none reach the pager after
        // destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scan_loadding;
    }


    @Override
    public void findViewLayout() {
        initView();
    }

    @Override
    public void requestNetWork() {

    }

    @Override
    public void widgetOnClick(View view) {
        if (view.getId() == R.id.tv_go_scan) {
            Bundle bundle = new Bundle();
            // Mode 1 is forwarded as 4; every other mode is forwarded unchanged.
            if (mScanType == 1) {
                bundle.putInt("mScanType", 4);
            } else {
                bundle.putInt("mScanType", mScanType);
            }
            bundle.putString("scanOrderNum", scanOrderNo);
            bundle.putString("resultDesv", resultDesv);
            // The failure flag is forwarded only when a failure has been latched, so
            // ScanPrintFragment sees no scanStatus key otherwise.
            if("-1".equals(scanStatus))
                bundle.putString("scanStatus", "-1");
            startActivity(ScanPrintFragment.class, bundle);
        } else if (view.getId() == R.id.tv_go_print) {
            // Printing works from the stored scanOrder, so the button has no effect until a scan
            // result has arrived.
            goPrint(orderBean);
        } else if (view.getId() == R.id.tv_refersh_scan) {
            // Manual refresh, which runs the same status query used after resume and push events.
            scanWaitingResult();
        }
    }

    private OrderInfo2.OrderBean orderBean;

    /**
     * Printing takes two requests. The first gets a new order number for the scanned file, by file
     * name and scan order number. If that succeeds and the scan carries an MD5, the second
     * registers the stored file URL under the new order, while a progress popup is shown.
     */
    private void goPrint(OrderInfo2.OrderBean docBean) {
        if (scanOrder != null) {
            ReqUploadConfig reqUploadConfig = new ReqUploadConfig();
            reqUploadConfig.setFileName(scanOrder.fileName);
            reqUploadConfig.setScanOrderNo(scanOrder.orderNo);

            // Sets the shared loading flag, which uploadAfterRequest clears again before its own
            // request.
            mConfig.setAlwaysNeedLoading(true);
            JalroDexAppiction.getInstance().xmService.execObtainOrderNoBeforeUpload(false, reqUploadConfig, new CommonCallback<OSSEntity>(this) {
                @Override
                public void onError(Call call, Exception e, int id) {


                }

                @Override
                public void onResponse(OSSEntity response, int id) {
                    // A null response or any code other than "1" stops here with a toast saying
                    // the file is gone.
                    if (response == null || !"1".equals(response.respCode)) {
                        Toast.makeText(ScanLoaddingFragment.this, "文件已不存在，无法再次打印", Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        // An MD5 is required for the second request; without one, only the server
                        // message is shown.
                        if(scanOrder.MD5 != null && scanOrder.MD5.length()>0) {
                            showUploadWindow(response.getOrderNo());
                            uploadAfterRequest(response, scanOrder.fileUrl,scanOrder.fileName,scanOrder.MD5);
                        }else{
                            Toast.makeText(ScanLoaddingFragment.this, response.respMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                }

            });
        }
    }



    /**
     * No file bytes are sent. The request pairs the new order number with the URL and MD5 already
     * held in scanOrder, with print type "1".
     */
    private void uploadAfterRequest(OSSEntity ossEntity, String url,String fileName,String md5) {
        ReqAfterUpload reqAfterUpload = new ReqAfterUpload();
        reqAfterUpload.setOrderNo(ossEntity.getOrderNo());


        if (!TextUtils.isEmpty(fileName)) {
            // Ampersands are removed from the name, so "a&b.pdf" is sent as "ab.pdf"; a null or
            // empty name is replaced with a fixed placeholder text.
            reqAfterUpload.setFileName(fileName.replace("&", ""));
        } else {
            reqAfterUpload.setFileName("文件选择异常");
        }

        reqAfterUpload.setPrintType("1");
        reqAfterUpload.setFileUrl(url);
        reqAfterUpload.setMD5(md5);

        mConfig.setAlwaysNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execAfterUpload(reqAfterUpload, new CommonCallback<com.tormefen.xmservice.domain.responsebean.Message>(this) {
            // A transport error and a null response both show the same unsupported-file toast.
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(ScanLoaddingFragment.this, "此文件暂不支持打印", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(com.tormefen.xmservice.domain.responsebean.Message response, int id) {
                if (response != null) {
                    // Success ("1") is silent; any other code shows the server's message.
                    if (!"1".equals(response.respCode)) {
                        Toast.makeText(ScanLoaddingFragment.this, response.respMsg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ScanLoaddingFragment.this, "此文件暂不支持打印", Toast.LENGTH_SHORT).show();
                }
            }

        });

    }


    /**
     * Opens the upload popup at progress 0 for the given order number; the listener gives
     * dismissal no action here.
     */
    private void showUploadWindow(String orderNum) {

        UploadFilePopWindow uploadFilePopWindow = new UploadFilePopWindow(this);

        uploadFilePopWindow.showPopupWindow();

        uploadFilePopWindow.scanUpdateProgress(orderNum, 0);
        uploadFilePopWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {


            }
        });

    }

    /**
     * Back is consumed (returns true) and opens the confirmation dialog instead of leaving; every
     * other key goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * Central status query for scanOrderNo. It updates scanOrder, resultDesv, scanOrderNo and
     * totalPage, switches panels, and may open ScanPrintFragment.
     */
    private void scanWaitingResult() {
        ReqScanStatus reqScanStatus = new ReqScanStatus();
        reqScanStatus.setScanOrderNo(scanOrderNo);
        JalroDexAppiction.getInstance().xmService.execScanResult(reqScanStatus, new CommonCallback<ScanResult>(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(ScanResult response, int id) {
                if (response != null && response.respCode.equals("1")) {
                    // A result counts as ready when the status is "3", or when it is "-1" but at
                    // least one page was scanned. totalPage must be numeric for parseInt. For
                    // example, "-1" with "2" pages shows results plus an error toast, while "-1"
                    // with "0" pages takes the failure branch below.
                    if (response.scanOrder.scanStatus.equals("3") || (Integer.parseInt(response.scanOrder.totalPage) > 0 && response.scanOrder.scanStatus.equals("-1"))) {

                        if (response.scanOrder.scanStatus.equals("-1")) {
                            // The latch keeps repeated refreshes from repeating the same error
                            // toast.
                            if(!"-1".equals(scanStatus)) {
                                scanStatus = "-1";
                                ToastUtil.getInstance(ScanLoaddingFragment.this).showToast(response.scanOrder.errorMsg);
                            }
                        }
                        resultDesv = response.scanOrder.printerDevSn;
                        scanOrder = response.scanOrder;
                        scanOrderNo = response.scanOrder.orderNo;
                        mLlScanLoadding.setVisibility(View.GONE);
                        mLlScanOk.setVisibility(View.VISIBLE);
                        mLlScanLoadding.setVisibility(View.GONE);
                        mLlScanOk.setVisibility(View.VISIBLE);
                        totalPage = response.scanOrder.totalPage;
                        mTvPapers.setText("已扫描" + response.scanOrder.totalPage + "张");
                        // Two pages in mode 4 hides the scan-more button and the view beside it;
                        // mode 1 instead opens ScanPrintFragment at once with mode 4.
                        if (response.scanOrder.totalPage.equals("2") && mScanType == 4) {
                            mTvGoScan.setVisibility(View.GONE);
                            view.setVisibility(View.GONE);
                        } else if (mScanType == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("scanOrderNum", scanOrderNo);
                            if (mScanType == 1) {
                                bundle.putInt("mScanType", 4);
                            } else {
                                bundle.putInt("mScanType", mScanType);
                            }
                            bundle.putString("scanOrderNum", scanOrderNo);
                            bundle.putString("resultDesv", resultDesv);
                            startActivity(ScanPrintFragment.class, bundle);
                        }


                    } else if (response.scanOrder.scanStatus.equals("-1")) {
                        scanStatus = "-1";
                        ToastUtil.getInstance(ScanLoaddingFragment.this).showToast(response.scanOrder.errorMsg);
                        Bundle bundle = new Bundle();
                        if (mScanType == 1) {
                            bundle.putInt("mScanType", 4);
                        } else {
                            bundle.putInt("mScanType", mScanType);
                        }
                        bundle.putString("scanOrderNum", scanOrderNo);
                        bundle.putString("resultDesv", resultDesv);
                        bundle.putString("scanStatus", "-1");
                        startActivity(ScanPrintFragment.class, bundle);
                    }
                }
            }
        });
    }

    /**
     * Binds the views that the lifecycle and callback code uses. Apart from the pager, they are
     * used without null checks, so this must run before onResume.
     */
    private void initView() {
        mTvRefershInfo = (TextView) findViewById(R.id.tv_refersh_info);
        mTvRefershScan = (TextView) findViewById(R.id.tv_refersh_scan);
        mTvRefershScan.setOnClickListener(this);
        mLlScanLoadding = (LinearLayout) findViewById(R.id.ll_scan_loadding);
        view = findViewById(R.id.view);
        mTvPapers = (TextView) findViewById(R.id.tv_papers);
        mTvGoScan = (TextView) findViewById(R.id.tv_go_scan);
        mTvGoScan.setOnClickListener(this);
        mTvGoPrint = (TextView) findViewById(R.id.tv_go_print);
        mTvGoPrint.setOnClickListener(this);
        mLlScanOk = (LinearLayout) findViewById(R.id.ll_scan_ok);
        mWaitingViewpager = (ViewPager) findViewById(R.id.waitingViewpager);

    }

    protected void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The wording depends on whether a scan result exists; both confirm buttons do the same
        // thing.
        if (scanOrder != null) {
            builder.setMessage("确认要取消当前扫描复印进度吗？");

        } else {
            builder.setMessage("没有扫描完，是否放弃扫描？");
        }
        builder.setTitle("提示");
        if (scanOrder != null) {
            builder.setPositiveButton("取消扫描", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The index is set before JalroDexActivity is started; CLEAR_TOP returns to the
                    // existing instance instead of stacking a new one.
                    JalroDexFragment.index = 1;
                    Intent intent = new Intent(ScanLoaddingFragment.this, JalroDexActivity.class);
                    // CLEAR_TOP plus finish() leaves JalroDexActivity on top with this screen
                    // gone.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            builder.setPositiveButton("放弃扫描", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    JalroDexFragment.index = 1;
                    Intent intent = new Intent(ScanLoaddingFragment.this, JalroDexActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
        }


        // Continue: with a result and a mode other than 4, ScanPrintFragment is reopened;
        // otherwise the dialog just closes and the scan keeps waiting.
        builder.setNegativeButton("继续扫描", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (scanOrder != null) {
                    if (mScanType != 4) {
                        Bundle bundle = new Bundle();
                        bundle.putString("scanOrderNum", scanOrderNo);
                        if (mScanType == 1) {
                            bundle.putInt("mScanType", 4);
                        } else {
                            bundle.putInt("mScanType", mScanType);
                        }
                        bundle.putString("scanOrderNum", scanOrderNo);
                        bundle.putString("resultDesv", resultDesv);
                        startActivity(ScanPrintFragment.class, bundle);
                    }
                }
            }
        });


        builder.create().show();

    }


    /**
     * Carousel index, read and changed only inside handleMessage.
     */
    int i = 0;
    /**
     * Filled by the waiting-words response before the ticker starts, so handleMessage never sees
     * it null.
     */
    private String[] watings;
    /**
     * Created as a field, so it is bound to the looper of the thread that constructs the activity.
     * ThreadShow's messages are therefore handled there, not on the ticker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The index climbs past the last page and resets once it equals the page count;
                // with three pages, successive ticks set 1, 2, 3, then 0.
                if (i >= watings.length) {
                    i = 0;
                    mWaitingViewpager.setCurrentItem(i);
                } else {
                    i++;
                    mWaitingViewpager.setCurrentItem(i);
                }
            }
        }
    };

    // Posts a page-advance message to the handler every two seconds
    class ThreadShow implements Runnable {

        @Override
        public void run() {
            // Only an interrupt ends the loop. Other exceptions are printed, and the loop keeps
            // ticking.
            while (true) {
                try {
                    // Runs on a background thread until interrupted; only the message is sent, and
                    // all page changes happen on the handler's thread.
                    Thread.sleep(2000);
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Subscribe
    public void onEventMainThread(PushEvent pushEvent) {
        if (pushEvent != null) {
            // && binds tighter than ||, so this reads as code "00", or a non-empty page count
            // above zero. For example, code "05" with totalPage "1" takes this branch with an
            // error toast, and "05" with no pages takes the failure branch.
            if ("00".equals(pushEvent.getScanCode()) || !TextUtils.isEmpty(pushEvent.getTotalPage()) && Integer.parseInt(pushEvent.getTotalPage()) > 0) {
                if(!"00".equals(pushEvent.getScanCode())) {
                    scanStatus = "-1";
                    ToastUtil.getInstance(this).showToast(pushEvent.getScanMsg());
                }
                // getScanOrderNo() must be non-null here, since equals is called on it.
                if (pushEvent.getScanOrderNo().equals(scanOrderNo)) {
                    scanOrderNo = pushEvent.getScanOrderNo();
                    // Refreshes through scanWaitingResult, which is what sets scanOrder; the panel
                    // switch and label below show the pushed count in the meantime.
                    getOrderInfo();
                    mLlScanLoadding.setVisibility(View.GONE);
                    mLlScanOk.setVisibility(View.VISIBLE);
                    mTvPapers.setText("已扫描" + pushEvent.getTotalPage() + "张");
                    // Same follow-up rules as in scanWaitingResult: two pages in mode 4 hides
                    // scan-more, and mode 1 forwards with mode 4.
                    if ("2".equals(pushEvent.getTotalPage()) && mScanType == 4) {
                        mTvGoScan.setVisibility(View.GONE);
                        view.setVisibility(View.GONE);
                    } else if (mScanType == 1) {

                        Bundle bundle = new Bundle();
                        bundle.putString("scanOrderNum", scanOrderNo);
                        if (mScanType == 1) {
                            bundle.putInt("mScanType", 4);
                        } else {
                            bundle.putInt("mScanType", mScanType);
                        }
                        bundle.putString("scanOrderNum", scanOrderNo);
                        bundle.putString("resultDesv", resultDesv);
                        startActivity(ScanPrintFragment.class, bundle);
                    }
                }
            } else {
                // Failure with no pages: toast the push message, latch "-1", and hand off to
                // ScanPrintFragment.
                if (scanOrderNo.equals(pushEvent.getScanOrderNo())) {
                    scanOrderNo = pushEvent.getScanOrderNo();
                    ToastUtil.getInstance(this).showToast(pushEvent.getScanMsg());
                    scanStatus = "-1";
                    Bundle bundle = new Bundle();
                    if (mScanType == 1) {
                        bundle.putInt("mScanType", 4);
                    } else {
                        bundle.putInt("mScanType", mScanType);
                    }
                    bundle.putString("scanOrderNum", scanOrderNo);
                    bundle.putString("resultDesv", resultDesv);
                    bundle.putString("scanStatus", "-1");
                    startActivity(ScanPrintFragment.class, bundle);
                }
            }
        }
    }


    /**
     * Kept as the single entry point used by resume, new intents and push events; it runs the
     * status query.
     */
    private void getOrderInfo() {
        scanWaitingResult();

    }

    /**
     * One TextView page per waiting string; the page count is fixed when the adapter is built.
     */
    class SamplePagerAdapter extends PagerAdapter {

        private int mSize;
        private String[] waiting;


        public SamplePagerAdapter(String[] strings) {
            mSize = strings.length;
            waiting = strings;
        }

        @Override
        public int getCount() {
            return mSize;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so identity is enough here.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, keeping the container in step with
            // the pager.
            container.removeView((View)object);
        }



        @Override
        public Object instantiateItem(ViewGroup container, int position) {



            // Inflated without a parent, so the item layout's root must be a TextView for this
            // cast.
            TextView textView = (TextView) LayoutInflater.from(ScanLoaddingFragment.this).inflate(R.layout.view_pager_item, null);
            textView.setText(waiting[position]);


            textView.setText(waiting[position]);
            // Adding the page to the container here is required by PagerAdapter; returning it
            // supplies the key checked in isViewFromObject.
            container.addView(textView);
            return textView;
        }




    }

}
