/*
 * Confirms a print order for one document and shows its price. The document arrives as an intent
 * extra: a library entry (docBean) or a print-history entry (printBean). For a library document,
 * requestNetWork first gets an order number and registers the document against it
 * (orderNumberRequest, then uploadFile); only then can orderRequest price it. The user picks a
 * printer (from saved preferences, the map screen via PrinterCodeEvent, or a QR scan), a page
 * range, a copy count, duplex and pages per sheet, and each change calls orderRequest again.
 * Tapping pay resolves the printer, checks its status and asks the server for its mode, then opens
 * TaskRunningActivity, creating a print task first when the mode is not prepaid. The fields start,
 * end, maxPages, copyCount, duplexType and strategyNo hold the order state that every request is
 * built from.
 */
package com.tormefen.xmprint.module.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.dialog.PriceRosePopupWindow;
import com.tormefen.xmprint.common.event.PrinterCodeEvent;
import com.tormefen.xmprint.common.event.SelectPrintEvent;
import com.tormefen.xmprint.common.utils.CenterNewDialogUtil;
import com.tormefen.xmprint.common.utils.LogUtil;
import com.tormefen.xmprint.common.utils.SharedPreferencesUtil;
import com.tormefen.xmprint.common.utils.StatusBarUtil;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.map.JalroDexMapActivity;
import com.tormefen.xmprint.module.preview.DocumentPreviewActivity;
import com.tormefen.xmprint.module.print.TaskRunningActivity;
import com.tormefen.xmprint.module.zxing.ZxingActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.OSSEntity;
import com.tormefen.xmservice.domain.requestbean.ReqAfterUpload;
import com.tormefen.xmservice.domain.requestbean.ReqCreatePrintTask;
import com.tormefen.xmservice.domain.requestbean.ReqPrintCost;
import com.tormefen.xmservice.domain.requestbean.ReqPrintPointAndPrinterInfo;
import com.tormefen.xmservice.domain.requestbean.ReqPrintmode;
import com.tormefen.xmservice.domain.requestbean.ReqUploadConfig;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.tormefen.xmservice.domain.responsebean.OrderInfo2;
import com.tormefen.xmservice.domain.responsebean.PrintCost;
import com.tormefen.xmservice.domain.responsebean.PrintHistory;
import com.tormefen.xmservice.domain.responsebean.PrintMode;
import com.tormefen.xmservice.domain.responsebean.PrintPointAndPrinterInfo;
import com.tormefen.xmservice.domain.responsebean.PrintTask;
import com.tormefen.xmservice.utils.LoadingUtil;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.analytics.MobclickAgent;
import com.jalrodex.thridlibrary.wxpay.WXPayMain;

import java.text.DecimalFormat;
import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 标题
     */
    protected TextView tvTitle;
    protected TextView tvLeftBtn;
    protected TextView tvSure;
    /**
     * 头部
     */
    protected ImageView ivBack;
    protected TextView tvAddress;
    protected TextView tvStartPage;
    protected EditText editEndPage;
    protected TextView tvPrintSettingOne;
    protected TextView tvPrintSettingTwo;
    protected ImageView ivReducePage;
    protected TextView editInoutPages;
    protected ImageView ivAddPage;
    protected TextView tvUnitPrice;
    protected TextView tvPrintPages;
    protected TextView tvPayMoney;
    protected TextView tvPrintSetting;
    private TextView tvSettingPages;

    private EditText mEditPageCount;
    protected TextView mTvSureMoney;
    protected TextView mTvCancleMoney;

    /**
     * 弹出layout
     */
    private BottomDialog printSettingDialog;
    /**
     * Bottom sheet for the page range; built again on each tap of tv_setting_pages and dismissed
     * by iv_setting_close or tv_setting_sure.
     */
    private BottomDialog bottomDialog;
    /**
     * Copy-count input dialog; a new one is created on every tap of edit_inout_pages before it is
     * shown.
     */
    private CenterNewDialogUtil mCopyCountDialog;
    private CenterNewDialogUtil centerNewDialogUtil;
    /**
     * dialog  print setting layout
     */
    protected ImageView ivClose;
    protected RadioButton rbOneSidePrint;
    protected RadioButton rbTwoSidePrint;
    protected RadioGroup rgSettingOne;
    protected RadioButton rbNoPuzzle;
    protected RadioButton rbTwoPuzzle;
    protected RadioButton rbFourPuzzle;
    protected RadioButton rbEightPuzzle;
    protected RadioGroup rgSettingTwo;
    private TextView tvGopay;
    /**
     * dialog setting pages layout
     */
    private LinearLayout dialogInput;
    private EditText edit_input;
    private ImageView ivSettingClose;
    protected ImageView ivStartReducePage;
    protected EditText editInputStartPageNumber;
    protected EditText editEndInputPageNumber;
    protected ImageView ivStartAddPage;
    private ImageView ivEndAddPage;
    private ImageView ivEndReducePage;
    private TextView tvSettingSure;

    /**
     * Label shown in tvPrintSettingOne. The duplex radio listener updates it, and the tv_sure
     * click copies it to the screen; the cb_printSetting checkbox overwrites it with its own
     * wording.
     */
    private String printSettingOne = "单面";
    /**
     * Label shown in tvPrintSettingTwo, updated by the pages-per-sheet radio listener and applied
     * when tv_sure is clicked.
     */
    private String printSettingTwo = "不拼";
    private String serviceCharge;
    private String serviceStationId;
    private String settingPrintType;
    private String md5;
    private CheckBox cbPrintSetting;
    /**
     * Loading config for the printer lookup, print-mode and task-creation calls; mConfig below
     * serves the order-number, upload and pricing calls. Each call sets its loading flags just
     * before it runs.
     */
    Config config = new Config(this);
    private Config mConfig;
    private boolean chooaseWX;
    private String printColor;
    public String token;
    public String callbackUrl;
    private String paperType;
    private String printPaperCount;

    /**
     * Main-thread handler that orderRequest uses to apply price results; onDestroy clears its
     * pending callbacks.
     */
    private Handler handler = new Handler();

    boolean isBought;
    /**
     * Prices come from the server in hundredths and are divided by 100 before formatting, so
     * "1250" becomes "12.50".
     */
    private DecimalFormat decimal = new DecimalFormat("0.00");
    /**
     * Order number received in orderNumberRequest for a library document; uploadFile, orderRequest
     * and createReqCreatePrintTask use it when docBean is the source.
     */
    public String orderLibNo;
    private String spUserId;

    /**
     * 确认订单
     */
    protected LinearLayout llAlipay;
    protected LinearLayout llWxpay;
    protected CheckBox cbAlipay;
    protected CheckBox cbWxPay;
    protected CheckBox cbBalance;
    protected TextView tvWxPay;
    protected TextView tvAlipay;
    protected TextView tvBalance;
    protected Button btnPay;
    protected LinearLayout llNoNetwork;
    protected RelativeLayout rlPay;
    protected ScrollView scrollView;
    private LinearLayout mLlPay;
    /**
     * "1" means one-sided and "2" two-sided, as set by the checkbox and by the duplex radios.
     */
    private String duplexType = "1";
    private int couponsId = 1;
    /**
     * Pages per sheet: "1" none, "2" two, "3" four, "4" eight, matching the radio mapping in
     * choosePrintSettingTwo.
     */
    private String strategyNo = "1";
    private boolean chooseAlipay;
    private boolean chooseBanacle = true;
    private int orderType = 1;
    public static String orderNumber = "";
    /**
     * 支付信息
     */
    private TextView tvUserMoneyInfo;
    private TextView tvPayInfo;
    private TextView tvWXPayInfo;
    private TextView tvAlipayInfo;
    private TextView payCount;
    //弹出信息
    public PriceRosePopupWindow mPriceRosePopupWindow;
    private TextView tvCotent;
    /**
     * Page range and document length; they stay -1 until procressUI or requestNetWork fills them
     * from the document bean.
     */
    private int start = -1;
    private int end = -1;
    private int maxPages = -1;
    private String createTime;
    //扫描
    private String mScanTotalPage;
    protected RelativeLayout mRlScan;
    protected TextView mTvPrintDevsn;
    /**
     * Printer code; while it is empty, orderRequest refuses to price and only shows a "choose
     * printer" toast.
     */
    private String printCode;
    private String orderNum;

    protected LinearLayout mLlAddress;
    protected LinearLayout mLlScanPrint;
    private String mServiceStationId;
    private String mServiceStationName;
    private PrintHistory.printBean printBean;
    private DefaultDocList.docBean docBean;


    /**
     * Copy count kept as a string; widgetOnClick parses it on every click, and it is sent as-is to
     * pricing and task creation.
     */
    private String copyCount = "1";
    private String mPrintDevsn;
    protected TextView mTvDocPreview;
    protected TextView mTvDocName;
    private Handler mHandler = new Handler();

    @Override
    public void initParms(Bundle parms) {

        // Reads the order source from the intent: orderNum, a library docBean, a history printBean
        // and the scanned total page count.
        mConfig = new Config(this);
        spUserId = SharedPreferencesUtil.getStringValue(this, Constant.spJalroDexXmlName, Constant.spUserId);
        // Registered here so onEventMainThread receives PrinterCodeEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        wxPayMain = WXPayMain.getInstance(this, "WECHAT_APP_ID_PLACEHOLDER");
        orderType = getIntent().getIntExtra("orderType", 1);
        orderNum = getIntent().getStringExtra("orderNum");
        docBean = (DefaultDocList.docBean) getIntent().getSerializableExtra("docBean");
        printBean = (PrintHistory.printBean) getIntent().getSerializableExtra("printBean");
        mScanTotalPage = getIntent().getStringExtra("totalPage");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    public void findViewLayout() {
        initView();
    }

    @Override
    public void procressUI() {
        tvTitle.setText("确认订单");
        editInoutPages.setText(copyCount);
        // Toggling the checkbox switches between one-sided ("1") and two-sided ("2") and prices
        // again right away.
        cbPrintSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    printSettingOne = "单面打印";
                    duplexType = "1";
                } else {
                    printSettingOne = "双面打印";
                    duplexType = "2";
                }

                orderRequest();
                tvPrintSettingOne.setText(printSettingOne);
            }
        });
        if (docBean != null) {
            mTvDocName.setText(docBean.docName);
        }
        // A history entry starts with the full range 1..pageNum; parseInt throws if pageNum is not
        // numeric.
        if (printBean != null) {
            mTvDocName.setText(printBean.fileName);
            start = Integer.parseInt("1");
            end = Integer.parseInt(printBean.pageNum);
        }
        // orderRequest and showPaperSetting parse this "start  -  end" text back into numbers, so
        // it must keep that shape.
        tvStartPage.setText(start + "  -  " + end);
        // Last-used printer and station, as written by createTaskV2 after a successful task
        // creation.
        mPrintDevsn = SharedPreferencesUtil.getStringValue(this, Constant.spJalroDexXmlName, Constant.spPrinterDevsn);
        String printName = SharedPreferencesUtil.getStringValue(this, Constant.spJalroDexXmlName, Constant.spPrinterName);
        printCode = SharedPreferencesUtil.getStringValue(this, Constant.spJalroDexXmlName, Constant.spPrintCode);
        mServiceStationName = SharedPreferencesUtil.getStringValue(this, Constant.spJalroDexXmlName, Constant.spStationName);
        mServiceStationId = SharedPreferencesUtil.getStringValue(this, Constant.spJalroDexXmlName, Constant.spStationId);
        // With a saved printer name and code, the printer row is shown and priced at once;
        // otherwise the scan prompt is shown.
        if (!TextUtils.isEmpty(printName) && !TextUtils.isEmpty(printCode)) {
            tvAddress.setText(printName);
            mTvPrintDevsn.setText("打印机编号:" + printCode);
            mLlAddress.setVisibility(View.VISIBLE);
            mRlScan.setVisibility(View.GONE);
            orderRequest();
        } else {
            mLlAddress.setVisibility(View.GONE);
            mRlScan.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected boolean isHidden() {
        setHidden(false);
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the range text from start and end each time the activity resumes.
        tvStartPage.setText("");
        tvStartPage.setText(start + "  -  " + end);

    }

    @Override
    public void requestNetWork() {
        // Runs only when no orderNum extra was given. A library document sets its range to 1..page
        // and must still obtain an order number. A history document already has its order number,
        // so only its range, service fee and md5 are set here.
        if (TextUtils.isEmpty(orderNum)) {
            if (printBean == null) {
                if (docBean != null) {
                    start = 1;
                    end = docBean.page;
                    maxPages = docBean.page;
                    serviceCharge = docBean.serviceCharge;
                    md5 = docBean.md5;
                    orderNumberRequest();
                }
            } else {
                start = 1;
                end = Integer.parseInt(printBean.pageNum);
                maxPages = Integer.parseInt(printBean.pageNum);
                serviceCharge = printBean.serviceFee;
                md5 = printBean.Md5;
            }

        }

    }

    private void orderNumberRequest() {
        ReqUploadConfig reqUploadConfig = new ReqUploadConfig();
        mConfig.setAlwaysNeedLoading(true);
        // Loading is forced for this call, and uploadFile turns it off for the next one. Any error
        // or null response hides the order and shows the no-network panel; tapping that panel
        // retries from here.
        JalroDexAppiction.getInstance().xmService.execObtainOrderNoBeforeUpload(false, reqUploadConfig, new CommonCallback<OSSEntity>(ConfirmOrderActivity.this, mConfig) {
            @Override
            public void onError(Call call, Exception e, int id) {
                scrollView.setVisibility(View.GONE);
                rlPay.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(OSSEntity posFaildBean, int id) {
                if (posFaildBean == null) {
                    scrollView.setVisibility(View.GONE);
                    rlPay.setVisibility(View.GONE);
                    llNoNetwork.setVisibility(View.VISIBLE);
                } else {
                    // respCode "1" is success: keep the new order number and register the document
                    // against it.
                    if ("1".equals(posFaildBean.respCode)) {
                        orderLibNo = posFaildBean.getOrderNo();
                        uploadFile();
                    } else if ("2".equals(posFaildBean.respCode)) {
                        Toast.makeText(ConfirmOrderActivity.this, "您现在有未完成的任务,请完成后再试", Toast.LENGTH_SHORT).show();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SelectPrintEvent selectPrintEvent = new SelectPrintEvent();
                                selectPrintEvent.setOrderType(true);
                                EventBus.getDefault().post(selectPrintEvent);
                                finish();
                            }
                        }, 1250);

                        scrollView.setVisibility(View.GONE);
                        rlPay.setVisibility(View.GONE);
                        llNoNetwork.setVisibility(View.VISIBLE);
                    } else {
                        scrollView.setVisibility(View.GONE);
                        rlPay.setVisibility(View.GONE);
                        llNoNetwork.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    private void uploadFile() {
        ReqAfterUpload reqAfterUpload = new ReqAfterUpload();
        // A library document is registered by its doc id under the new order number with print
        // type "2". A history document sends its own order number, file name and URL with print
        // type "1".
        if (docBean != null) {
            reqAfterUpload.setOrderNo(orderLibNo);
            reqAfterUpload.setPrintType("2");
            reqAfterUpload.setDocId(docBean.id + "");

        } else if (printBean != null) {
            reqAfterUpload.setFileName(printBean.fileName);
            reqAfterUpload.setOrderNo(printBean.orderNo);
            reqAfterUpload.setFileUrl(printBean.fileUrl);
            reqAfterUpload.setPrintType("1");
        } else if (mOrderInfo != null) {
            reqAfterUpload.setFileName(mOrderInfo.fileName);
            reqAfterUpload.setOrderNo(mOrderInfo.orderNo);
            reqAfterUpload.setFileUrl(mOrderInfo.fileUrl);
            reqAfterUpload.setPrintType("1");
        }
        mConfig.setAlwaysNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execAfterUpload(reqAfterUpload, new CommonCallback<Message>(ConfirmOrderActivity.this, mConfig) {

            @Override
            public void onError(Call call, Exception e, int id) {
                scrollView.setVisibility(View.GONE);
                rlPay.setVisibility(View.GONE);
                llNoNetwork.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Message posFaildBean, int id) {
                if (posFaildBean == null) {
                    scrollView.setVisibility(View.GONE);
                    rlPay.setVisibility(View.GONE);
                    llNoNetwork.setVisibility(View.VISIBLE);
                } else {
                    if ("1".equals(posFaildBean.respCode)) {
                        scrollView.setVisibility(View.VISIBLE);
                        llNoNetwork.setVisibility(View.GONE);
                        // Pricing starts only if a printer is already known, so no "choose
                        // printer" toast appears while the user has not picked one.
                        if (!TextUtils.isEmpty(printCode)) orderRequest();
                    } else {
                        scrollView.setVisibility(View.GONE);
                        rlPay.setVisibility(View.GONE);
                        llNoNetwork.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    /**
     * 订单接口请求
     */
    private void orderRequest() {
        // A library document is priced once its order number has come in (orderNumberRequest).
        if (printBean == null && docBean != null && TextUtils.isEmpty(orderLibNo)) return;
        // Builds a price request from the printer, the order number of whichever source is set,
        // the page range, copies, duplex and pages per sheet. A success updates the paper count,
        // unit price and total. Any failure hides the order and shows the no-network panel.
        if (TextUtils.isEmpty(printCode)) {
            ToastUtil.getInstance(this).showToast("请选择打印机");
        } else {
            ReqPrintCost reqPrintCost = new ReqPrintCost();
            reqPrintCost.setPrinterDevSn(mPrintDevsn);
            if (printBean != null) {
                LogUtil.d("TAG", "printBean.orderNo:" + printBean.orderNo);
                // The source's createTime is kept because createReqCreatePrintTask sends it later.
                reqPrintCost.setOrderNo(printBean.orderNo);

                createTime = printBean.createTime;
            } else if (docBean != null) {
                reqPrintCost.setOrderNo(orderLibNo);
                createTime = docBean.createTime;
            } else if (mOrderInfo != null) {
                reqPrintCost.setOrderNo(mOrderInfo.orderNo);
                createTime = mOrderInfo.createTime;
            }

            // The range is re-read from the screen text, not from the fields: "3  -  7" loses its
            // spaces to become "3-7", which splits into 3 and 7.
            start = Integer.parseInt("" + tvStartPage.getText().toString().replace(" ", "").split("-")[0]);
            end = Integer.parseInt("" + tvStartPage.getText().toString().replace(" ", "").split("-")[1]);
            reqPrintCost.setPrintStartPage(String.valueOf(start));
            reqPrintCost.setPrintEndPage(String.valueOf(end));
            reqPrintCost.setCopyCount(copyCount);
            reqPrintCost.setServiceStationId(mServiceStationId);
            // maxPages is the document's full page count, as opposed to the chosen range.
            reqPrintCost.setTotalCount(maxPages + "");
            reqPrintCost.setDuplexType(duplexType);
            reqPrintCost.setStrategyNo(strategyNo);
            // Paper type, colour and print type are always sent as "1".
            reqPrintCost.setPaperType("1");
            reqPrintCost.setPrintColor("1");
            reqPrintCost.setPrintType("1");
            mConfig.setNeedLoading(true);
            mConfig.setAlwaysNeedLoading(false);

            JalroDexAppiction.getInstance().xmService.execObtainPrintCost(reqPrintCost, new CommonCallback<PrintCost>(this, mConfig) {
                public String saleFee;

                @Override
                public void onError(Call call, Exception e, int id) {
                    scrollView.setVisibility(View.GONE);
                    rlPay.setVisibility(View.GONE);
                    llNoNetwork.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResponse(final PrintCost posFaildBean, int id) {
                    if (posFaildBean == null) {
                        scrollView.setVisibility(View.GONE);
                        rlPay.setVisibility(View.GONE);
                        llNoNetwork.setVisibility(View.VISIBLE);
                    } else {
                        if ("1".equals(posFaildBean.respCode)) {
                            // Applied through the main-thread handler because the callback updates
                            // views.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Both branches show the print-setting entry, so canSplit does
                                    // not change what the user sees.
                                    if ("1".equals(posFaildBean.canSplit)) {
                                        tvPrintSetting.setVisibility(View.VISIBLE);
                                    } else {
                                        tvPrintSetting.setVisibility(View.VISIBLE);
                                    }
                                    scrollView.setVisibility(View.VISIBLE);
                                    rlPay.setVisibility(View.VISIBLE);
                                    llNoNetwork.setVisibility(View.GONE);

                                    // Kept for createReqCreatePrintTask as the page count of the
                                    // task.
                                    printPaperCount = posFaildBean.printPaperCount;
                                    tvPrintPages.setText("共" + posFaildBean.printPaperCount + "张纸");
                                    // printPrice "30" becomes 30 / 100 = 0.3, shown as "¥0.30/张";
                                    // a non-numeric value makes parseDouble throw.
                                    tvUnitPrice.setText("¥" + decimal.format(Double.parseDouble(posFaildBean.printPrice) / 100) + "/张");
                                    // totalFee is handed to TaskRunningActivity by createTask.
                                    totalFee = posFaildBean.printFee;
                                    String s2 = "¥" + decimal.format(Double.parseDouble(posFaildBean.printFee) / 100);
                                    tvPayMoney.setText(s2);
                                    tvSettingPages.setVisibility(View.VISIBLE);
                                    // Until the range dialog has been opened, its inputs do not
                                    // exist, and the range falls back to 1..maxPages.
                                    if (editInputStartPageNumber == null)
                                        start = 1;
                                    if (editEndInputPageNumber == null)
                                        end = maxPages;
                                    editInoutPages.setText(copyCount);
                                    tvStartPage.setText("");
                                    tvStartPage.setText(start + "  -  " + end);
                                }
                            });
                        } else {
                            scrollView.setVisibility(View.GONE);
                            rlPay.setVisibility(View.GONE);
                            llNoNetwork.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

    }

    private String isPrepayment = "0";
    private String prepaymentPayStatus = "0";
    private String temporaryOne = "1";
    private String temporaryTwo = "1";
    private String totalFee;
    private OrderInfo2.OrderBean mOrderInfo;

    @Override
    public void widgetOnClick(View view) {
        // Parsed before dispatch because the copy minus and plus branches step from it.
        Integer count = Integer.parseInt(copyCount);

        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_doc_preview) {
            Intent intent = new Intent(ConfirmOrderActivity.this, DocumentPreviewActivity.class);
            if (docBean != null) {
                // Constant.from tells the preview screen which bean it receives: 1 for a library
                // document, 2 for a history entry.
                Constant.from=1;
                Bundle bundle = new Bundle();
                bundle.putSerializable("docBean", docBean);
                intent.putExtras(bundle);
            }
            if (printBean != null) {
                Constant.from=2;
                Bundle bundle = new Bundle();
                bundle.putSerializable("printBean", printBean);
                intent.putExtras(bundle);
            }
            if (mOrderInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("OrderBean", mOrderInfo);
                intent.putExtras(bundle);
            }
            startActivity(intent);
        } else if (view.getId() == R.id.ll_address) {
            // A printer picked on the map screen comes back through PrinterCodeEvent, not as an
            // activity result.
            Constant.requestType = 0;
            startActivity(JalroDexMapActivity.class);
        } else if (view.getId() == R.id.tv_print_setting) {
            showPrintSetting();
        } else if (view.getId() == R.id.iv_reduce_page) {
            // Count floor is 1: from 1, minus leaves "1" and does not price again; from 3 it gives
            // "2" and prices again.
            count--;
            if (count == 0) {
                copyCount = "1";
                editInoutPages.setText(copyCount);
            } else {
                copyCount = String.valueOf(count);
                editInoutPages.setText(copyCount);
                orderRequest();
            }
        } else if (view.getId() == R.id.iv_add_page) {
            count++;
            if (count == 0) {
                copyCount = "1";
                editInoutPages.setText(copyCount);
            } else {
                copyCount = String.valueOf(count);
                editInoutPages.setText(copyCount);
                orderRequest();
            }
        } else if (view.getId() == R.id.ll_pay) {
            // 点击支付栏本身不做处理
        } else if (view.getId() == R.id.iv_close) {
            if (printSettingDialog != null)
                printSettingDialog.dismissAllowingStateLoss();
        } else if (view.getId() == R.id.tv_sure) {
            if (printSettingDialog != null)
                printSettingDialog.dismissAllowingStateLoss();
            // Commits the choices that were pending while the settings dialog was open; before
            // this, the dialog changed only temporaryOne and temporaryTwo.
            duplexType = temporaryOne;
            strategyNo = temporaryTwo;
            tvPrintSettingOne.setText(printSettingOne);
            tvPrintSettingTwo.setText(printSettingTwo);
            orderRequest();
        } else if (view.getId() == R.id.tv_setting_pages) {
            showSettingPages();
        } else if (view.getId() == R.id.iv_close) {
        } else if (view.getId() == R.id.iv_start_reduce_page) {
            reduceStartPages();
        } else if (view.getId() == R.id.iv_start_add_page) {
            addStartPages();
        } else if (view.getId() == R.id.iv_reduce_end_page) {
            reduceEndPages();
        } else if (view.getId() == R.id.iv_add_end_page) {
            addEndPages();
        } else if (view.getId() == R.id.tv_sure) {
            orderRequest();
        } else if (view.getId() == R.id.iv_setting_close) {
            if (bottomDialog != null)
                bottomDialog.dismissAllowingStateLoss();
        } else if (view.getId() == R.id.tv_setting_sure) {
            // The range is widened to at least one page before pricing: start 5 with end 3 becomes
            // 5-5. Setting the end field also runs its text watcher.
            if (start >= end) {
                end = start;
                editEndInputPageNumber.setText("" + end);
            }
            tvStartPage.setText("");
            tvStartPage.setText(start + "  -  " + end);
            if (bottomDialog != null)
                bottomDialog.dismissAllowingStateLoss();
            orderRequest();
        } else if (view.getId() == R.id.edit_input_start_page_number) {
            editInputStartPageNumber.setCursorVisible(true);
        } else if (view.getId() == R.id.edit_end_input_page_number) {
            editEndInputPageNumber.setCursorVisible(true);
        } else if (view.getId() == R.id.ll_parent_no_network) {
            // Retry from the no-network panel. Without a history bean the whole order-number and
            // upload chain runs again; otherwise only pricing is requested again.
            if (printBean == null) {
                orderNumberRequest();
            } else {
                orderRequest();
            }
        } else if (view.getId() == R.id.tv_gopay) {
            // Pay flow (type 3): the current printer code and serial are looked up again and their
            // status checked before a task is created.
            choosePrintAddress(printCode, 3, mPrintDevsn);
        } else if (view.getId() == R.id.edit_inout_pages) {
            showEditPageCount();
            mCopyCountDialog.show();
        } else if (view.getId() == R.id.ll_scan_print) {
            // The scanner starts only after storage and camera permissions are granted, and its
            // result returns through onActivityResult with request code 0X300; denial does
            // nothing.
            Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA").build(), new AcpListener() {
                @Override
                public void onGranted() {
                    Constant.requestType = 0;
                    Intent intent = new Intent(ConfirmOrderActivity.this, ZxingActivity.class);
                    intent.putExtra("isScan", 0);
                    startActivityForResult(intent, 0X300);
                }

                @Override
                public void onDenied(List<String> permissions) {

                }
            });

        } else if (view.getId() == R.id.tv_cotent) {
            // The price-rule popup is created on first use and reused afterwards.
            if (mPriceRosePopupWindow == null) {
                mPriceRosePopupWindow = new PriceRosePopupWindow(this);
                mPriceRosePopupWindow.showPopupWindow();
            } else {
                mPriceRosePopupWindow.showPopupWindow();
            }
        }
    }


    private void initView() {
        StatusBarUtil.transulcentstatusbar(this);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvSettingPages = (TextView) findViewById(R.id.tv_setting_pages);
        cbPrintSetting = (CheckBox) findViewById(R.id.cb_printSetting);
        tvSettingPages.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvLeftBtn = (TextView) findViewById(R.id.tv_left_btn);
        tvLeftBtn.setOnClickListener(this);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvStartPage = (TextView) findViewById(R.id.tv_start_page);
        editEndPage = (EditText) findViewById(R.id.edit_end_page);
        tvPrintSettingOne = (TextView) findViewById(R.id.tv_print_setting_one);
        tvPrintSettingTwo = (TextView) findViewById(R.id.tv_print_setting_two);
        tvPrintSetting = (TextView) findViewById(R.id.tv_print_setting);
        tvPrintSetting.setOnClickListener(this);
        ivReducePage = (ImageView) findViewById(R.id.iv_reduce_page);
        ivReducePage.setOnClickListener(this);
        editInoutPages = (TextView) findViewById(R.id.edit_inout_pages);
        editInoutPages.setOnClickListener(this);
        ivAddPage = (ImageView) findViewById(R.id.iv_add_page);
        ivAddPage.setOnClickListener(this);
        tvUnitPrice = (TextView) findViewById(R.id.tv_unit_price);
        tvPrintPages = (TextView) findViewById(R.id.tv_print_pages);
        tvPayMoney = (TextView) findViewById(R.id.tv_pay_money);
        tvPayMoney.setOnClickListener(this);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        rlPay = (RelativeLayout) findViewById(R.id.rl_pay);
        llNoNetwork = (LinearLayout) findViewById(R.id.ll_parent_no_network);
        mLlPay = (LinearLayout) findViewById(R.id.ll_pay);
        mLlPay.setOnClickListener(this);
        tvCotent = (TextView) findViewById(R.id.tv_cotent);
        // Underlines the text so it reads as a link to the price popup.
        tvCotent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvCotent.getPaint().setAntiAlias(true);
        tvCotent.setOnClickListener(this);
        llNoNetwork.setOnClickListener(this);
        llNoNetwork.setVisibility(View.GONE);
        tvGopay = (TextView) findViewById(R.id.tv_gopay);
        tvGopay.setOnClickListener(this);
        editInoutPages.setOnClickListener(this);
        // Inflates the number-input layout once; it is not attached to the activity's view tree.
        findDialogInput();
        mRlScan = (RelativeLayout) findViewById(R.id.rl_scan);
        mTvPrintDevsn = (TextView) findViewById(R.id.tv_print_Devsn);
        mLlAddress = (LinearLayout) findViewById(R.id.ll_address);
        mLlAddress.setOnClickListener(this);
        mLlScanPrint = (LinearLayout) findViewById(R.id.ll_scan_print);
        mLlScanPrint.setOnClickListener(this);
        mTvDocName = (TextView) findViewById(R.id.tv_doc_name);
        mTvDocPreview = (TextView) findViewById(R.id.tv_doc_preview);
        mTvDocPreview.setOnClickListener(this);
    }

    private void showEditPageCount() {
        mCopyCountDialog = CenterNewDialogUtil.create(getSupportFragmentManager()).setViewListener(new CenterNewDialogUtil.ViewListener() {
            @Override
            public void bindView(View view) {
                mEditPageCount = (EditText) view.findViewById(R.id.edit_input_page_count);
                mTvSureMoney = (TextView) view.findViewById(R.id.tv_sure_money);
                mTvCancleMoney = (TextView) view.findViewById(R.id.tv_cancle_money);
                mTvSureMoney.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a non-empty value other than "0" replaces the copy count;
                        // orderRequest still runs when the input is rejected.
                        if (!mEditPageCount.getText().toString().equals("0") && !TextUtils.isEmpty(mEditPageCount.getText().toString())) {
                            if (!mEditPageCount.getText().toString().equals("0")) {
                                editInoutPages.setText(mEditPageCount.getText().toString());
                                copyCount = mEditPageCount.getText().toString();
                            }
                        }
                        orderRequest();
                        if (mCopyCountDialog != null)
                            mCopyCountDialog.dismissAllowingStateLoss();
                    }
                });
                mTvCancleMoney.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCopyCountDialog != null)
                            mCopyCountDialog.dismissAllowingStateLoss();
                    }
                });
            }
        }).setLayoutRes(R.layout.input_page_count_dialog).setCancelOutside(true).setDimAmount(0.5f).setTag("input_copy_count");
    }

    private WXPayMain wxPayMain;

    /**
     * dialog setting pages layout
     */
    private void findDialogInput() {
        dialogInput = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_inptut_number, null);
        edit_input = (EditText) dialogInput.findViewById(R.id.edit_input);
        edit_input.setText(edit_input.getText().toString());
    }

    private void showPrintSetting() {
        // The dialog's views are looked up in bindView. Its close and confirm buttons route
        // through widgetOnClick (iv_close, tv_sure), so the field references are reassigned each
        // time the dialog opens.
        printSettingDialog = BottomDialog.create(getSupportFragmentManager()).setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View view) {
                ivClose = (ImageView) view.findViewById(R.id.iv_close);
                ivClose.setOnClickListener(ConfirmOrderActivity.this);
                rbOneSidePrint = (RadioButton) view.findViewById(R.id.rb_one_side_print);
                rbTwoSidePrint = (RadioButton) view.findViewById(R.id.rb_two_side_print);
                rgSettingOne = (RadioGroup) view.findViewById(R.id.rg_setting_one);
                rbNoPuzzle = (RadioButton) view.findViewById(R.id.rb_no_puzzle);
                rbTwoPuzzle = (RadioButton) view.findViewById(R.id.rb_two_puzzle);
                rbFourPuzzle = (RadioButton) view.findViewById(R.id.rb_four_puzzle);
                rbEightPuzzle = (RadioButton) view.findViewById(R.id.rb_eight_puzzle);
                rgSettingTwo = (RadioGroup) view.findViewById(R.id.rg_setting_two);
                tvSure = (TextView) view.findViewById(R.id.tv_sure);
                tvSure.setOnClickListener(ConfirmOrderActivity.this);
                // Seeds both radio groups from the values in force, so reopening the dialog shows
                // the last confirmed choice.
                choosePrintSettingOne();
                choosePrintSettingTwo();
            }
        }).setLayoutRes(R.layout.dialog_print_setting).setCancelOutside(true).setHeight((int) (getResources().getDimension(R.dimen.x580))).setDimAmount(0.5f).setTag("showSettingPages");
        printSettingDialog.show();
    }

    /**
     * 选择单双面
     */
    private void choosePrintSettingOne() {
        // The radio is checked before the listener is attached, so the initial check leaves the
        // label untouched and only user taps change temporaryOne and printSettingOne.
        temporaryOne = duplexType;
        if (temporaryOne.equals("1")) {
            rgSettingOne.check(rbOneSidePrint.getId());
        } else {
            rgSettingOne.check(rbTwoSidePrint.getId());
        }
        rgSettingOne.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (rbOneSidePrint.getId() == checkedId) {
                    printSettingOne = "单面";
                    temporaryOne = "1";
                } else if (rbTwoSidePrint.getId() == checkedId) {
                    printSettingOne = "双面";
                    temporaryOne = "2";
                }
            }
        });
    }

    /**
     * 选择多拼
     */

    private void choosePrintSettingTwo() {
        // Same pattern as the duplex group: the committed strategyNo picks the radio, and taps
        // change only temporaryTwo and the label until tv_sure is clicked.
        temporaryTwo = strategyNo;
        if (temporaryTwo.equals("1")) {
            rgSettingTwo.check(rbNoPuzzle.getId());
        } else if (temporaryTwo.equals("2")) {
            rgSettingTwo.check(rbTwoPuzzle.getId());
        } else if (temporaryTwo.equals("3")) {
            rgSettingTwo.check(rbFourPuzzle.getId());
        } else if (temporaryTwo.equals("4")) {
            rgSettingTwo.check(rbEightPuzzle.getId());
        }
        rgSettingTwo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (rbNoPuzzle.getId() == checkedId) {
                    printSettingTwo = "不拼";
                    temporaryTwo = "1";
                } else if (rbTwoPuzzle.getId() == checkedId) {
                    printSettingTwo = "双拼";
                    temporaryTwo = "2";
                } else if (rbFourPuzzle.getId() == checkedId) {
                    printSettingTwo = "四拼";
                    temporaryTwo = "3";
                } else if (rbEightPuzzle.getId() == checkedId) {
                    printSettingTwo = "八拼";
                    temporaryTwo = "4";
                }
            }
        });
    }

    private void showSettingPages() {
        // The page range dialog is 538-unit high (dimen x538); its views are wired in
        // showPaperSetting.
        bottomDialog = BottomDialog.create(getSupportFragmentManager()).setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                showPaperSetting(v);
            }
        }).setLayoutRes(R.layout.dialog_setting_pages).setCancelOutside(true).setHeight((int) (getResources().getDimension(R.dimen.x538))).setDimAmount(0.5f).setTag("showSettingPages");
        bottomDialog.show();
    }

    private void showPaperSetting(View view) {
        ivSettingClose = (ImageView) view.findViewById(R.id.iv_setting_close);
        ivSettingClose.setOnClickListener(ConfirmOrderActivity.this);
        ivStartReducePage = (ImageView) view.findViewById(R.id.iv_start_reduce_page);
        ivStartReducePage.setOnClickListener(ConfirmOrderActivity.this);
        editInputStartPageNumber = (EditText) view.findViewById(R.id.edit_input_start_page_number);
        tvSettingSure = (TextView) view.findViewById(R.id.tv_setting_sure);
        tvSettingSure.setOnClickListener(this);
        ivStartAddPage = (ImageView) view.findViewById(R.id.iv_start_add_page);
        ivStartAddPage.setOnClickListener(this);
        editEndInputPageNumber = (EditText) view.findViewById(R.id.edit_end_input_page_number);
        ivEndAddPage = (ImageView) view.findViewById(R.id.iv_add_end_page);
        ivEndAddPage.setOnClickListener(this);
        ivEndReducePage = (ImageView) view.findViewById(R.id.iv_reduce_end_page);
        ivEndReducePage.setOnClickListener(this);
        // Both inputs start from the range currently shown, with the cursor hidden until the field
        // is tapped (see widgetOnClick).
        editInputStartPageNumber.setText("" + tvStartPage.getText().toString().replace(" ", "").split("-")[0]);
        editInputStartPageNumber.setOnClickListener(this);
        editInputStartPageNumber.setCursorVisible(false);
        editInputStartPageNumber.clearFocus();
        editEndInputPageNumber.setText("" + tvStartPage.getText().toString().replace(" ", "").split("-")[1]);
        editEndInputPageNumber.setCursorVisible(false);
        editEndInputPageNumber.clearFocus();
        editEndInputPageNumber.setOnClickListener(this);
        editInputStartPageNumber.setSelection(editInputStartPageNumber.getText().toString().length());
        editEndInputPageNumber.setSelection(editEndInputPageNumber.getText().toString().length());
        // start and end are re-synced from the screen text so the plus and minus buttons step from
        // what is displayed.
        start = Integer.parseInt("" + tvStartPage.getText().toString().replace(" ", "").split("-")[0]);
        end = Integer.parseInt("" + tvStartPage.getText().toString().replace(" ", "").split("-")[1]);

        // Watchers are attached only after the initial setText calls, so filling the fields does
        // not trigger range checks or toasts.
        editPages();

    }

    private void editPages() {
        // Keeps end between 1 and maxPages as the user types. A replacement setText runs this
        // watcher again with the corrected text, which lands in the valid branch; with maxPages
        // 10, typing 12 becomes "10" and end = 10.
        editEndInputPageNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String numString = editable.toString();
                // A cleared field shows maxPages as a hint and treats the end as the last page.
                if (TextUtils.isEmpty(numString)) {
                    editEndInputPageNumber.setHint("" + maxPages);
                    editEndInputPageNumber.setSelection(editEndInputPageNumber.getText().toString().length());
                    end = maxPages;
                } else {
                    int number = Integer.parseInt(numString);
                    if (number < 1) {
                        Toast.makeText(ConfirmOrderActivity.this, "开始页至少一页", Toast.LENGTH_SHORT).show();
                        editEndInputPageNumber.setText("1");
                        end = 1;
                    } else if (number > maxPages) {
                        Toast.makeText(ConfirmOrderActivity.this, "已经是最大页数", Toast.LENGTH_SHORT).show();
                        editEndInputPageNumber.setText(maxPages + "");
                        end = maxPages;
                    } else {
                        editEndInputPageNumber.setSelection(editEndInputPageNumber.getText().toString().length());
                        end = Integer.parseInt(editEndInputPageNumber.getText().toString());
                    }
                }
            }
        });
        // When the end field loses focus with end not above start, it is raised to start, so 6..4
        // becomes 6..6.
        editEndInputPageNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                if (!b) {
                    if (start >= end) {
                        editEndInputPageNumber.setText("" + start);
                    }
                }
            }
        });

        // Keeps start within 1..maxPages. A value above maxPages is rewritten to maxPages, and the
        // re-entered watcher then sets start from that text.
        editInputStartPageNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String numString = editable.toString();
                if (TextUtils.isEmpty(numString)) {
                    editInputStartPageNumber.setHint("" + 1);
                    editInputStartPageNumber.setSelection(editInputStartPageNumber.getText().toString().length());
                    start = 1;
                } else {
                    int number = Integer.parseInt(numString);
                    if (number < 1) {
                        Toast.makeText(ConfirmOrderActivity.this, "开始页至少一页", Toast.LENGTH_SHORT).show();
                        editInputStartPageNumber.setText("1");
                        start = 1;
                    } else if (number > maxPages) {
                        Toast.makeText(ConfirmOrderActivity.this, "已经是最大页数", Toast.LENGTH_SHORT).show();
                        editInputStartPageNumber.setText(maxPages + "");
                    } else {
                        editInputStartPageNumber.setSelection(editInputStartPageNumber.getText().toString().length());
                        start = Integer.parseInt(editInputStartPageNumber.getText().toString());
                    }
                }
            }
        });
        // When the start field loses focus with start not below end, it is lowered to end, so 6..4
        // becomes 4..4.
        editInputStartPageNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {

                if (!b) {
                    if (start >= end) {
                        editInputStartPageNumber.setText("" + end);
                    }

                }
            }
        });

    }


    /**
     * Guarded because the start field exists only after the range dialog has been opened once.
     */
    private void reduceStartPages() {
        if (editInputStartPageNumber != null) {
            // The field text drives start through its watcher: from 1, start becomes 0, the text
            // is reset to "1", and the watcher sets start back to 1.
            start--;
            if (start <= 1 && start != 1) {
                editInputStartPageNumber.setText("1");
                Toast.makeText(ConfirmOrderActivity.this, "开始页至少为1页", Toast.LENGTH_SHORT).show();
            } else {
                editInputStartPageNumber.setText("" + start);
            }
        }
    }

    private void addStartPages() {
        if (editInputStartPageNumber != null) {
            // With end 4 and start 4, start becomes 5, the text is set to "4" with a toast, and
            // the watcher brings start back to 4.
            start++;
            if (start >= end && start != end) {
                editInputStartPageNumber.setText("" + end);
                Toast.makeText(ConfirmOrderActivity.this, "开始页不能大于结束页", Toast.LENGTH_SHORT).show();
            } else {
                editInputStartPageNumber.setText("" + start);
            }
        }
    }

    private void reduceEndPages() {
        if (editEndInputPageNumber != null) {
            // With start 3 and end 3, end becomes 2, which is below start, so the text is set to
            // "3" and the end watcher sets end to 3.
            end--;
            if (end <= start && end != start) {
                if (end < start) {
                    editEndInputPageNumber.setText("" + start);
                    Toast.makeText(ConfirmOrderActivity.this, "已经是最大页数", Toast.LENGTH_SHORT).show();
                } else {
                    editEndInputPageNumber.setText("" + maxPages);
                }
            } else {
                editEndInputPageNumber.setText("" + end);
            }
        }
    }

    private void addEndPages() {
        if (editEndInputPageNumber != null) {
            // With maxPages 10 and end 10, end becomes 11, the text is set to "10", and the
            // watcher resets end to 10.
            end++;
            if (end >= maxPages && end != maxPages) {
                editEndInputPageNumber.setText("" + maxPages);
                Toast.makeText(ConfirmOrderActivity.this, "已经是最大页数", Toast.LENGTH_SHORT).show();
            } else {
                editEndInputPageNumber.setText("" + end);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any price update still queued on the handler so it cannot touch views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0X300 is the request code used when launching ZxingActivity in widgetOnClick.
        if (requestCode == 0X300) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // result_type 1 carries the decoded text, which is handled as a scan lookup
                    // (type 1); result_type 2 means decoding failed.
                    if (bundle.getInt("result_type") == 1) {
                        String result = bundle.getString("result_string");
                        choosePrintAddress(result, 1, "");
                    } else if (bundle.getInt("result_type") == 2) {
                        Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }


    @Subscribe
    public void onEventMainThread(PrinterCodeEvent response) {
        if (response != null) {
            mLlAddress.setVisibility(View.VISIBLE);
            mRlScan.setVisibility(View.GONE);
            mServiceStationId = response.printCode.serviceStationId;
            mServiceStationName = response.printCode.serviceStationName;
            printCode = response.printCode.printerCode;
            mPrintDevsn = response.printCode.printerDevSn;
            tvAddress.setText(response.printCode.printerName);
            mTvPrintDevsn.setText("打印机编号:" + response.printCode.printerCode);
            orderRequest();
        }
    }

    private void choosePrintAddress(String code, int type, String devsn) {
        // type 1 (scan) needs a code. Type 3 (pay) accepts a code or a device serial.
        if (type == 1) {
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(ConfirmOrderActivity.this, "请选择打印机", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if (TextUtils.isEmpty(code) && TextUtils.isEmpty(devsn)) {
                Toast.makeText(ConfirmOrderActivity.this, "请选择打印机", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        ReqPrintPointAndPrinterInfo reqPrintPointAndPrinterInfo = new ReqPrintPointAndPrinterInfo();
        // A code that starts with "http" is a QR URL. The server first resolves it to a printer
        // code and serial, and the status check in selectPrinterInfo follows.
        if (code.startsWith("http")) {
            config.setNeedLoading(true);
            config.setAlwaysNeedLoading(true);

            reqPrintPointAndPrinterInfo.setQrCode(code);
            JalroDexAppiction.getInstance().xmService.execObtainPrintPointAndPrinterInfo(reqPrintPointAndPrinterInfo, new CommonCallback<PrintPointAndPrinterInfo>(this, config) {

                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(PrintPointAndPrinterInfo posFaildBean, int id) {
                    if (posFaildBean != null) {
                        if ("1".equals(posFaildBean.respCode)) {
                            selectPrinterInfo(posFaildBean.printerCode, posFaildBean.printerDevSn, type);
                        } else {
                            ToastUtil.getInstance(ConfirmOrderActivity.this).showToast(posFaildBean.respMsg);
                        }
                    }
                }
            });
        } else {
            // A plain printer code is checked directly with the serial that was passed in.
            mPrintDevsn = "";
            selectPrinterInfo(code, devsn, type);
        }
    }

    private void selectPrinterInfo(String code, String devsn, final int type) {
        config.setNeedLoading(true);
        config.setAlwaysNeedLoading(true);
        final ReqPrintPointAndPrinterInfo reqPrintPointAndPrinterInfo = new ReqPrintPointAndPrinterInfo();
        reqPrintPointAndPrinterInfo.setPrinterCode(code);
        reqPrintPointAndPrinterInfo.setPrinterDevSn(devsn);
        // Looks up the printer's station and status. Busy ("2") asks whether to queue; fault ("3"
        // or "4") shows a blocking message. Otherwise a scan (type 1) adopts the printer and
        // prices again, and the pay flow (type 3) goes on to addPrintTask.
        JalroDexAppiction.getInstance().xmService.execGetStationByPrinterCode(reqPrintPointAndPrinterInfo, new CommonCallback<PrintPointAndPrinterInfo>(ConfirmOrderActivity.this, config) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(PrintPointAndPrinterInfo posFaildBean, int id) {
                if (posFaildBean != null) {
                    if ("1".equals(posFaildBean.respCode)) {
                        if ("2".equals(posFaildBean.printerStatus)) {//忙碌
                            showChoosePrint(2, type, posFaildBean);
                        } else if ("3".equals(posFaildBean.printerStatus) || "4".equals(posFaildBean.printerStatus)) {//故障
                            showChoosePrint(1, type, null);
                        } else {
                            if (type == 1) {
                                mLlAddress.setVisibility(View.VISIBLE);
                                mRlScan.setVisibility(View.GONE);
                                mServiceStationId = posFaildBean.serviceStationId;
                                if (posFaildBean.serviceStationResponseBean != null) {
                                    mServiceStationName = posFaildBean.serviceStationResponseBean.serviceStationName;
                                } else {
                                    mServiceStationName = posFaildBean.serviceStationName;
                                }
                                mPrintDevsn = posFaildBean.printerDevSn;
                                printCode = posFaildBean.printerCode;
                                tvAddress.setText(posFaildBean.printerName);
                                mTvPrintDevsn.setText("打印机编号:" + posFaildBean.printerCode);
                                orderRequest();
                            } else {
                                mPrintDevsn = posFaildBean.printerDevSn;
                                printCode = posFaildBean.printerCode;

                                addPrintTask();
                            }
                        }
                    } else {
                        ToastUtil.getInstance(ConfirmOrderActivity.this).showToast(posFaildBean.respMsg);
                    }
                }
            }
        });

    }

    private void createTask() {
        // Hands the built task request, the prepayment flags from addPrintTask and the last quoted
        // total to TaskRunningActivity, then closes this screen.
        Bundle bundle = new Bundle();
        bundle.putSerializable("createTask", createReqCreatePrintTask());
        bundle.putString("isPrepayment", isPrepayment);
        bundle.putString("prepaymentPayStatus", prepaymentPayStatus);
        bundle.putString("totalFee", totalFee);
        startActivity(TaskRunningActivity.class, bundle);
        finish();
    }

    private ReqCreatePrintTask createReqCreatePrintTask() {
        // Built fresh on each call from the current fields; the order number is chosen with the
        // same precedence as in orderRequest: history entry, then library document, then
        // mOrderInfo.
        ReqCreatePrintTask reqCreatePrintTask = new ReqCreatePrintTask();
        reqCreatePrintTask.setDocName(mTvDocName.getText().toString());
        reqCreatePrintTask.setCopyCount(copyCount);
        reqCreatePrintTask.setDuplexType(duplexType);
        reqCreatePrintTask.setStrategyNo(strategyNo);
        reqCreatePrintTask.setPrinterDevSn(mPrintDevsn);
        reqCreatePrintTask.setPrintStartPage("" + start);
        reqCreatePrintTask.setPrintEndPage("" + end);
        reqCreatePrintTask.setServiceStationName(mServiceStationName);
        reqCreatePrintTask.setServiceStationId(mServiceStationId);
        reqCreatePrintTask.setPageCount(printPaperCount);
        reqCreatePrintTask.setCreateTime(createTime);
        reqCreatePrintTask.setPrinterCode(printCode);
        if (tvAddress != null) {
            reqCreatePrintTask.setPrinterName(tvAddress.getText().toString());
        }
        if (printBean != null) {
            reqCreatePrintTask.setOrderNo(printBean.orderNo);
        } else if (docBean != null) {
            reqCreatePrintTask.setOrderNo(orderLibNo);
        } else if (mOrderInfo != null) {
            reqCreatePrintTask.setOrderNo(mOrderInfo.orderNo);
        }
        return reqCreatePrintTask;
    }

    private void showChoosePrint(int type, final int paytype, final PrintPointAndPrinterInfo printPointAndPrinterInfo) {
        // type 1 (fault) lets OK only dismiss. type 2 (busy) lets OK go ahead and queue. paytype
        // selects what going ahead means: 1 adopts the scanned printer and prices again, and 3
        // continues to addPrintTask.
        final int finalPrintStatus;//0:可以选择 排队  1：可以直接选打印机 -1不可以选择
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (type == 1) {
            finalPrintStatus = -1;
            builder.setMessage("机器故障，请更换打印机");
        } else if (type == 2) {
            finalPrintStatus = 0;
            builder.setMessage("这台打印机正在工作， 确定排队等候吗");
        } else {
            finalPrintStatus = 1;
        }
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (finalPrintStatus == 0 || finalPrintStatus == 1) {
                    if (paytype == 1) {
                        if (printPointAndPrinterInfo != null) {
                            mLlAddress.setVisibility(View.VISIBLE);
                            mRlScan.setVisibility(View.GONE);
                            mServiceStationId = printPointAndPrinterInfo.serviceStationId;
                            if (printPointAndPrinterInfo.serviceStationResponseBean != null) {
                                mServiceStationName = printPointAndPrinterInfo.serviceStationResponseBean.serviceStationName;
                            } else {
                                mServiceStationName = printPointAndPrinterInfo.serviceStationName;
                            }
                            mPrintDevsn = printPointAndPrinterInfo.printerDevSn;
                            printCode = printPointAndPrinterInfo.printerCode;
                            tvAddress.setText(printPointAndPrinterInfo.printerName);
                            mTvPrintDevsn.setText("打印机编号:" + printPointAndPrinterInfo.printerCode);
                            orderRequest();
                        }
                        dialog.dismiss();
                        LoadingUtil.hideLoading2();
                    } else {
                        addPrintTask();
                    }
                } else { //不让选择
                    LoadingUtil.hideLoading2();
                }
            }
        });
        // Only the pay flow offers Cancel; a scan lookup can only be confirmed.
        if (paytype == 3) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    LoadingUtil.hideLoading2();
                }
            });
        }
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        if (paytype == 3) {
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
        }
        alertDialog.show();
    }

    private void addPrintTask() {
        ReqPrintmode reqPrintmode = new ReqPrintmode();
        // The request's printerDevSn field is filled with printCode. Mode "0" marks the order as
        // prepaid and opens TaskRunningActivity without creating a task here; any other mode
        // creates the task first through createTaskV2.
        reqPrintmode.printerDevSn = printCode;
        config.setNeedLoading(true);
        config.setAlwaysNeedLoading(true);
        JalroDexAppiction.getInstance().xmService.execV3Order(reqPrintmode, new CommonCallback<PrintMode>(ConfirmOrderActivity.this, config) {

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(PrintMode posFaildBean, int id) {
                if ("1".equals(posFaildBean.respCode)) {
                    if ("0".equals(posFaildBean.printerMode)) {
                        isPrepayment = "1";
                        prepaymentPayStatus = "1";
                        createTask();
                    } else {//非预付费  发单
                        isPrepayment = "0";
                        prepaymentPayStatus = "0";
                        createTaskV2();
                    }
                } else {
                    Toast.makeText(ConfirmOrderActivity.this, posFaildBean.respMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void createTaskV2() {
        // Reports a "start_print" analytics event before the task request is sent.
        MobclickAgent.onEvent(this, "start_print");
        if (createReqCreatePrintTask() != null) {
            config.setNeedLoading(true);
            config.setAlwaysNeedLoading(false);
            JalroDexAppiction.getInstance().xmService.execCreatePrintTask(createReqCreatePrintTask(), new CommonCallback<PrintTask>(this, config) {

                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(PrintTask posFaildBean, int id) {
                    if (posFaildBean != null) {
                        if ("1".equals(posFaildBean.respCode)) {
                            // On success, control passes to TaskRunningActivity, and the chosen
                            // station and printer are saved so that procressUI preselects them
                            // next time.
                            createTask();
                            SharedPreferencesUtil.setStringValue(ConfirmOrderActivity.this, Constant.spJalroDexXmlName, Constant.spStationId, mServiceStationId);
                            SharedPreferencesUtil.setStringValue(ConfirmOrderActivity.this, Constant.spJalroDexXmlName, Constant.spStationName, mServiceStationName);
                            SharedPreferencesUtil.setStringValue(ConfirmOrderActivity.this, Constant.spJalroDexXmlName, Constant.spPrinterDevsn, mPrintDevsn);
                            SharedPreferencesUtil.setStringValue(ConfirmOrderActivity.this, Constant.spJalroDexXmlName, Constant.spPrinterName, tvAddress.getText().toString());
                            SharedPreferencesUtil.setStringValue(ConfirmOrderActivity.this, Constant.spJalroDexXmlName, Constant.spPrintCode, createReqCreatePrintTask().getPrinterCode());
                        } else {  //有未支付订单调整到任务运行中页面
                            // A failure that carries a type means an unpaid order exists, so the
                            // user is sent to that order; other failures only show the server
                            // message.
                            if (!TextUtils.isEmpty(posFaildBean.type)) {
                                unPay(posFaildBean.respMsg, posFaildBean.orderNo);
                            } else {
                                Toast.makeText(ConfirmOrderActivity.this, posFaildBean.respMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(ConfirmOrderActivity.this, "创建打印任务失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void unPay(String message, final String orderNum) {
        // The dialog cannot be dismissed without confirming. Confirming opens TaskRunningActivity
        // for the unpaid order with isShowPayResult set, and this activity stays open.
        AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmOrderActivity.this);
        builder.setMessage(message);
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("orderNum", orderNum);
                bundle.putBoolean("isShowPayResult", true);
                startActivity(TaskRunningActivity.class, bundle);
            }
        });
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
