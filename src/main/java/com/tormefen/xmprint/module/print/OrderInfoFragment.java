/*
 * Shows the details of one past print order and lets the user print it again. Through the base
 * fragment's hooks, initParms restores the history entry, findViewLayout binds views from the root
 * kept by getRootView, and requestNetWork fetches the order by its number. On success, setContent
 * fills the file card and addPrinterLayout appends one row per print task. A reprint asks the
 * service for a new order number, then submits the stored file URL and MD5 against it, so the file
 * itself is not sent again.
 */
package com.tormefen.xmprint.module.print;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.event.PushEvent;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseBackFragment;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.mine.CustomerServiceActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.OSSEntity;
import com.tormefen.xmservice.domain.requestbean.ReqAfterUpload;
import com.tormefen.xmservice.domain.requestbean.ReqOrderInfo;
import com.tormefen.xmservice.domain.requestbean.ReqShareInfo;
import com.tormefen.xmservice.domain.requestbean.ReqUploadConfig;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.tormefen.xmservice.domain.responsebean.OrderInfo;
import com.tormefen.xmservice.domain.responsebean.PrintHistory;
import com.tormefen.xmservice.domain.responsebean.ShareInfoMessage;
import com.tormefen.xmservice.domain.responsebean.TaskList;
import com.jalrodex.thridlibrary.share.onekeyshare.ShareEntity;
import com.jalrodex.thridlibrary.share.onekeyshare.ShareUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class OrderInfoFragment extends BaseBackFragment implements View.OnClickListener {

    protected View rootView;
    private SimpleDateFormat simpleDateFormat;
    /**
     * Stays null until a successful order lookup reaches setContent; goPrint treats null as a file
     * that can no longer be printed.
     */
    private OrderInfo orderInfo;
    /**
     * History entry whose orderNo drives the lookup; requestNetWork dereferences it, so it must be
     * set before the request runs.
     */
    private PrintHistory.printBean printBean;

    protected ImageView mIvBack;
    protected TextView mTvTitle;
    protected TextView mTvLeftBtn;
    protected ImageView mIvChooseIcon;
    protected TextView mTvChooseName;
    protected TextView mTvChoosePages;
    protected TextView mTvChooseCount;
    protected TextView mTvChooseTotalPages;
    protected TextView mTvChoosePrintWarn;
    protected TextView mTvChiooseOrderNum;
    protected TextView mTvChooseOrderTime;
    protected TextView mTvChoosePrintAddress;
    protected LinearLayout mLlChooseScanPrinter;
    protected Button mBtnChooseOk;
    /**
     * Root view handed in by getRootView and later searched by initView; it must be set before
     * findViewLayout runs.
     */
    protected View mView;
    private TextView tvTasking;

    private LinearLayout mLlChoosePrinter;
    protected TextView mTvChoosePrintName;
    protected TextView mTvChoosePageCount;
    protected TextView mTvChoosePrinterState;
    private LinearLayout llView;


    @Override
    public boolean isNeedSwipeBack() {
        return true;
    }

    @Override
    public View getRootView(View rootView) {
        mView = rootView;
        return mView;
    }

    @Override
    public void procressUI() {
        // Reuses the header's left text button as the print-again action handled in widgetOnClick.
        mTvTitle.setText("订单详情");
        mTvLeftBtn.setVisibility(View.VISIBLE);
        mTvLeftBtn.setText("再次打印");
        mTvLeftBtn.setTextColor(_mActivity.getResources().getColor(R.color.color000000));
    }

    @Override
    public void initParms(Bundle savedInstanceState) {
        // Only a saved state supplies the entry, read under the key "printBean"; with no saved
        // state printBean keeps its previous value.
        if (savedInstanceState != null) {
            printBean = (PrintHistory.printBean) savedInstanceState.getSerializable("printBean");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choose_printer_layout;
    }

    @Override
    public void findViewLayout() {
        initView(mView);
    }

    @Override
    public void requestNetWork() {
        ReqOrderInfo reqOrderInfo = new ReqOrderInfo();
        reqOrderInfo.setOrderNo(printBean.orderNo);
        JalroDexAppiction.getInstance().xmService.execCheckTaskInfoByOrderNo(reqOrderInfo, new CommonCallback<OrderInfo>(_mActivity) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(OrderInfo response, int id) {
                if (null != response) {
                    if ("1".equals(response.respCode)) {
                        // The content area, hidden in initView, becomes visible before the isAdded
                        // check. Fields are filled only while the fragment is still attached, so a
                        // late reply after detaching does not touch getResources or the activity.
                        llView.setVisibility(View.VISIBLE);
                        if (isAdded()) {
                            setContent(response);
                        }
                    } else {
                        ToastUtil.getInstance(_mActivity).showToast(response.respMsg);
                    }
                }
            }
        });
    }

    /**
     * Formats with unit characters and then swaps them for separators, giving "yyyy.MM.dd
     * HH:mm:ss"; for example, hour 9, minute 5 and second 3 end as "09:05:03". Date takes
     * milliseconds since the epoch.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        return simpleDateFormat.format(d).replace("年", ".").replace("月", ".").replace("日", " ").replace("时", ":").replace("分", ":").replace("秒", "");
    }

    private void setContent(OrderInfo response) {
        // Kept so that goPrint can later read the file name, URL and MD5.
        orderInfo = response;
        mTvChooseName.setText(response.fileName);
        setIcon(response.fileName, mIvChooseIcon);
        // Both the pages line and the total line show printEndPage.
        mTvChoosePages.setText(response.printEndPage + "页");
        mTvChooseCount.setText(response.copyCount + "份");
        mTvChooseTotalPages.setText(response.printEndPage + "页");
        mTvChiooseOrderNum.setText(printBean.orderNo);
        // createTime arrives as a string; Long.parseLong throws NumberFormatException if it is not
        // a plain integer.
        mTvChooseOrderTime.setText(getDateToString(Long.parseLong(response.createTime)));
        mTvChoosePrintAddress.setText(response.serviceStationName);

        addPrinterLayout(response.printTaskResponseBeanList);
    }

    private void setIcon(String fileName, ImageView mIvChooseIcon) {
        // endsWith is case-sensitive, so "REPORT.PDF" falls through to the default image; a null
        // fileName would throw here.
        if (fileName.endsWith(".doc") || fileName.endsWith(".docx") || fileName.endsWith(".wps")) {
            mIvChooseIcon.setImageResource(R.drawable.doc);
        } else if (fileName.endsWith(".xls") || fileName.endsWith(".xlsx") || fileName.endsWith(".et")) {
            mIvChooseIcon.setImageResource(R.drawable.xls);
        } else if (fileName.endsWith(".ppt") || fileName.endsWith(".pptx") || fileName.endsWith(".dps")) {
            mIvChooseIcon.setImageResource(R.drawable.ppt);
        } else if (fileName.endsWith(".pdf")) {
            mIvChooseIcon.setImageResource(R.drawable.pdf);
        } else if (fileName.endsWith(".txt")) {
            mIvChooseIcon.setImageResource(R.drawable.txt);
        } else {
            mIvChooseIcon.setImageResource(R.drawable.jpg);
        }
    }

    @Override
    public void widgetOnClick(View v) {
        if (v.getId() == R.id.iv_back) {
            _mActivity.onBackPressedSupport();
        } else if (v.getId() == R.id.btn_choose_ok) {
            ReqShareInfo req = new ReqShareInfo();
            req.setType("1");
            JalroDexAppiction.getInstance().xmService.execShareInfo(req, new CommonCallback<ShareInfoMessage>(getActivity()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(ShareInfoMessage response, int id) {
                    if (response != null && "1".equals(response.respCode)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("promotionUrl", Constant.INVITE_H5);
                        bundle.putSerializable("ShareInfo", response.shareInfo);
                        Intent intent = new Intent(mContext, CustomerServiceActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (v.getId() == R.id.tv_left_btn) {
            // orderInfo is still null if the lookup has not succeeded, which goPrint reports as a
            // missing file.
            goPrint(orderInfo);
        }
    }

    private void goPrint(final OrderInfo docBean) {
        // Checked before any request so that a reprint without loaded order data never reaches the
        // service.
        if (docBean == null) {
            Toast.makeText(_mActivity, "文件已不存在，无法再次打印", Toast.LENGTH_SHORT).show();
        } else {
            ReqUploadConfig reqUploadConfig = new ReqUploadConfig();
            reqUploadConfig.setFileName(docBean.fileName);
            // First step of the two-call reprint: obtain a fresh order number for the same file
            // name.
            JalroDexAppiction.getInstance().xmService.execObtainOrderNoBeforeUpload(false, reqUploadConfig, new CommonCallback<OSSEntity>(_mActivity) {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(final OSSEntity response, int id) {
                    if (response != null && "1".equals(response.respCode)) {
                        // Without a stored MD5 the second step is skipped and the server's message
                        // from this reply is shown instead.
                        if (docBean == null || docBean.Md5 == null || docBean.Md5.length() <= 0) {
                            Toast.makeText(_mActivity, response.respMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            // Passes the original fileUrl, so the new order points at the copy
                            // already stored by the service.
                            uploadAfterRequest(response, docBean.fileUrl, docBean.fileName, docBean.Md5);
                        }
                    } else {
                        Toast.makeText(_mActivity, "文件已不存在，无法再次打印", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void uploadAfterRequest(final OSSEntity ossEntity, String fileUrl, String fileName, String md5) {
        final ReqAfterUpload reqAfterUpload = new ReqAfterUpload();
        reqAfterUpload.setOrderNo(ossEntity.getOrderNo());
        if (!TextUtils.isEmpty(fileName)) {
            // Every "&" is removed, so "a&b.pdf" is sent as "ab.pdf"; an empty or null name is
            // replaced by a fixed placeholder label.
            reqAfterUpload.setFileName(fileName.replace("&", ""));
        } else {
            reqAfterUpload.setFileName("文件选择异常");
        }
        // The print type is fixed to "1" for every reprint.
        reqAfterUpload.setPrintType("1");
        reqAfterUpload.setFileUrl(fileUrl);
        reqAfterUpload.setMD5(md5);
        JalroDexAppiction.getInstance().xmService.execAfterUpload(reqAfterUpload, new CommonCallback<Message>(_mActivity) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(_mActivity, "此文件暂不支持打印", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Message response, int id) {
                if (response != null) {
                    if ("1".equals(response.respCode)) {
                        // On success a PushEvent is posted on the default EventBus for its
                        // subscribers, and this fragment is popped, returning the user to the
                        // previous screen.
                        EventBus.getDefault().post(new PushEvent());
                        _mActivity.onBackPressedSupport();
                    } else {
                        Toast.makeText(_mActivity, response.respMsg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(_mActivity, "此文件暂不支持打印", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only stores the bundle as fragment arguments; initParms reads the saved state, not these
     * arguments.
     */
    public static OrderInfoFragment newInstance(Bundle bundle) {
        OrderInfoFragment fragment = new OrderInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView(View rootView) {
        llView = (LinearLayout) rootView.findViewById(R.id.llView);
        // Hidden until requestNetWork receives a successful reply, so an empty card is never
        // shown.
        llView.setVisibility(View.GONE);
        mIvBack = (ImageView) rootView.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mTvLeftBtn = (TextView) rootView.findViewById(R.id.tv_left_btn);
        mTvLeftBtn.setOnClickListener(this);
        mIvChooseIcon = (ImageView) rootView.findViewById(R.id.iv_choose_icon);
        mTvChooseName = (TextView) rootView.findViewById(R.id.tv_choose_name);
        mTvChoosePages = (TextView) rootView.findViewById(R.id.tv_choose_pages);
        mTvChooseCount = (TextView) rootView.findViewById(R.id.tv_choose_count);
        mTvChooseTotalPages = (TextView) rootView.findViewById(R.id.tv_choose_total_pages);
        mTvChoosePrintWarn = (TextView) rootView.findViewById(R.id.tv_choose_print_warn);
        mTvChiooseOrderNum = (TextView) rootView.findViewById(R.id.tv_chioose_order_num);
        mTvChooseOrderTime = (TextView) rootView.findViewById(R.id.tv_choose_order_time);
        mTvChoosePrintAddress = (TextView) rootView.findViewById(R.id.tv_choose_printAddress);
        mLlChooseScanPrinter = (LinearLayout) rootView.findViewById(R.id.ll_choose_scan_printer);
        // Registered like the other click targets, but widgetOnClick has no branch for this view's
        // id, so a tap on it does nothing.
        mLlChooseScanPrinter.setOnClickListener(this);
        mBtnChooseOk = (Button) rootView.findViewById(R.id.btn_choose_ok);
        mBtnChooseOk.setOnClickListener(this);
        mLlChoosePrinter = (LinearLayout) rootView.findViewById(R.id.ll_choose_printer);
        ((JalroDexActivity) getActivity()).setHidden(false);
        tvTasking = (TextView) rootView.findViewById(R.id.tv_tasking);
    }

    /**
     * A null list throws NullPointerException; an empty one hides the tasking label and adds no
     * rows.
     */
    private void addPrinterLayout(List<TaskList.taskBean> printTaskResponseBeanList) {
        if (printTaskResponseBeanList.size() == 0) {
            tvTasking.setVisibility(View.GONE);
        } else {
            // Rows are appended, never cleared, so a second call with the same list would show
            // each task twice.
            for (int i = 0; i < printTaskResponseBeanList.size(); i++) {
                // Inflating with a null parent drops the row root's layout_ attributes; the row
                // takes the container's default layout params when added.
                LinearLayout rootView = (LinearLayout) LayoutInflater.from(_mActivity).inflate(R.layout.item_choose_printer, null);
                // The three row fields are overwritten on every pass, so after the loop they refer
                // to the last row only.
                mTvChoosePrintName = (TextView) rootView.findViewById(R.id.tv_choose_printName);
                mTvChoosePageCount = (TextView) rootView.findViewById(R.id.tv_choose_page_count);
                mTvChoosePrinterState = (TextView) rootView.findViewById(R.id.tv_choose_printer_state);
                mTvChoosePrintName.setText(printTaskResponseBeanList.get(i).printerInfoResponseBean.printerName);
                mTvChoosePageCount.setText(printTaskResponseBeanList.get(i).startPage + "-" + printTaskResponseBeanList.get(i).endPage + "页");
                // printStatus must be a decimal string, or parseInt throws; codes 1 to 9 map to
                // fixed labels, and any other value shows the generic abnormal label.
                switch (Integer.parseInt(printTaskResponseBeanList.get(i).printStatus)) {
                    case 1:
                        mTvChoosePrinterState.setText("未打印");
                        break;
                    case 2:
                        mTvChoosePrinterState.setText("打印中");
                        break;
                    case 3:
                        mTvChoosePrinterState.setText("已完成");
                        // Status 3, done, is the only state that changes the text colour; the
                        // other states keep the layout's default.
                        mTvChoosePrinterState.setTextColor(getResources().getColor(R.color.color3eb159));
                        break;
                    case 4:
                        mTvChoosePrinterState.setText("卡纸");
                        break;
                    case 5:
                        mTvChoosePrinterState.setText("缺纸");
                        break;
                    case 6:
                        mTvChoosePrinterState.setText("缺墨");
                        break;
                    case 7:
                        mTvChoosePrinterState.setText("未知异常");
                        break;
                    case 8:
                        mTvChoosePrinterState.setText("打印取消");
                        break;
                    case 9:
                        mTvChoosePrinterState.setText("未完成，已退款");
                        break;
                    default:
                        mTvChoosePrinterState.setText("异常");
                        break;
                }
                mLlChoosePrinter.addView(rootView);
            }
        }
    }

    private void showShare() {
        // Builds a fixed share entity and passes it with the current activity to ShareUtils.share;
        // no other method in this class calls it.
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setTitle("请问而退哦哦破");
        shareEntity.setUrl("www.baidu.com");
        shareEntity.setContent("来小马文库，发现更多好文档");
        shareEntity.setImaheUrl("http://images.example/iamge/1C073D978CE07B5F88971800841C6B6D.jpg");
        ShareUtils.share(shareEntity, getActivity());
    }

}
