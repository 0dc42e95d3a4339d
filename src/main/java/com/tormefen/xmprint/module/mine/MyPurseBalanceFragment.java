/*
 * Shows the all-records page of the wallet: a pull-to-refresh RecyclerView of transaction records
 * loaded ten per page from the flow-record service. requestNetWork calls processUIByNet, which
 * restarts at page 1 and hands a successful reply to setData. setData either shows a no-data
 * message or builds the record adapter and calls loadMore. loadMore wraps that adapter with a
 * footer and attaches a LoadView, which fetches further pages through loadMoreByNet as the user
 * scrolls. pageNum is the state these calls share. Errors and reply codes other than "1" replace
 * the list with a no-data adapter whose retry reloads from page 1.
 */
package com.tormefen.xmprint.module.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.LoadView;
import com.cundong.recyclerview.LoadingFooter;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.adapter.MyPurseBalanceAdapter;
import com.tormefen.xmprint.common.adapter.MyPurseNoDataAdapter;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmprint.module.base.BaseFragment;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqFlowRecord;
import com.tormefen.xmservice.domain.responsebean.FlowRecordList;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyPurseBalanceFragment extends BaseFragment implements ItemClickListener, MyPurseActivity.RefreshWithdraw {
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrFrameLayout;
    private MyPurseBalanceAdapter peopleAdapter;
    private MyPurseNoDataAdapter noDataAdapter;
    private View rootView;
    /**
     * Holds the records of the current first page. It is replaced on each full reload, while later
     * pages are appended through the adapter instead.
     */
    private List<FlowRecordList.FlowRecordBean> allList = new ArrayList<>();
    /**
     * The last page requested. processUIByNet resets it to 1, and each LoadPage callback
     * increments it before requesting, e.g. the first scroll to the end asks for page 2.
     */
    private int pageNum = 1;

    @Override
    public View getRootView(View view) {
        rootView = view;
        return rootView;
    }


    @Override
    public void procressUI() {

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mypursebalance;
    }

    @Override
    public void findViewLayout() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_mypursebalance);
        ptrFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.prtFramlayout_mypursebalance);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void requestNetWork() {
        // The Config and adapters need a Context, so nothing is requested while the fragment is
        // detached.
        if (getActivity() != null) {
            processUIByNet(ptrFrameLayout, true);
        }
    }

    public void processUIByNet(final PtrFrameLayout frame, boolean needLoading) {
        // Restarting at page 1 makes later load-more requests count from the first page again
        // after any reload or retry.
        pageNum = 1;
        Config config = new Config(getActivity());
        config.setNeedLoading(needLoading);
        ReqFlowRecord reqFlowRecord = new ReqFlowRecord();
        // The type list and page size must stay identical to those in loadMoreByNet so that later
        // pages continue the same query.
        reqFlowRecord.setType("1,3,5,7,8,9");
        reqFlowRecord.setCount("10");
        reqFlowRecord.setPage("1");
        JalroDexAppiction.getInstance().xmService.execObtainFlowRecord(reqFlowRecord, new CommonCallback<FlowRecordList>(getActivity(), config) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // refreshComplete ends the pull-to-refresh header on success and on failure alike.
                // Without it the header would stay expanded after a failed request.
                frame.refreshComplete();
                noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "1", new MyPurseNoDataAdapter.NotifyRefresh() {
                    @Override
                    public void refresh(String refresh) {
                        // The retry reloads only when the no-data view reports "0"; other values
                        // are ignored.
                        if (refresh.equals("0")) {
                            processUIByNet(ptrFrameLayout, true);
                        }

                    }
                });
                recyclerView.setAdapter(noDataAdapter);
            }

            @Override
            public void onResponse(FlowRecordList response, int id) {
                frame.refreshComplete();
                // A null reply leaves the current list as it is. Only a reply with a code other
                // than "1" shows the retry view.
                if (response != null) {
                    if (response.respCode.equals("1")) {
                        setData(response);
                    } else {
                        noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "1", new MyPurseNoDataAdapter.NotifyRefresh() {
                            @Override
                            public void refresh(String refresh) {
                                if (refresh.equals("0")) {
                                    processUIByNet(ptrFrameLayout, true);
                                }

                            }
                        });
                        recyclerView.setAdapter(noDataAdapter);
                    }
                }
            }
        });

    }

    public void setData(FlowRecordList flowRecordList) {
        // Empties the previous first-page list before allList is pointed at the new reply's list.
        allList.clear();
        if ((flowRecordList.journalList != null) && (flowRecordList.journalList.size() > 0)) {
            allList = flowRecordList.journalList;
            peopleAdapter = new MyPurseBalanceAdapter(getActivity(), allList);
            loadMore(ptrFrameLayout);
        } else {
            // With no records, a message view is shown whose refresh callback does nothing, so
            // this view offers no retry.
            noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "您还没有任何交易记录哦", new MyPurseNoDataAdapter.NotifyRefresh() {
                @Override
                public void refresh(String refresh) {
                }
            });
            recyclerView.setAdapter(noDataAdapter);
        }
    }

    @Override
    public void widgetOnClick(View view) {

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

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void refresh() {
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        ptrFrameLayout.autoRefresh(false);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows the pull only when the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Pull-triggered reloads pass needLoading false, so only the header shows
                // progress.
                processUIByNet(frame, false);
            }
        });
    }

    //加载更多
    public void loadMore(final PtrFrameLayout frame) {
        // Each reload creates a new wrapper and a new LoadView for the new adapter, replacing
        // those attached to the RecyclerView before.
        HeaderAndFooterRecyclerViewAdapter mAdapter = new HeaderAndFooterRecyclerViewAdapter(peopleAdapter);
        recyclerView.setAdapter(mAdapter);
        if (getActivity() != null) {
            // Passes 10, the same count sent in each page request.
            final LoadView mloadview = new LoadView(getActivity(), recyclerView, 10, true);
            mloadview.setLinearManager();
            mloadview.setOnLoadRecyclerListener(new LoadView.OnLoadRecyclerListener() {
                @Override
                public void LoadPage(View view) {
                    // The pre-increment advances the field before the call, so the requested page
                    // and the stored pageNum stay equal.
                    loadMoreByNet(++pageNum, mloadview, frame);
                }
            });
        }
    }

    /**
     * 加载更多
     *
     * @param pageNum
     * @param mloadview
     * @param frame
     */
    public void loadMoreByNet(int pageNum, final LoadView mloadview, final PtrFrameLayout frame) {
        // The pageNum parameter shadows the field and carries the page already incremented by
        // loadMore's listener.
        Config config = new Config(getActivity());
        config.setNeedLoading(false);
        ReqFlowRecord reqFlowRecord = new ReqFlowRecord();
        reqFlowRecord.setCount("10");
        reqFlowRecord.setType("1,3,5,7,8,9");
        reqFlowRecord.setPage(pageNum + "");
        JalroDexAppiction.getInstance().xmService.execObtainFlowRecord(reqFlowRecord, new CommonCallback<FlowRecordList>(getActivity(), config) {
            @Override
            public void onError(Call call, Exception e, int id) {
                frame.refreshComplete();
                // A failed later page replaces the whole list, including the records already
                // shown, with the retry view.
                noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "1", new MyPurseNoDataAdapter.NotifyRefresh() {
                    @Override
                    public void refresh(String refresh) {
                        if (refresh.equals("0")) {
                            processUIByNet(ptrFrameLayout, true);
                        }
                    }
                });
                recyclerView.setAdapter(noDataAdapter);
            }

            @Override
            public void onResponse(FlowRecordList response, int id) {
                frame.refreshComplete();
                if (response != null) {
                    if (response.respCode.equals("1")) {
                        if ((response.journalList != null) && (response.journalList.size() > 0)) {
                            // A non-empty page resets the footer to Normal so further scrolling
                            // can load again, and its records are appended to the existing
                            // adapter. An empty page sets TheEnd instead, which stops paging.
                            mloadview.LoadState(LoadingFooter.State.Normal);
                            peopleAdapter.addList(response.journalList);
                        } else {
                            mloadview.LoadState(LoadingFooter.State.TheEnd);
                        }
                    } else {
                        noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "1", new MyPurseNoDataAdapter.NotifyRefresh() {
                            @Override
                            public void refresh(String refresh) {
                                if (refresh.equals("0")) {
                                    processUIByNet(ptrFrameLayout, true);
                                }
                            }
                        });
                        recyclerView.setAdapter(noDataAdapter);
                    }
                }
            }
        });
    }

    @Override
    public void refresh(String refresh) {
        // Only the "ok" signal triggers a reload, which shows the loading indicator and restarts
        // at page 1.
        if (refresh.equals("ok")) {
            requestNetWork();
        }
    }

}
