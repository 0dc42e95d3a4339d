/*
 * Shows the user's print orders in up to three sections (unpaid, waiting to print, printed), each
 * a title row followed by order rows, on one RecyclerView driven by a vlayout DelegateAdapter.
 * procressUI builds the adapters once and starts a pull-to-refresh; printOrderNetWork fetches the
 * orders, replaces the three lists and calls transactionOrderlist, which keeps only the non-empty
 * sections and rebinds the row click handlers. When the application holds a pending file list and
 * no upload is running, transactionOrderlist calls uploadFile. uploadFile adds a placeholder row,
 * sends the files to OSS and passes the public URL to uploadAfterRequest, which registers it with
 * the server and fetches again. The isUpload flag stops fetches while an upload is in progress,
 * and uploadding stops a second upload from starting before the upload popup is dismissed.
 */
package com.tormefen.xmprint.module.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.adapter.OnlyTitleAdapter;
import com.tormefen.xmprint.common.adapter.PrintUnPaidAdapter;
import com.tormefen.xmprint.common.dialog.UploadFilePopWindow;
import com.tormefen.xmprint.common.event.PushEvent;
import com.tormefen.xmprint.common.event.RefreshEvent;
import com.tormefen.xmprint.common.utils.LogUtil;
import com.tormefen.xmprint.common.utils.StatusBarUtil;
import com.tormefen.xmprint.common.utils.ToastUtil;
import com.tormefen.xmprint.common.view.SlidingButtonView;
import com.tormefen.xmprint.module.base.BaseLazyMainFragment;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.order.ConfirmOrderActivity;
import com.tormefen.xmprint.module.print.TaskRunningActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.OSSEntity;
import com.tormefen.xmservice.domain.requestbean.ReqAfterUpload;
import com.tormefen.xmservice.domain.requestbean.ReqCreatePrintTask;
import com.tormefen.xmservice.domain.requestbean.ReqOrderInfo;
import com.tormefen.xmservice.domain.requestbean.ReqPrintHistory;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.tormefen.xmservice.domain.responsebean.PrintHistory;
import com.tormefen.xmservice.utils.NetworkUtil;
import com.tormefen.xmservice.xminterface.OSSCallback;
import com.tormefen.xmservice.xminterface.ZipCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import razerdp.basepopup.BasePopupWindow;

public class NewOrderHomeListFragment extends BaseLazyMainFragment {
    private ImageView ivNoData;
    private PtrClassicFrameLayout prtFramlayout;
    public static SlidingButtonView mMenu = null;
    protected View rootView;

    protected RecyclerView mOrderRecyclerView;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;


    protected VirtualLayoutManager manager;
    private DelegateAdapter delegateAdapter;
    private DelegateAdapter adapter;
    private List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

    private OnlyTitleAdapter mOnlyTitleAdapterOne;
    private OnlyTitleAdapter mOnlyTitleAdapterTwo;
    private OnlyTitleAdapter mOnlyTitleAdapterThree;

    private PrintUnPaidAdapter mPrintUnPaidAdapter;
    private PrintUnPaidAdapter mPrintUnPrintedAdapter;
    private PrintUnPaidAdapter mPrintPrintedAdapter;

    private UploadFilePopWindow mUploadFilePopWindow;

    /**
     * The three list fields are pointed at the response's lists on each successful fetch, so their
     * identity changes. The adapters receive the new lists through updateOrderList in
     * transactionOrderlist.
     */
    private List<PrintHistory.printBean> mPrintedList = new ArrayList<>();
    private List<PrintHistory.printBean> mUnPrintedList = new ArrayList<>();
    private List<PrintHistory.printBean> mUnPaidList = new ArrayList<>();

    private boolean isUpload = true;//标示 是否可以访问
    /**
     * Passed to Config.setNeedLoading for the next fetch. It is set true when the fragment becomes
     * visible and when the upload popup is dismissed, and false for onResume, push events and
     * pull-to-refresh.
     */
    private boolean isShowLoadding = true;//标示 是否显示loadding
    /**
     * Taken from the first path in the pending file list before the upload starts. It names the
     * placeholder row and becomes the file name reported in uploadAfterRequest.
     */
    private String fileName;//文件名称
    /**
     * Set true right after uploadFile is called and cleared only by the upload popup's dismiss
     * listener. Each refresh runs transactionOrderlist, and without this flag every refresh during
     * an upload would start the same upload again.
     */
    private boolean uploadding;

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);

    }


    @Override
    public void procressUI() {
        manager = new VirtualLayoutManager(_mActivity);
        mOrderRecyclerView.setLayoutManager(manager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mOrderRecyclerView.setRecycledViewPool(viewPool);
        // The view types capped here are 1, 3 and 5, the same values passed as the last argument
        // of the three PrintUnPaidAdapter instances below. Each of them keeps at most 10 spare
        // views.
        viewPool.setMaxRecycledViews(1, 10);
        viewPool.setMaxRecycledViews(3,10);
        viewPool.setMaxRecycledViews(5,10);
        delegateAdapter = new DelegateAdapter(manager, false);

        // Each section is added as a title adapter followed by its row adapter, in the order
        // unpaid, waiting, printed. The position arithmetic in the click listeners in
        // transactionOrderlist depends on this order. On the first call the lists are still empty,
        // so every title starts hidden.
        mOnlyTitleAdapterOne = new OnlyTitleAdapter(new SingleLayoutHelper(), _mActivity, 1);
        if (mUnPaidList.size() > 0) {
            mOnlyTitleAdapterOne.hiddenLayout(false);
        } else {
            mOnlyTitleAdapterOne.hiddenLayout(true);
        }

        mPrintUnPaidAdapter = new PrintUnPaidAdapter(_mActivity, new LinearLayoutHelper(), mUnPaidList, 2, 1);
        // Only the unpaid rows get true here, while the other two sections pass false.
        mPrintUnPaidAdapter.isTouch(true);
        delegateAdapter.addAdapter(mOnlyTitleAdapterOne);
        delegateAdapter.addAdapter(mPrintUnPaidAdapter);


        mOnlyTitleAdapterTwo = new OnlyTitleAdapter(new SingleLayoutHelper(), _mActivity, 2);
        if (mUnPrintedList.size() > 0) {
            mOnlyTitleAdapterTwo.hiddenLayout(false);
        } else {
            mOnlyTitleAdapterTwo.hiddenLayout(true);
        }
        mPrintUnPrintedAdapter = new PrintUnPaidAdapter(_mActivity, new LinearLayoutHelper(), mUnPrintedList, 1, 3);
        mPrintUnPrintedAdapter.isTouch(false);
        delegateAdapter.addAdapter(mOnlyTitleAdapterTwo);
        delegateAdapter.addAdapter(mPrintUnPrintedAdapter);

        mOnlyTitleAdapterThree = new OnlyTitleAdapter(new SingleLayoutHelper(), _mActivity, 3);
        if (mPrintedList.size() > 0) {
            mOnlyTitleAdapterThree.hiddenLayout(false);
        } else {
            mOnlyTitleAdapterThree.hiddenLayout(true);
        }
        mPrintPrintedAdapter = new PrintUnPaidAdapter(_mActivity, new LinearLayoutHelper(), mPrintedList, 2, 5);
        mPrintPrintedAdapter.isTouch(false);
        delegateAdapter.addAdapter(mOnlyTitleAdapterThree);
        delegateAdapter.addAdapter(mPrintPrintedAdapter);

        mOrderRecyclerView.setAdapter(delegateAdapter);
        // refresh() starts an automatic refresh, which reaches onRefreshBegin and so makes the
        // first fetch when no upload is running.
        refresh();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusBarUtil.transulcentstatusbar(_mActivity);
        }
        // The cast requires the host activity to be a JalroDexActivity. A fetch is skipped while
        // an upload runs, because it would rebuild the sections under the placeholder row.
        if (!hidden && isUpload) {
            ((JalroDexActivity) _mActivity).setHidden(true);
            isShowLoadding = true;
            printOrderNetWork();
        }
    }

    private void printOrderNetWork() {
        ReqPrintHistory reqPrintHistory = new ReqPrintHistory();
        // Always asks for the first page of 10 orders. Both values are sent as strings.
        reqPrintHistory.setCount("10");
        reqPrintHistory.setPage("1");
        Config config = new Config(mContext);
        config.setNeedLoading(isShowLoadding);
        JalroDexAppiction.getInstance().xmService.execObtainPrintHistory(reqPrintHistory, new CommonCallback<PrintHistory>(_mActivity, config) {

            @Override
            public void onError(Call call, Exception e, int id) {

                // On a network error the list is replaced by the no-data image, and the
                // pull-to-refresh header is released.
                prtFramlayout.refreshComplete();
                ivNoData.setVisibility(View.VISIBLE);
                prtFramlayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(PrintHistory response, int id) {

                if (response != null) {
                    if ("1".equals(response.respCode)) {
                        prtFramlayout.refreshComplete();
                        // Clearing first empties the old list objects that the adapters may still
                        // hold. The fields are then pointed at the response's lists.
                        mUnPrintedList.clear();
                        mUnPaidList.clear();
                        mPrintedList.clear();
                        mUnPaidList = response.unPaidOrders;
                        mUnPrintedList = response.unPrintedOrders;
                        mPrintedList = response.printedOrders;

                        // The empty image is shown only when all three lists are empty and no file
                        // is waiting. For example, with no orders but a pending file, the list
                        // stays visible so transactionOrderlist can start the upload and show its
                        // placeholder row.
                        if (mUnPaidList.size() == 0 && mUnPrintedList.size() == 0 && mPrintedList.size() == 0 && JalroDexAppiction.fileList == null) {
                            ivNoData.setVisibility(View.VISIBLE);
                            prtFramlayout.setVisibility(View.GONE);
                        } else {
                            ivNoData.setVisibility(View.GONE);
                            prtFramlayout.setVisibility(View.VISIBLE);
                            transactionOrderlist();
                        }
                    } else {
                        // The empty image is also shown when respCode is not "1" or the response
                        // is null.
                        ivNoData.setVisibility(View.VISIBLE);
                        prtFramlayout.setVisibility(View.GONE);
                    }
                } else {
                    ivNoData.setVisibility(View.VISIBLE);
                    prtFramlayout.setVisibility(View.GONE);
                }
            }
        });
    }


    private void transactionOrderlist() {
        adapters.clear();
        // The row adapters always get the new lists, even for sections that are left out of the
        // delegate adapter below.
        mPrintUnPaidAdapter.updateOrderList(mUnPaidList);
        mPrintUnPrintedAdapter.updateOrderList(mUnPrintedList);
        mPrintPrintedAdapter.updateOrderList(mPrintedList);

        if (mUnPaidList.size() > 0) {
            mOnlyTitleAdapterOne.hiddenLayout(false);
        } else {
            mOnlyTitleAdapterOne.hiddenLayout(true);
        }
        if (mUnPrintedList.size() > 0) {
            mOnlyTitleAdapterTwo.hiddenLayout(false);
        } else {
            mOnlyTitleAdapterTwo.hiddenLayout(true);
        }
        if (mPrintedList.size() > 0) {
            mOnlyTitleAdapterThree.hiddenLayout(false);
        } else {
            mOnlyTitleAdapterThree.hiddenLayout(true);
        }
        // Only sections with rows are re-added. An empty section takes no positions at all, and
        // the listener arithmetic below relies on this.
        delegateAdapter.clear();
        if (mUnPaidList.size() > 0) {
            delegateAdapter.addAdapter(mOnlyTitleAdapterOne);
            delegateAdapter.addAdapter(mPrintUnPaidAdapter);
        }
        if (mUnPrintedList.size() > 0) {
            delegateAdapter.addAdapter(mOnlyTitleAdapterTwo);
            delegateAdapter.addAdapter(mPrintUnPrintedAdapter);
        }
        if (mPrintedList.size() > 0) {
            delegateAdapter.addAdapter(mOnlyTitleAdapterThree);
            delegateAdapter.addAdapter(mPrintPrintedAdapter);
        }
        delegateAdapter.notifyDataSetChanged();


        if (JalroDexAppiction.fileList != null) {
            // Starts the pending upload at most once per popup. fileName is set before uploadFile
            // so the placeholder row shows the name.
            if (isUpload && !uploadding) {
                File file = new File(JalroDexAppiction.fileList.get(0));
                fileName = file.getName();
                uploadFile(JalroDexAppiction.fileList);
                uploadding = true;
            }
        }


        /*
        *
        * 未付款
        */
        mPrintUnPaidAdapter.setSlidingViewListener(new PrintUnPaidAdapter.IonSlidingViewClickListener() {
            @Override
            public void onPrintItemClick(View view, int position, int type) {
                ReqCreatePrintTask reqCreatePrintTask = new ReqCreatePrintTask();
                // The unpaid section, when present, is always first. Its title is at position 0,
                // so global position p maps to index p - 1. For example, position 3 maps to index
                // 2.
                reqCreatePrintTask.setOrderNo(mUnPaidList.get(position - 1).orderNo);
                reqCreatePrintTask.setDocName(mUnPaidList.get(position - 1).fileName);
                reqCreatePrintTask.setCreateTime(mUnPaidList.get(position - 1).createTime);
                reqCreatePrintTask.setPrinterDevSn(mUnPaidList.get(position - 1).printerDevSn);
                reqCreatePrintTask.setCopyCount(mUnPaidList.get(position - 1).copyCount);
                reqCreatePrintTask.setPrintStartPage(mUnPaidList.get(position - 1).startPage);
                reqCreatePrintTask.setPrintEndPage(mUnPaidList.get(position - 1).endPage);
                reqCreatePrintTask.setPrinterCode(mUnPaidList.get(position - 1).printerCode);
                Bundle bundle = new Bundle();
                bundle.putSerializable("createTask", reqCreatePrintTask);
                bundle.putString("isPrepayment", mUnPaidList.get(position - 1).isPrepayment);
                bundle.putString("prepaymentPayStatus", mUnPaidList.get(position - 1).prepaymentPayStatus);
                _mActivity.startActivity(TaskRunningActivity.class, bundle);
            }

            @Override
            public void onDeleteBtnCilck(View view, int position, int type) {
            }
        });


        /*
        * 待打印
        * */

        mPrintUnPrintedAdapter.setSlidingViewListener(new PrintUnPaidAdapter.IonSlidingViewClickListener() {
            @Override
            public void onPrintItemClick(View view, int position, int type) {
                // The waiting rows come after the unpaid title, the unpaid rows and the waiting
                // title. With 2 unpaid rows the first waiting row is at position 4, and 4 - 2 - 2
                // = 0. With no unpaid section it is at position 1, and 1 - 1 - 0 = 0.
                int p;
                if (mUnPaidList.size() > 0) {
                    p = position - 2 - mUnPaidList.size();
                } else {
                    p = position - 1 - mUnPaidList.size();
                }
                final PrintHistory.printBean printBean = mUnPrintedList.get(p);

                // Status "8" opens order confirmation for pages 1 to pageNum, and status "7"
                // reopens the upload popup in its failed state. Any other status, such as the
                // placeholder's "4", does nothing on tap.
                if (printBean.orderStatus.equals("8")) {
                    Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                    intent.putExtra("orderType", 0);
                    intent.putExtra("startPage", "1");
                    intent.putExtra("endPage", printBean.pageNum);
                    intent.putExtra("printBean", printBean);
                    _mActivity.startActivity(intent);
                } else if (printBean.orderStatus.equals("7")) {
                    mUploadFilePopWindow = new UploadFilePopWindow(_mActivity);
                    mUploadFilePopWindow.showPopupWindow();
                    mUploadFilePopWindow.uploadFail();
                }

            }

            @Override
            public void onDeleteBtnCilck(View view, int position, int type) {
                int p;
                if (mUnPaidList.size() > 0) {
                    p = position - 2 - mUnPaidList.size();
                } else {
                    p = position - 1 - mUnPaidList.size();
                }
                final PrintHistory.printBean printBean = mUnPrintedList.get(p);
                // Type 1 tells deleteDialog to remove the row from the waiting list.
                deleteDialog(printBean.orderNo, mPrintUnPrintedAdapter, p, 1);
            }
        });

         /*
        * 已打印
        * */
        mPrintPrintedAdapter.setSlidingViewListener(new PrintUnPaidAdapter.IonSlidingViewClickListener() {
            @Override
            public void onPrintItemClick(View view, int position, int type) {
                int p;
                // The printed rows come after every earlier title and row. For example, with 2
                // unpaid and 3 waiting rows, the titles sit at 0, 3 and 7, and the first printed
                // row is at 8, so 8 - 3 - 2 - 3 = 0. Each missing section removes one title from
                // the offset.
                if (mUnPaidList.size() > 0 && mUnPrintedList.size() > 0) {
                    p = position - 3 - mUnPaidList.size() - mUnPrintedList.size();
                } else if (mUnPaidList.size() == 0 && mUnPrintedList.size() > 0) {
                    p = position - 2 - mUnPrintedList.size();
                } else if (mUnPaidList.size() > 0 && mUnPrintedList.size() == 0) {
                    p = position - 2 - mUnPaidList.size();
                } else {
                    p = position - 1;
                }

                final PrintHistory.printBean printBean = mPrintedList.get(p);
                Intent intent1 = new Intent(mContext, TaskRunningActivity.class);
                Bundle bundle = new Bundle();
                // Printed orders pass only the order number, under the key orderSuccessNum,
                // instead of a full task request.
                bundle.putString("orderSuccessNum", printBean.orderNo);
                bundle.putString("isPrepayment", printBean.isPrepayment);
                bundle.putString("prepaymentPayStatus", printBean.prepaymentPayStatus);
                _mActivity.startActivity(TaskRunningActivity.class, bundle);
            }

            @Override
            public void onDeleteBtnCilck(View view, int position, int type) {
                int p;
                if (mUnPaidList.size() > 0 && mUnPrintedList.size() > 0) {
                    p = position - 3 - mUnPaidList.size() - mUnPrintedList.size();
                } else if (mUnPaidList.size() == 0 && mUnPrintedList.size() > 0) {
                    p = position - 2 - mUnPrintedList.size();
                } else if (mUnPaidList.size() > 0 && mUnPrintedList.size() == 0) {
                    p = position - 2 - mUnPaidList.size();
                } else {
                    p = position - 1;
                }
                final PrintHistory.printBean printBean = mPrintedList.get(p);
                // Type 2 tells deleteDialog to remove the row from the printed list.
                deleteDialog(printBean.orderNo, mPrintPrintedAdapter, p, 2);
            }
        });

    }


    @Override
    public void initParms(Bundle parms) {
        //注册eventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void findViewLayout() {
        initView(getRootView());
    }

    @Override
    public void requestNetWork() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void widgetOnClick(View view) {
    }

    /**
     * A push refetches silently, but only while the fragment is visible and no file is waiting, so
     * a push cannot rebuild the sections during an upload.
     */
    @Subscribe
    public void onEventMainThread(PushEvent pushEvent) {
        if (!isHidden() && JalroDexAppiction.fileList == null) {
            isShowLoadding = false;
            printOrderNetWork();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        boolean isDisPop;
        // Back closes the upload popup only when its orderStatus is 7, and consumes the press.
        // Otherwise the base class handles the press. Dismissing the popup created by uploadFile
        // also runs its dismiss listener.
        if (mUploadFilePopWindow != null && mUploadFilePopWindow.orderStatus == 7) {
            mUploadFilePopWindow.dismiss();
            isDisPop = true;
        } else {
            isDisPop = super.onBackPressedSupport();
        }
        return isDisPop;
    }

    /**
     * Asks for confirmation, then deletes the order on the server. position is the index in the
     * list chosen by type: 2 means the printed list, and any other value means the waiting list.
     */
    private void deleteDialog(final String tranationOrderNum, final PrintUnPaidAdapter printUnPaidAdapter, final int position, final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
        builder.setTitle(null);
        builder.setMessage("删除当前订单？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ReqOrderInfo reqOrderInfo = new ReqOrderInfo();
                reqOrderInfo.setOrderNo(tranationOrderNum);
                JalroDexAppiction.getInstance().xmService.execDeleteOrder(reqOrderInfo, new CommonCallback<Message>(_mActivity) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Message response, int id) {
                        if (response != null) {
                            if ("1".equals(response.respCode)) {
                                LogUtil.d("TTT", "删除成功" + response.respMsg);
                                // The row is removed locally first so it disappears at once. A
                                // full refetch then follows unless an upload is running.
                                if (type == 2) {
                                    mPrintedList.remove(position);
                                    printUnPaidAdapter.updateOrderList(mPrintedList);
                                } else {
                                    mUnPrintedList.remove(position);
                                    printUnPaidAdapter.updateOrderList(mUnPrintedList);
                                }
                                if (isUpload) {
                                    printOrderNetWork();
                                }
                            } else {
                                LogUtil.d("TTT", "删除失败" + response.respMsg);
                                // A server refusal is shown to the user as a toast. A network
                                // error or a null response is only logged or ignored.
                                Toast.makeText(_mActivity, response.respMsg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            LogUtil.d("TTT", "删除失败");
                        }
                    }
                });
            }
        });
        builder.show();
    }

    private void initView(View rootView) {
        mOrderRecyclerView = (RecyclerView) rootView.findViewById(R.id.order_recyclerView);
        prtFramlayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.prtFramlayout);
        ivNoData = (ImageView) rootView.findViewById(R.id.iv_no_data);
    }

    public static NewOrderHomeListFragment newInstance() {
        NewOrderHomeListFragment fragment = new NewOrderHomeListFragment();
        Bundle args = new Bundle();
        // The fragment is created with an empty arguments bundle.
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isWiFi() {
        boolean isWifiDataEnable = false;
        if (NetworkUtil.checkNetState(_mActivity)) {
            isWifiDataEnable = NetworkUtil.isWifiDataEnable(_mActivity);
        } else {
            ToastUtil.getInstance(_mActivity).showToast("网络暂时不可用");
        }
        return isWifiDataEnable;
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
        builder.setTitle(null);
        builder.setMessage("未连接wifi，将要用流量上传文件");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }


    /**
     * Does nothing for a null or empty list. Only the first path names the placeholder row, while
     * the whole list is handed to the upload.
     */
    private synchronized void uploadFile(List<String> lists) {
        if (lists != null && lists.size() > 0) {
            mUploadFilePopWindow = new UploadFilePopWindow(_mActivity);
            // The popup cannot be closed by an outside touch. It closes through its own controls
            // or the back handling in onBackPressedSupport.
            mUploadFilePopWindow.setDismissWhenTouchOuside(false);
            mUploadFilePopWindow.showPopupWindow();
            mUploadFilePopWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissal scrolls to the first waiting row. With n unpaid rows, the unpaid
                    // title is at 0, its rows at 1..n and the waiting title at n + 1, so the first
                    // waiting row is at n + 2. With no unpaid rows it is at 1. A fetch follows
                    // only once the file list has been cleared and no upload is running.
                    uploadding = false;
                    if (mUnPaidList != null && mUnPaidList.size() > 0) {
                        mOrderRecyclerView.scrollToPosition(mUnPaidList.size() + 2);
                    } else {
                        mOrderRecyclerView.scrollToPosition(1);
                    }
                    if (JalroDexAppiction.fileList == null && isUpload) {
                        isShowLoadding = true;
                        printOrderNetWork();
                    }
                }
            });
            // The placeholder row is a local order with status "4" and order number "P0000". It is
            // put at the top of the waiting list and replaced when the next fetch brings the
            // server's lists.
            PrintHistory.printBean printBeanS = new PrintHistory().new printBean();
            printBeanS.orderStatus = "4";
            printBeanS.fileName = "" + fileName;
            printBeanS.orderNo = "P0000";
            printBeanS.payStatus = "0";
            mUnPrintedList.add(0, printBeanS);

            // A size of 1 means the waiting section was empty and so was left out of the delegate
            // adapter. The sections are rebuilt in their usual order with the waiting section
            // included. Otherwise the row adapter only needs the new list.
            if (mUnPrintedList.size() == 1) {
                delegateAdapter.clear();
                if (mUnPaidList.size() > 0) {
                    delegateAdapter.addAdapter(mOnlyTitleAdapterOne);
                    delegateAdapter.addAdapter(mPrintUnPaidAdapter);
                }
                delegateAdapter.addAdapter(mOnlyTitleAdapterTwo);
                delegateAdapter.addAdapter(mPrintUnPrintedAdapter);
                if (mPrintedList.size() > 0) {
                    delegateAdapter.addAdapter(mOnlyTitleAdapterThree);
                    delegateAdapter.addAdapter(mPrintPrintedAdapter);
                }
                mOnlyTitleAdapterTwo.hiddenLayout(false);
                delegateAdapter.notifyDataSetChanged();
            } else {
                mPrintUnPrintedAdapter.updateOrderList(mUnPrintedList);
                mOnlyTitleAdapterTwo.hiddenLayout(false);
            }

            File file = new File(lists.get(0));
            // fileName is recomputed, trimmed this time, before it is used in uploadAfterRequest.
            fileName = file.getName().trim();
            OSSEntity oss = new OSSEntity();
            // The cast requires the list to be an ArrayList at runtime, or it throws
            // ClassCastException.
            oss.setUploadFilePathArr((ArrayList<String>) lists);
            JalroDexAppiction.getInstance().xmService.execUploadFile2OSS(_mActivity, false, oss, new ZipCallback() {
                @Override
                public void compressProgress(final float progress) {
                    _mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any compression progress marks an upload as running, which blocks
                            // fetches from resume, visibility changes and pull-to-refresh.
                            isUpload = false;
                        }
                    });

                }
            }, new OSSCallback() {
                @Override
                public void ossUploadSuccess(OSSClient ossClient, final OSSEntity ossEntity) {
                    // isUpload is reset before the URL is built, so fetches are allowed again even
                    // if building the URL throws below.
                    isUpload = true;
                    String url = null;
                    try {
                        // Builds the public URL of the uploaded object from its bucket and key. A
                        // failure here is only printed, and then the UI is not updated and the
                        // file list stays set.
                        url = ossClient.presignPublicObjectURL(ossEntity.getBucketName(), ossEntity.getObjectKey());
                        LogUtil.d("BBB", "获取上传文件的外链：" + url);
                        final String finalUrl = url;
                        _mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadAfterRequest(ossEntity, finalUrl);
                                mUploadFilePopWindow.updateSuccess(ossEntity.getOrderNo());
                                mUploadFilePopWindow.updateProgress();
                                ToastUtil.getInstance(mContext).showToast("上传成功");
                                // Clearing the pending list lets push events and the popup's
                                // dismiss listener fetch again. It also keeps transactionOrderlist
                                // from starting this upload again.
                                JalroDexAppiction.fileList = null;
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
                            // The list is cleared on failure too, so a failed file is not retried
                            // automatically.
                            JalroDexAppiction.fileList = null;
                            mUploadFilePopWindow.uploadFail();
                        }
                    });
                }

                @Override
                public void ossUploadProcess(PutObjectRequest putObjectRequest, final long currentSize, final long totalSize) {
                    // Unlike compressProgress, this sets the flag on the callback's own thread.
                    // Only the popup update is moved to the UI thread.
                    isUpload = false;
                    LogUtil.d("TTT", "currentSize: " + currentSize + " totalSize: " + totalSize + "--" + putObjectRequest.getUploadFilePath());
                    final long curretASize = currentSize;
                    final long total = totalSize;

                    _mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is forwarded only when both sizes are positive.
                            if (curretASize > 0 && total > 0) {
                                mUploadFilePopWindow.uploadProgress(curretASize, total);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Registers the uploaded file with the server under the order number from the OSS upload. On
     * success it refetches, which replaces the placeholder row with the server's lists.
     */
    private void uploadAfterRequest(final OSSEntity ossEntity, String url) {

        ReqAfterUpload reqAfterUpload = new ReqAfterUpload();
        reqAfterUpload.setOrderNo(ossEntity.getOrderNo());
        if (!TextUtils.isEmpty(fileName)){
            // Every ampersand is removed from the name, so "a&b.pdf" is sent as "ab.pdf". An empty
            // name gets a fixed fallback text.
            reqAfterUpload.setFileName(fileName.replace("&", ""));
        }else {
            reqAfterUpload.setFileName("文件选择异常");
        }
        reqAfterUpload.setPrintType("1");
        reqAfterUpload.setFileUrl(url);
        reqAfterUpload.setMD5(ossEntity.getMD5());
        JalroDexAppiction.getInstance().xmService.execAfterUpload(reqAfterUpload, new CommonCallback<Message>(_mActivity) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Message response, int id) {
                if (response != null && "1".equals(response.respCode)) {
                    LogUtil.d("TAG", "成功");
                    printOrderNetWork();
                } else {
                    LogUtil.d("TAG", "失败");
                }
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
        // Returning to the fragment refetches without the loading dialog, but only when it is
        // visible and no upload is running.
        if (!isHidden() && isUpload) {
            isShowLoadding = false;
            printOrderNetWork();
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent refreshEvent) {
        // Any non-null refresh event only scrolls the list back to the top. It does not fetch.
        if (refreshEvent != null){
            mOrderRecyclerView.scrollToPosition(0);
        }
    }

    private void refresh(){
        // Horizontal drags do not start a pull, so the sliding row buttons can be swiped. With
        // pull-to-refresh off, a refresh starts on release instead of during the pull, and the
        // header stays shown while it runs.
        prtFramlayout.disableWhenHorizontalMove(true);
        prtFramlayout.setPullToRefresh(false);
        prtFramlayout.setKeepHeaderWhenRefresh(true);
        prtFramlayout.autoRefresh(false);
        prtFramlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // During an upload the refresh is ended at once instead of fetching. Otherwise the
                // header would stay up, since only a successful response or an error releases it.
                if (isUpload) {
                    isShowLoadding = false;
                    printOrderNetWork();
                } else {
                    prtFramlayout.refreshComplete();
                }
            }
        });
    }
}
