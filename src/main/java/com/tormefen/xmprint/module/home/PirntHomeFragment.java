/*
 * Drives the home tab of a print app: it loads the user's print history (first page, ten entries)
 * and up to three recommended documents, and it starts the upload, copy and scan flows that turn
 * local files into print orders. New file paths arrive through getFileUrl or a FileEvent on
 * EventBus and are held in eventList until clearList drops them. uploadFile is reached through the
 * mobile-data confirmation in showDialog; it sends them to Alibaba OSS, reports the presigned URL
 * through uploadAfterRequest and then reloads history. The isUpload flag and the size of
 * mDoingPrintBeanList gate new tasks, and delete and cancel callbacks edit the adapter's doing
 * list in place by position. findViewLayout must run before procressUI, because refresh uses the
 * pull-to-refresh layout that initView finds, and the EventBus registration made there is undone
 * in onDestroyView.
 */
package com.tormefen.xmprint.module.home;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.adapter.print_home.NewHomeAdapter;
import com.tormefen.xmprint.common.dialog.ProgressBarPop;
import com.tormefen.xmprint.common.event.CancleOrderEvent;
import com.tormefen.xmprint.common.event.PushEvent;
import com.tormefen.xmprint.common.event.StartBrotherEvent;
import com.tormefen.xmprint.common.utils.CenterNewDialogUtil;
import com.tormefen.xmprint.common.utils.LogUtil;
import com.tormefen.xmprint.common.utils.SharedPreferencesUtil;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseLazyMainFragment;
import com.tormefen.xmprint.module.base.IFragmentInteractionListener;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmprint.module.map.JalroDexMapActivity;
import com.tormefen.xmprint.module.mine.OtherActivity;
import com.tormefen.xmprint.module.order.ConfirmOrderActivity;
import com.tormefen.xmprint.module.preview.DocumentPreviewActivity;
import com.tormefen.xmprint.module.print.OrderInfoFragment;
import com.tormefen.xmprint.module.print.TaskExecutionActivity;
import com.tormefen.xmprint.module.uoloadfile.UploadFileActivity;
import com.tormefen.xmprint.module.uoloadfile.entity.FileEvent;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.OSSEntity;
import com.tormefen.xmservice.domain.requestbean.ReqAfterUpload;
import com.tormefen.xmservice.domain.requestbean.ReqCancelOrder;
import com.tormefen.xmservice.domain.requestbean.ReqOrderInfo;
import com.tormefen.xmservice.domain.requestbean.ReqPrintHistory;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.tormefen.xmservice.domain.responsebean.PrintHistory;
import com.tormefen.xmservice.domain.responsebean.PrinterList;
import com.tormefen.xmservice.utils.NetworkUtil;
import com.tormefen.xmservice.xminterface.OSSCallback;
import com.tormefen.xmservice.xminterface.ZipCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.scanlibrary.FileSoUtils;
import com.scanlibrary.ScanActivity;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import razerdp.basepopup.BasePopupWindow;

/**
 * 首页
 */
public class PirntHomeFragment extends BaseLazyMainFragment implements View.OnClickListener, NewHomeAdapter.IonSlidingViewClickListener, ItemClickListener {

    /**
     * Host callback set in onAttach and cleared in onDetach. The avatar click in addHot calls
     * onFragmentInteraction(3) on it when the recommended author is the signed-in user.
     */
    private IFragmentInteractionListener mListener;
    /**
     * Name of the file being handed to upload. getFileUrl, the FileEvent handler and uploadFile
     * set it, and uploadAfterRequest sends it to the server with every '&' removed.
     */
    public String fileName = "";
    /**
     * Indexed by adapter position for rows whose type is not 1. onPrintItemClick opens the order
     * details for those rows, and the "18" branch of deleteDialog deletes them.
     */
    private List<PrintHistory.printBean> mPrintBeanList;
    /**
     * Starts empty so size() never meets null. Its size caps new work: widgetOnClick and
     * showDialog accept a new upload only while it holds fewer than 10 entries.
     */
    private List<PrintHistory.printBean> mDoingPrintBeanList = new ArrayList<>();
    private List<PrintHistory.printBean> mUnPaidPrintBeanList;
    /**
     * Keeps the copy-type dialog built in pushScanTypeChooseFragment so that each option's click
     * handler can dismiss it.
     */
    private CenterNewDialogUtil getCenterNewDialogUtil;
    /**
     * Reset to null whenever a FileEvent arrives.
     */
    private CenterNewDialogUtil centerNewDialogUtil;
    /**
     * Keeps the scan-type dialog from scanPrint so that its option handlers can dismiss it; they
     * check it for null first.
     */
    private CenterNewDialogUtil scanPrint;

    protected View rootView;
    protected ImageView mIvNodata;
    protected FrameLayout linerLayout;
    protected RecyclerView mMyRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    /**
     * Bottom sheet built by execCopyFile. It is held in a field because its own button handlers
     * dismiss it.
     */
    private BottomDialog showCancleOrder;
    /**
     * Local file paths waiting to be uploaded; null means nothing is pending. While it is
     * non-null, PushEvent and onHiddenChanged skip their history reload. clearList empties the
     * list and then nulls the field.
     */
    private List<String> eventList;
    /**
     * True while no OSS upload is running. The compress and progress callbacks set it false, and
     * success or failure sets it true again. New uploads and copies are refused while it is false.
     */
    private boolean isUpload = true;
    /**
     * Set true only when the recommended-document request returns respCode "1"; every failure path
     * sets it false.
     */
    private boolean isRequest = false;
    private List<PrinterList.printerBean> printerInfoResponseBeanList;
    private List<PrinterList.printerBean> printerInfoResponseBeanListEM;
    /**
     * Passed to Config.setNeedLoading for the history request. Pull-to-refresh clears it, and it
     * is set true again only when the tab is shown in onHiddenChanged.
     */
    private boolean isShowLoadding = true;
    private boolean isShowLocation = false;
    private int lastPosition;
    /**
     * Footer inflated in initView that holds llHot and the replace button. It is removed from the
     * header/footer adapter whenever the recommended list fails or comes back empty.
     */
    private LinearLayout footer;
    private TextView tvReplacee;
    private LinearLayout llHot;
    /**
     * Placeholder row built in uploadFile with orderStatus "-1" and the local file name, and shown
     * as the list header while an upload runs.
     */
    PrintHistory.printBean printBean;
    private int lastOffset;
    private String printDesv;
    private PtrClassicFrameLayout mPtrFramlayout;
    private List<DefaultDocList.docBean> mDocBeanList;
    private boolean spFirstScan;
    private LinearLayout mScanPrint;
    /**
     * Set to 1, 2 or 3 by the three options of the scan-type dialog.
     */
    private int scanType;

    /**
     * Adapter for the task rows. Deletes and cancels read getDoingList() from it and call remove
     * or removeDone by position, and uploadFile drives updateHeader and setUploadProgress. Most
     * uses check it for null first.
     */
    protected NewHomeAdapter homeAdapter;
    /**
     * Decides in onActivityResult whether the scanned image is renamed to Constant.IDENTITY +
     * ".jpg". Being static, it is one value shared by every instance of this fragment.
     */
    private static boolean isShenfenzheng = false;

    /**
     * Prices arrive in the smallest unit and are divided by 100 before formatting, so a
     * serviceCharge of "1250" is shown as "¥12.50" and "5" as "¥0.05".
     */
    private DecimalFormat decimal = new DecimalFormat("0.00");

    /**
     * Rejects a host that does not implement IFragmentInteractionListener by throwing at attach
     * time, so mListener is non-null from here until onDetach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IFragmentInteractionListener) {
            mListener = (IFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement IFragmentInteractionListener");
        }
    }

    /**
     * Sets an empty arguments bundle, so initParms finds no "url" when given these arguments.
     */
    public static PirntHomeFragment newInstance() {

        PirntHomeFragment fragment = new PirntHomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Attaches the layout manager only when the recycler view was found. linearLayoutManager is
     * what uploadFile scrolls, so it stays null without the recycler. refresh then sets up
     * pull-to-refresh and needs mPtrFramlayout from initView.
     */
    @Override
    public void procressUI() {
        if (mMyRecyclerView != null) {
            linearLayoutManager = new LinearLayoutManager(_mActivity);
            mMyRecyclerView.setLayoutManager(linearLayoutManager);
        }
        refresh();
    }


    /**
     * Only logs the "url" argument; it changes no state.
     */
    @Override
    public void initParms(Bundle parms) {
        if (parms != null) {
            String url = parms.getString("url");
            Log.d("TTT", "url:" + url);
        }

    }

    /**
     * Sets up the pull-to-refresh container. disableWhenHorizontalMove keeps horizontal swipes
     * from starting a pull, and the handler below is what actually requests history.
     */
    private void refresh() {

        mPtrFramlayout.setPullToRefresh(false);
        mPtrFramlayout.disableWhenHorizontalMove(true);
        // 保持头部
        mPtrFramlayout.setKeepHeaderWhenRefresh(true);
        mPtrFramlayout.autoRefresh(false);

        mPtrFramlayout.setPtrHandler(new PtrHandler() {

            // Allows a pull only when the content can no longer scroll up, i.e. the list is at its
            // top.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                PirntHomeFragment.this.isShowLoadding = false;
                procressByNetPrint(null);

            }
        });

    }


    /**
     * Public entry for handing over file paths. The previous pending list is cleared in place
     * before the new one is stored, so the caller must not pass the list already held in
     * eventList, or it would be emptied. A non-null list makes procressByNetPrint run even while
     * hidden.
     */
    public void getFileUrl(List<String> fileUrlList, String fileName) {
        Log.d("TTT", "1-------");
        clearList();
        eventList = fileUrlList;
        this.fileName = fileName;
        procressByNetPrint(fileUrlList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_new;
    }

    @Override
    public void findViewLayout() {

        EventBus.getDefault().register(this);

        initView(rootView);
    }

    @Override
    public View getRootView(View rootView) {
        // Keeps the inflated root so that findViewLayout can pass it to initView.
        this.rootView = rootView;
        return this.rootView;
    }

    @Override
    public void requestNetWork() {


    }

    /**
     * 我的上传Request
     */
    private void procressByNetPrint(List<String> list) {
        if ((getActivity() != null && !isHidden()) || list != null) {
            ReqPrintHistory reqPrintHistory = new ReqPrintHistory();
            reqPrintHistory.setCount("10");
            reqPrintHistory.setPage("1");

            Config config = new Config(mContext);
            config.setNeedLoading(isShowLoadding);
            JalroDexAppiction.getInstance().xmService.execObtainPrintHistory(reqPrintHistory, new CommonCallback<PrintHistory>(getActivity(), config) {

                @Override
                public void onError(Call call, Exception e, int id) {
                    // On a network error the list area is swapped for the no-data image; tapping
                    // that image through widgetOnClick retries both requests.
                    mIvNodata.setVisibility(View.VISIBLE);
                    mPtrFramlayout.setVisibility(View.GONE);

                }

                @Override
                public void onResponse(PrintHistory response, int id) {

                }
            });
        }
    }

    /**
     * 添加热门
     */
    private void addHot(final List<DefaultDocList.docBean> docBeanS) {
        llHot.removeAllViews();
        // Reads at most three entries; a shorter list shows only the entries it has.
        for (int i = 0; i < 3 && i < docBeanS.size(); i++) {
            final DefaultDocList.docBean docBean = docBeanS.get(i);
            View rootView = LayoutInflater.from(_mActivity).inflate(R.layout.item_interested_in_layout, null);

            RoundedImageView mIvLogo = rootView.findViewById(R.id.iv_logo);
            TextView mTvAutherName = rootView.findViewById(R.id.tv_auther_name);
            TextView mDocName = rootView.findViewById(R.id.tv_recommed_name);
            TextView mTvTime = rootView.findViewById(R.id.tv_time);
            TextView mTvPrice = rootView.findViewById(R.id.tv_price);
            View mView = rootView.findViewById(R.id.view_line);

            // The avatar is loaded only when an author with a non-empty head URL exists; otherwise
            // the view keeps whatever the layout gives it.
            if (docBean.userBean != null && !TextUtils.isEmpty(docBean.userBean.headUrl)) {
                Picasso.with(mContext).load(docBean.userBean.headUrl).placeholder(
                        R.drawable.normal_icon).fit().into(mIvLogo);
            }

            if (docBean.userBean != null) {
                mTvAutherName.setText(docBean.userBean.userName);
            } else {
                mTvAutherName.setText("");
            }
            // serviceCharge is parsed as a double, so a non-numeric value throws
            // NumberFormatException here; an empty or null value just blanks the price.
            if (!TextUtils.isEmpty(docBean.serviceCharge)) {
                mTvPrice.setText("¥" + decimal.format(Double.parseDouble(docBean.serviceCharge) / 100));
            } else {
                mTvPrice.setText("");
            }
            mDocName.setText(docBean.docName);
            mTvTime.setText(docBean.createTime);

            llHot.addView(rootView);

            // Compares the stored user id with the document author's id. A match switches the host
            // to section 3 through mListener; any other author opens OtherActivity with that
            // author's id.
            mIvLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(_mActivity, "document_recommendation");
                    if (SharedPreferencesUtil.getStringValue(mContext, Constant.spJalroDexXmlName,
                            Constant.spUserId).equals(docBean.userBean.id)) {
                        mListener.onFragmentInteraction(3);
                    } else {

                        Intent intent = new Intent(mContext, OtherActivity.class);
                        intent.putExtra("userId", docBean.userBean.id);
                        mContext.startActivity(intent);
                    }
                }
            });

            mDocName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Constant.from is a global that is set to 2 before DocumentPreviewActivity
                    // starts, and the document itself travels as the serializable "docBean" extra.
                    MobclickAgent.onEvent(_mActivity, "document_recommendation");
                    Constant.from = 2;
                    Intent intent = new Intent(mContext, DocumentPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("docBean", docBean);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });


        }
    }

    /**
     * 热门
     */
    private void procressByNetHot() {
        Config config = new Config(_mActivity);
        config.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execObtainRecommendDoc(new CommonCallback<DefaultDocList>(_mActivity, config) {

            @Override
            public void onError(Call call, Exception e, int id) {
                isRequest = false;
                if (mHeaderAndFooterRecyclerViewAdapter != null) {
                    mHeaderAndFooterRecyclerViewAdapter.removeFooterView(footer);
                }
                mIvNodata.setVisibility(View.VISIBLE);
                mPtrFramlayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(DefaultDocList response, int id) {
                // Any successful transport response restores the list area, even when respCode
                // then reports a failure.
                mIvNodata.setVisibility(View.GONE);
                mPtrFramlayout.setVisibility(View.VISIBLE);

                if (response != null) {
                    if ("1".equals(response.respCode)) {
                        isRequest = true;
                        // Rows are added only when the header/footer adapter exists, because the
                        // footer that llHot sits in belongs to that adapter.
                        if (response.docBeanList != null && response.docBeanList.size() > 0) {
                            if (mHeaderAndFooterRecyclerViewAdapter != null) {
                                addHot(response.docBeanList);
                            }


                        } else {
                            if (mHeaderAndFooterRecyclerViewAdapter != null) {

                                mHeaderAndFooterRecyclerViewAdapter.removeFooterView(footer);

                            }
                        }


                    } else {
                        isRequest = false;

                        if (mHeaderAndFooterRecyclerViewAdapter != null) {
                            mHeaderAndFooterRecyclerViewAdapter.removeFooterView(footer);
                        }
                    }
                } else {
                    isRequest = false;
                    if (mHeaderAndFooterRecyclerViewAdapter != null) {
                        mHeaderAndFooterRecyclerViewAdapter.removeFooterView(footer);
                    }
                }
            }
        });
    }

    @Override
    public void widgetOnClick(View view) {


        if (view.getId() == R.id.ll_location_head) {
            //增加事件统计
            MobclickAgent.onEvent(_mActivity, "print_point_01");
            Intent intent = new Intent();
            // Constant.requestType is set to 0 as a global before the map activity starts.
            Constant.requestType = 0;
            intent.setClass(getActivity(), JalroDexMapActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.rl_print) {
            //增加事件统计
            MobclickAgent.onEvent(_mActivity, "print_new_file");
            // Constant.uploadNewFile is set to 1 before the limit check, which lets the FileEvent
            // handler accept the next file event even when the toast refuses this tap.
            Constant.uploadNewFile = 1;
            // A new upload is allowed only when no upload is running and fewer than 10 tasks are
            // in progress: with 9 tasks the upload screen opens, with 10 the toast is shown.
            if (isUpload && mDoingPrintBeanList.size() < 10) {
                Intent intent = new Intent(getActivity(), UploadFileActivity.class);
                startActivity(intent);
            } else {
                ToastUtil.getInstance(mContext).showToast("当前打印任务过多，稍等一会再添加任务吧");
            }

        } else if (view.getId() == R.id.iv_nodata) {
            // Retries both requests from the no-data image. Passing null means the history request
            // needs the fragment to be attached and visible.
            procressByNetPrint(null);
            procressByNetHot();

        } else if (view.getId() == R.id.tv_print_replace) {
            procressByNetHot();
        } else if (view.getId() == R.id.copy_printer) {
            // Copying uses the same gate as a new print: no running upload and fewer than 10 tasks
            // in progress.
            if (isUpload && mDoingPrintBeanList.size() < 10) {
                pushScanTypeChooseFragment();
            } else {
                ToastUtil.getInstance(mContext).showToast("当前打印任务过多，稍等一会再添加任务吧");
            }
        } else if (view.getId() == R.id.ll_scan_print) {
            scanPrint();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * 推送通知
     */
    @Subscribe
    public void onEventMainThread(PushEvent pushEvent) {

        if (!isHidden() && eventList == null) {
            procressByNetPrint(null);
        }

    }

    /**
     * 获取文件地址
     */
    @Subscribe
    public void onEventMainThread(FileEvent pushEvent) {
        centerNewDialogUtil = null;
        if (Constant.uploadNewFile == 1) {
            clearList();
            eventList = pushEvent.getMsg();

            File file = new File(eventList.get(0));
            fileName = file.getName();
            procressByNetPrint(eventList);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up the views and wires their clicks. The footer is inflated with no parent and is only
     * attached through the header/footer adapter; its replace button reloads the recommendations.
     */
    private void initView(View view) {
        mScanPrint = (LinearLayout) view.findViewById(R.id.ll_scan_print);
        mScanPrint.setOnClickListener(this);
        mMyRecyclerView =  view.findViewById(R.id.myRecyclerView);
        linerLayout =  view.findViewById(R.id.copy_printer);

        mIvNodata =  view.findViewById(R.id.iv_nodata);
        mIvNodata.setImageResource(R.drawable.icon_no_data_print);
        mIvNodata.setOnClickListener(this);

        mPtrFramlayout = (PtrClassicFrameLayout) view.findViewById(R.id.prtFramlayout);

        footer = (LinearLayout) LayoutInflater.from(_mActivity).inflate(R.layout.home_order_footer_new, null);
        tvReplacee = (TextView) footer.findViewById(R.id.tv_print_replace);
        llHot = (LinearLayout) footer.findViewById(R.id.ll_print_hot);
        tvReplacee.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Runs when the tab is shown again and only while no upload is running and no list is pending.
     * It turns the loading indicator back on, tells the host activity the tab is visible, and
     * reloads history.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (isUpload && eventList == null) {
                Log.d("TTT", "2-------");
                isShowLoadding = true;
                // The cast assumes the host activity is JalroDexActivity; any other host throws
                // ClassCastException.
                JalroDexActivity activity = (JalroDexActivity) getActivity();
                activity.setHidden(false);
                procressByNetPrint(null);
            }

        }
    }


    /**
     * Clears the list in place before dropping the reference, so any other holder of the same list
     * object, such as the FileEvent that delivered it, also sees it empty.
     */
    private void clearList() {
        if (eventList != null) {
            eventList.clear();
            eventList = null;
        }
    }

    /**
     * @param type 为1时不更新列表头部
     */
    private synchronized void uploadFile(final List<String> lists, int type) {

        if (lists != null && lists.size() > 0) {
            // Scrolls to the top so that the placeholder header set just below is on screen.
            linearLayoutManager.scrollToPositionWithOffset(0, 0);

            printBean = new PrintHistory().new printBean();
            File file = new File(lists.get(0));
            fileName = file.getName().trim();
            if (homeAdapter != null) {
                // Any type other than 1 shows the placeholder header with status "-1"; showDialog
                // passes -1, so the header is updated there.
                if (type != 1) {
                    printBean.orderStatus = "-1";
                    printBean.fileName = "" + fileName;
                    homeAdapter.updateHeader(printBean);
                }

            }


            final OSSEntity oss = new OSSEntity();
            oss.setUploadFilePathArr((ArrayList<String>) lists);
            JalroDexAppiction.getInstance().xmService.execUploadFile2OSS(getActivity(), false, oss, new ZipCallback() {
                @Override
                public void compressProgress(float progress) {

                    _mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (homeAdapter != null) {
                                homeAdapter.setUploadProgress(0L, 0L);
                            }
                            isUpload = false;
                            clearList();
                        }
                    });

                }
            }, new OSSCallback() {
                @Override
                public void ossUploadSuccess(OSSClient client, final OSSEntity ossEntity) {
                    isUpload = true;
                    try {

                        // Builds a public URL from the bucket and object key that the upload
                        // returned; this URL is what uploadAfterRequest reports.
                        String url = client.presignPublicObjectURL(ossEntity.getBucketName(), ossEntity.getObjectKey());
                        LogUtil.d("BBB", "获取上传文件的外链：" + url);
                        final String finalUrl = url;

                        _mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                clearList();
                                uploadAfterRequest(ossEntity, finalUrl);
                                ToastUtil.getInstance(mContext).showToast("上传成功");
                            }
                        });


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void ossUploadFailed(String errorCode, final String message) {
                    isUpload = true;
                    _mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.getInstance(mContext).showToast(message);
                            clearList();
                            procressByNetPrint(null);
                        }
                    });

                }

                @Override
                public void ossUploadProcess(PutObjectRequest request, final long currentSize, final long totalSize) {

                    isUpload = false;
                    LogUtil.d("TTT","currentSize: " + currentSize + " totalSize: " + totalSize+"--"+request.getUploadFilePath());
                    final long curretASize = currentSize;
                    final long total = totalSize;
                    _mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            clearList();
                            if (homeAdapter != null) {
                                homeAdapter.setUploadProgress(curretASize, total);
                            }

                        }

                    });

                }


            });
        }


    }

    /**
     * desc:上传完成请求
     *
     * @param ossEntity
     * @param url
     */
    private void uploadAfterRequest(OSSEntity ossEntity, String url) {
        ReqAfterUpload reqAfterUpload = new ReqAfterUpload();
        reqAfterUpload.setOrderNo(ossEntity.getOrderNo());
        if (!TextUtils.isEmpty(fileName)) {
            reqAfterUpload.setFileName(fileName.replace("&", ""));
        } else {
            reqAfterUpload.setFileName("文件选择异常");
        }
        reqAfterUpload.setPrintType("1");
        reqAfterUpload.setFileUrl(url);
        reqAfterUpload.setMD5(ossEntity.getMD5());
        JalroDexAppiction.getInstance().xmService.execAfterUpload(reqAfterUpload,
                new CommonCallback<Message>(getActivity()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Message response, int id) {
                        // Only respCode "1" triggers a history reload; a null or failed response
                        // is just logged.
                        if (response == null || !("1".equals(response.respCode))) {
                            LogUtil.d("TAG", "失败");

                        } else {
                            LogUtil.d("TAG", "成功");
                            procressByNetPrint(null);

                        }
                    }
                });
    }

    @Override
    public void onItemClick(View view, int postion) {

    }

    @Override
    public void onItemLongClick(View view, int postion) {

    }

    @Override
    public void onItemSubViewClick(View view, int postion) {

    }

    /**
     * Type 1 rows come from mDoingPrintBeanList and are routed by orderStatus: "8", "9" and "10"
     * go to order confirmation, while "12", "14", "16" and "18" go to the task screen. Other
     * statuses do nothing. Rows of any other type open their order details.
     */
    @Override
    public void onPrintItemClick(View view, int position, int type) {
        Log.i(TAG, "点击项：" + position);

        if (type == 1) {
            MobclickAgent.onEvent(_mActivity, "print_conduct");

            if (mDoingPrintBeanList != null && mDoingPrintBeanList.get(position) != null) {
                PrintHistory.printBean printBean = mDoingPrintBeanList.get(position);
                switch (printBean.orderStatus) {

                    case "8":
                    case "9":
                    case "10":

                        // 进入确认订单页面继续支付
                        Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                        // Order confirmation is started with orderType 0 and pages "1" through the
                        // task's pageNum, together with the whole printBean.
                        intent.putExtra("orderType", 0);
                        intent.putExtra("startPage", "1");
                        intent.putExtra("endPage", printBean.pageNum);
                        intent.putExtra("printBean", printBean);
                        _mActivity.startActivity(intent);
                        break;

                    case "12":
                    case "14":
                    case "16":
                    case "18":
                        Intent in = new Intent(mContext, TaskExecutionActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("orderNo", printBean.orderNo);
                        // The position is sent as a string, which is the same form onCancleOrder
                        // parses back out of a CancleOrderEvent.
                        bundle.putString("position", position + "");
                        in.putExtras(bundle);
                        startActivity(in);
                        break;

                    default:
                        break;
                }
            }

        } else {
            // The details fragment is not started here. It is posted on EventBus as a
            // StartBrotherEvent for whatever subscriber handles navigation.
            Bundle bundle = new Bundle();
            bundle.putSerializable("printBean", mPrintBeanList.get(position));
            EventBus.getDefault().post(new StartBrotherEvent(OrderInfoFragment.newInstance(bundle)));

            MobclickAgent.onEvent(_mActivity, "print_record");
        }

    }

    /**
     * Picks the confirmation text from the doing row's orderStatus and passes that status on,
     * since deleteDialog chooses between delete and cancel by it. History rows always pass "18".
     */
    @Override
    public void onDeleteBtnCilck(View view, int position, int type) {
        LogUtil.i(TAG, "删除项：" + position);
        if (type == 1) {
            if (homeAdapter != null) {
                switch (homeAdapter.getDoingList().get(position).orderStatus) {

                    case "4":
                    case "7":
                    case "8":
                    case "9":
                    case "10":

                        deleteDialog(position, "删除当前任务？", homeAdapter.getDoingList().get(position).orderStatus, type);
                        break;

                    case "12":
                        deleteDialog(position, "取消当前订单，将会退款到钱包", homeAdapter.getDoingList().get(position).orderStatus, type);
                        break;
                    case "14":
                    case "16":
                        deleteDialog(position, "打印任务进行中，确定中断并取消订单吗？", homeAdapter.getDoingList().get(position).orderStatus, type);
                        break;


                    default:
                        deleteDialog(position, "删除当前任务？", homeAdapter.getDoingList().get(position).orderStatus, type);
                        break;
                }
            }


        } else {
            deleteDialog(position, "删除当前打印记录？", "18", type);
        }
    }

    /**
     * Returns true only when a network is available and Wi-Fi data is enabled. With no network it
     * shows a toast and returns false.
     */
    private boolean isWiFi() {
        boolean isRet = false;
        if (NetworkUtil.checkNetState(_mActivity)) {
            isRet = NetworkUtil.isWifiDataEnable(_mActivity) ? true : false;
        } else {
            ToastUtil.getInstance(_mActivity).showToast("网络暂时不可用");
        }
        return isRet;
    }

    /**
     * Confirms an upload over mobile data. Cancel drops the pending list; confirm uploads it only
     * if it is non-empty and fewer than 10 tasks are in progress, otherwise it shows the limit
     * toast and drops the list.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
        builder.setTitle(null);
        builder.setMessage("未连接wifi，将要用流量上传文件");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                clearList();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (eventList != null && eventList.size() > 0
                        && mDoingPrintBeanList != null && mDoingPrintBeanList.size() < 10) {
                    // type -1 means uploadFile shows the placeholder header for this file.
                    uploadFile(eventList, -1);
                } else {
                    ToastUtil.getInstance(mContext).showToast("当前打印任务过多，稍等一会再添加任务吧");
                    clearList();
                }


            }
        });
        builder.show();
    }

    /**
     * position and orderStat are fixed when the dialog is built; the action runs only on confirm.
     * Statuses "4", "7", "8", "9" and "10" delete the order, "12", "14" and "16" cancel it, and
     * "18" deletes a history entry.
     */
    private void deleteDialog(final int position, String title, final String orderStat, final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
        builder.setTitle(null);
        builder.setMessage(title);

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (orderStat) {

                    case "4":
                    case "7":
                    case "8":
                    case "9":
                    case "10":

                        ReqOrderInfo reqOrderInfo = new ReqOrderInfo();
                        // The order number is taken from the adapter's doing list at the captured
                        // position and sent to execDeleteOrder; the row is removed from the
                        // adapter inside the response callback.
                        if (homeAdapter.getDoingList() != null) {
                            reqOrderInfo.setOrderNo(homeAdapter.getDoingList().get(position).orderNo);
                            JalroDexAppiction.getInstance().xmService.execDeleteOrder(reqOrderInfo, new CommonCallback<Message>(_mActivity) {

                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(Message response, int id) {
                                    if (response != null) {
                                        if ("1".equals(response.respCode)) {
                                            LogUtil.d("TTT", "删除成功" + response.respMsg);
                                        } else {
                                            LogUtil.d("TTT", "删除失败" + response.respMsg);
                                        }
                                        if (homeAdapter != null) {
                                            homeAdapter.remove(position);
                                        }

                                    } else {
                                        LogUtil.d("TTT", "删除失败");
                                    }
                                }
                            });
                        }


                        break;
                    case "14":
                    case "16":
                        // Running tasks are cancelled rather than deleted; cancleOrder removes the
                        // row once the server confirms.
                        cancleOrder(homeAdapter.getDoingList().get(position).orderNo, position);
                        break;
                    case "12":
                        cancleOrder(homeAdapter.getDoingList().get(position).orderNo, position);
                        break;
                    case "18":
                        ReqOrderInfo reqOrderInfos = new ReqOrderInfo();
                        // History entries are removed with removeDone, and only when respCode is
                        // "1"; the server message is toasted in either case.
                        if (mPrintBeanList != null && mPrintBeanList.get(position) != null) {
                            reqOrderInfos.setOrderNo(mPrintBeanList.get(position).orderNo);
                            JalroDexAppiction.getInstance().xmService.execDeleteOrder(reqOrderInfos, new CommonCallback<Message>(_mActivity) {

                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(Message response, int id) {
                                    if (response != null) {
                                        if ("1".equals(response.respCode)) {
                                            if (homeAdapter != null) {
                                                homeAdapter.removeDone(position);
                                            }
                                        }
                                        ToastUtil.getInstance(_mActivity).showToast(response.respMsg);
                                    } else {
                                        LogUtil.d("TTT", "删除失败");
                                    }
                                }
                            });
                        }
                        break;

                    default:
                        break;
                }

            }
        });
        builder.show();
    }

    /**
     * Removes a doing row only when both fields are present and the row at that position still has
     * the same order number. For example, position "2" with order "A1" removes row 2 only if its
     * orderNo is "A1". A non-numeric position throws NumberFormatException.
     */
    @Subscribe
    public void onCancleOrder(CancleOrderEvent cancleOrderEvent) {
        if (!TextUtils.isEmpty(cancleOrderEvent.position) && !TextUtils.isEmpty(cancleOrderEvent.orderNum) && homeAdapter != null) {
            PrintHistory.printBean cancelbean = homeAdapter.getDoingList().get(Integer.parseInt(cancleOrderEvent.position));
            if (cancelbean.orderNo.equals(cancleOrderEvent.orderNum)) {
                homeAdapter.remove(Integer.parseInt(cancleOrderEvent.position));
            }
        }
    }

    /**
     * Cancels with source "2". On respCode "1" the server message is toasted and the row at
     * position is removed from the adapter; any other outcome only shows a toast.
     */
    private void cancleOrder(String orderNum, final int position) {
        MobclickAgent.onEvent(_mActivity, "cancel_order");
        ReqCancelOrder reqCancelOrder = new ReqCancelOrder();
        reqCancelOrder.setOrderNo(orderNum);
        reqCancelOrder.setSource("2");
        JalroDexAppiction.getInstance().xmService.execCancelOrder(reqCancelOrder, new CommonCallback<Message>(_mActivity) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.getInstance(_mActivity).showToast("取消订单失败");
                    }

                    @Override
                    public void onResponse(Message response, int id) {
                        if (response != null) {
                            if ("1".equals(response.respCode)) {
                                ToastUtil.getInstance(_mActivity).showToast(response.respMsg);
                                if (!isUpload) {
                                    if (homeAdapter != null) {
                                        homeAdapter.remove(position);
                                    }
                                } else {
                                    homeAdapter.remove(position);
                                }
                            } else {
                                ToastUtil.getInstance(_mActivity).showToast(response.respMsg);
                            }
                        } else {
                            ToastUtil.getInstance(_mActivity).showToast("取消订单失败");
                        }
                    }
                }
        );

    }


    /**
     * 复印文件
     */
    private void execCopyFile() {

        showCancleOrder = BottomDialog.create(getFragmentManager()).setLayoutRes(R.layout.item_popupwindow_scan).setCancelOutside(true).setDimAmount(0.5f).setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                Button bt1 = (Button) v.findViewById(R.id.item_popupwindows_camera);
                Button bt2 = (Button) v.findViewById(R.id.item_popupwindows_Photo);
                Button bt3 = (Button) v.findViewById(R.id.item_popupwindows_cancel);
                bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancleOrder.dismissAllowingStateLoss();
                        open();
                        isShenfenzheng = true;
                    }
                });

                bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancleOrder.dismissAllowingStateLoss();
                        open();
                        isShenfenzheng = false;
                    }
                });
                bt3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancleOrder.dismissAllowingStateLoss();
                    }
                });

            }
        }).setTag("showCancleToast");
        showCancleOrder.show();
    }

    /**
     * 扫描打印
     */

    private void scanPrint() {
        scanPrint = CenterNewDialogUtil.create(_mActivity.getSupportFragmentManager())
                .setLayoutRes(R.layout.fragment_scan_pirnt_type_choose)
                .setCancelOutside(true)
                .setWidth((int) getResources().getDimension(R.dimen.x620))
                .setDimAmount(0.5f)
                .setViewListener(new CenterNewDialogUtil.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        LinearLayout ll_id = (LinearLayout) v.findViewById(R.id.ll_scan_id);
                        LinearLayout ll_book = (LinearLayout) v.findViewById(R.id.ll_scan_book);
                        LinearLayout ll_a4 = (LinearLayout) v.findViewById(R.id.ll_scan_a4);
                        ll_id.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (scanPrint != null)
                                    scanPrint.dismissAllowingStateLoss();
                                scanType = 1;

                            }
                        });
                        ll_book.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (scanPrint != null)
                                    scanPrint.dismissAllowingStateLoss();
                                scanType = 2;

                            }
                        });
                        ll_a4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (scanPrint != null)
                                    scanPrint.dismissAllowingStateLoss();
                                scanType = 3;


                            }
                        });
                    }

                }).setTag("scanPrint");
        scanPrint.show();
    }

    /**
     * 复印
     */
    private void pushScanTypeChooseFragment() {
        getCenterNewDialogUtil = CenterNewDialogUtil.create(_mActivity.getSupportFragmentManager())
                .setLayoutRes(R.layout.fragment_scan_type_choose)
                .setCancelOutside(true)
                .setWidth((int) getResources().getDimension(R.dimen.x566))
                .setDimAmount(0.5f)
                .setViewListener(new CenterNewDialogUtil.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        LinearLayout ll_id = (LinearLayout) v.findViewById(R.id.ll_id);
                        LinearLayout ll_card = (LinearLayout) v.findViewById(R.id.ll_card);
                        LinearLayout ll_book = (LinearLayout) v.findViewById(R.id.ll_book);
                        LinearLayout ll_a4 = (LinearLayout) v.findViewById(R.id.ll_a4);
                        TextView view = (TextView) v.findViewById(R.id.tv_ok);
                        ll_card.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("type", TYPE_CARD);
                                EventBus.getDefault().post(new StartBrotherEvent(ChooseFragment.newInstance(bundle)));
                                getCenterNewDialogUtil.dismissAllowingStateLoss();
                            }
                        });
                        ll_id.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("type", TYPE_ID);
                                EventBus.getDefault().post(new StartBrotherEvent(ChooseFragment.newInstance(bundle)));
                                getCenterNewDialogUtil.dismissAllowingStateLoss();
                            }
                        });
                        ll_book.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("type", TYPE_HU);
                                EventBus.getDefault().post(new StartBrotherEvent(ChooseFragment.newInstance(bundle)));
                                getCenterNewDialogUtil.dismissAllowingStateLoss();
                            }
                        });
                        ll_a4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getCenterNewDialogUtil.dismissAllowingStateLoss();
                                open();
                                isShenfenzheng = false;


                            }
                        });

                    }

                }).setTag("pushScanTypeChooseFragment");
        getCenterNewDialogUtil.show();
    }

    /**
     * Asks for storage and camera permissions through Acp. On grant it starts ScanActivity when
     * isLoadCamera is true and offers the download dialog otherwise; a denial does nothing.
     */
    private void open() {
        Acp.getInstance(_mActivity).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        if (isLoadCamera()) {
                            // Request code 99 must match the check in onActivityResult, and
                            // selectContent is sent as 4.
                            int REQUEST_CODE = 99;
                            int preference = 4;
                            Intent intent = new Intent(_mActivity, ScanActivity.class);
                            intent.putExtra("selectContent", preference);
                            startActivityForResult(intent, REQUEST_CODE);
                            ToastUtil.showCopyAlarm(_mActivity, "将需要扫描的文件放置在镜头正中间");
                        } else {
                            showSoDialog();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                    }
                });
    }

    /**
     * Handles only request code 99 with RESULT_OK. uploadNewFile is set to 1 before the FileEvent
     * is posted, so this fragment's own FileEvent handler accepts it. With EventBus's default
     * posting thread mode it runs right away on this thread.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            Uri resultUri = data.getExtras().getParcelable("scannedResult");
            List<String> list = new ArrayList<String>();
            String filePath = getRealFilePath(_mActivity, resultUri);
            JalroDexFragment.index = 1;
            // In the renaming case the scan is moved within its folder: "/sdcard/scan/abc.jpg"
            // becomes "/sdcard/scan/" + Constant.IDENTITY + ".jpg", and that new path is what gets
            // posted.
            if (isShenfenzheng) {
                File file = new File(filePath);
                File newFile = new File(obtainFilePath(filePath), Constant.IDENTITY + ".jpg");
                file.renameTo(newFile);
                list.add(0, newFile.getAbsolutePath());
                Constant.uploadNewFile = 1;
                EventBus.getDefault().post(new FileEvent(list, obtainFileName(newFile.getAbsolutePath())));
            } else {
                list.add(0, filePath);
                Constant.uploadNewFile = 1;
                EventBus.getDefault().post(new FileEvent(list, obtainFileName(filePath)));
            }

        }
    }

    /**
     * Resolves a Uri to a file path. A null Uri gives null, a Uri with no scheme or a "file"
     * scheme gives its path, and a "content" Uri gives the DATA column of the first row. Any other
     * scheme, or a query with no row or column, gives null.
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                // The cursor is closed whether or not a row or the column was found.
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Returns the text after the last '/', so "/a/b/c.jpg" gives "c.jpg" and a path without '/' is
     * returned whole; a null path throws at split.
     */
    private String obtainFileName(String path) {
        if (path != null && path.equals("")) ;
        String[] fileName = path.split("/");
        return fileName[fileName.length - 1];
    }

    /**
     * Rebuilds the folder part of a path: "/a/b/c.jpg" splits into "", "a", "b" and "c.jpg", and
     * every part but the last is joined with '/' to give "/a/b/". A path without '/' gives "".
     */
    private String obtainFilePath(String path) {
        if (path != null && path.equals("")) ;
        String[] fileName = path.split("/");
        String filePath = "";
        for (int i = 0; i < fileName.length; i++) {
            if (i < fileName.length - 1) {
                filePath += fileName[i] + "/";

            }

        }
        return filePath;
    }


    /**
     * open() asks this before starting ScanActivity; false leads to showSoDialog instead.
     */
    public boolean isLoadCamera() {
        return FileSoUtils.soIsExits(_mActivity);
    }


    /**
     * Values for the "type" argument passed to ChooseFragment from the copy-type dialog.
     */
    public static String TYPE_ID = "type_id";
    public static String TYPE_CARD = "type_card";
    public static String TYPE_HU = "type_hu";
    public static String TYPE_DEF = "type_def";

    /**
     * Offers a download before the scanner can be used. Confirm opens a ProgressBarPop, and
     * dismissing that popup cancels the service task tagged "download".
     */
    protected void showSoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
        builder.setMessage("当前功能需要下载插件才能使用");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final ProgressBarPop progressBarPop = new ProgressBarPop(_mActivity);
                progressBarPop.showPopupWindow();
                progressBarPop.setOssInof();
                progressBarPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        JalroDexAppiction.getInstance().xmService.cancelTask("download");
                    }
                });
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });
        builder.create().show();
    }

}
