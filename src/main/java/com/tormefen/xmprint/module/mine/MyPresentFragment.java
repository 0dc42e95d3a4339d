/*
 * Shows a paged list of flow records of type 8, with pull-to-refresh, a loading footer for further
 * pages and a retry placeholder on failure. processUIByNet loads page 1 and passes it to setData,
 * which either builds the adapter and calls loadMore or shows an empty-state placeholder. loadMore
 * attaches a LoadView whose trigger calls loadMoreByNet with the next pageNum. Every request ends
 * with refreshComplete on the frame it was given, and failures or codes other than "1" replace the
 * list with a placeholder whose callback reloads page 1.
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
import com.tormefen.xmprint.common.adapter.MyPresentAdapter;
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

/**
 * 我的赠送记录页面
 */

public class MyPresentFragment extends BaseFragment implements ItemClickListener {
    /**
     * Set by getRootView; findViewLayout reads it, so the root view has to be stored first.
     */
    private View rootView;
    private RecyclerView recyclerView;
    private MyPresentAdapter drawbackAdapter;
    private MyPurseNoDataAdapter noDataAdapter;
    private List<FlowRecordList.FlowRecordBean> allList = new ArrayList<>();//存放的是 所以数据
    /**
     * Page counter; processUIByNet resets it to 1, and each load-more trigger raises it before its
     * request.
     */
    private int pageNum = 1;
    private PtrClassicFrameLayout ptrFrameLayout;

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
        return R.layout.fragment_mypursewithdraw;
    }

    @Override
    public void findViewLayout() {
        //初始化布局
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_mypursewithdraw);
        ptrFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.prtFramlayout_mypursewithdraw);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


    }


    @Override
    public void requestNetWork() {
       // Skips the load while getActivity() is null, because the request, its Config and the
       // placeholders are all built from the activity.
       if(getActivity()!=null){
           processUIByNet(ptrFrameLayout, true);
       }

    }

    /**
     * Resets paging and fetches page 1; isNeedLoading decides whether Config shows a loading
     * indicator, true for the first load and for retries, false when started by pull-to-refresh.
     */
    public void processUIByNet(final PtrFrameLayout frame, boolean isNeedLoading) {
        pageNum = 1;
        ReqFlowRecord reqFlowRecord = new ReqFlowRecord();
        reqFlowRecord.setType("8");
        reqFlowRecord.setCount("10");
        reqFlowRecord.setPage(pageNum+"");
        Config config = new Config(getActivity());
        config.setNeedLoading(isNeedLoading);
        JalroDexAppiction.getInstance().xmService.execObtainFlowRecord(reqFlowRecord, new CommonCallback<FlowRecordList>(getActivity(), config) {
            @Override
            public void onError(Call call, Exception e, int id) {
                frame.refreshComplete();


                // Retry placeholder: when its callback reports "0", page 1 is loaded again with
                // the indicator.
                noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "1", new MyPurseNoDataAdapter.NotifyRefresh() {

                    @Override
                    public void refresh(String recharge) {
                        if (recharge.equals("0")) {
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
                        setData(response);

                    } else {
                        noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "1", new MyPurseNoDataAdapter.NotifyRefresh() {

                            @Override
                            public void refresh(String recharge) {
                                if (recharge.equals("0")) {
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
        allList.clear();

        // allList is replaced by the response list, and a new adapter is built over it, so a
        // reload discards every page appended earlier.
        if (flowRecordList.journalList != null && flowRecordList.journalList.size() > 0) {//有数据
            allList = flowRecordList.journalList;
            drawbackAdapter = new MyPresentAdapter(getActivity(), allList);
            loadMore(ptrFrameLayout);

        } else {
            // Empty state, whose refresh callback does nothing.
            noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "暂无赠送记录", new MyPurseNoDataAdapter.NotifyRefresh() {
                @Override
                public void refresh(String recharge) {

                }
            });
            recyclerView.setAdapter(noDataAdapter);
        }
    }

    @Override
    public void widgetOnClick(View v) {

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
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Starts a refresh from code and sets the handler that reloads page 1 without the loading
     * indicator; checkCanDoRefresh allows a pull only when the content can be pulled down, that
     * is, when it is scrolled to its top.
     */
    public void refresh() {
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        ptrFrameLayout.autoRefresh(false);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                processUIByNet(frame, false);
            }
        });
    }

    public void loadMore(final PtrFrameLayout frame) {
        HeaderAndFooterRecyclerViewAdapter mAdapter = new HeaderAndFooterRecyclerViewAdapter(drawbackAdapter);
        // The wrapped adapter lets LoadView add its footer below the records.
        recyclerView.setAdapter(mAdapter);
        if (getActivity() != null) {
            final LoadView mloadview = new LoadView(getActivity(), recyclerView, 10, true);
            mloadview.setLinearManager();
            mloadview.setOnLoadRecyclerListener(new LoadView.OnLoadRecyclerListener() {
                @Override
                public void LoadPage(View loadPagerView) {
                    // The frame is passed on so that each load-more response can call
                    // refreshComplete on it.
                    loadMoreByNet(++pageNum, mloadview,frame);
                }

            });
        }
    }

    /**
     * Unlike the first page, a failed page here replaces the rows already shown with the retry
     * placeholder, and pageNum keeps its raised value until the next processUIByNet.
     */
    public void loadMoreByNet(int pageNum, final LoadView mloadview, final PtrFrameLayout frame) {
        Config config =new Config(getActivity());
        config.setNeedLoading(false);
        ReqFlowRecord reqFlowRecord = new ReqFlowRecord();
        reqFlowRecord.setType("8");
        reqFlowRecord.setCount("10");
        reqFlowRecord.setPage(pageNum + "");
        JalroDexAppiction.getInstance().xmService.execObtainFlowRecord(reqFlowRecord, new CommonCallback<FlowRecordList>(getActivity(),config) {
            @Override
            public void onError(Call call, Exception e, int id) {
                frame.refreshComplete();

                noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "1", new MyPurseNoDataAdapter.NotifyRefresh() {

                    @Override
                    public void refresh(String recharge) {
                        if (recharge.equals("0")) {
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
                        // A non-empty page is appended and the footer returns to Normal so another
                        // load can fire; an empty page switches the footer to TheEnd.
                        if (response.journalList != null && response.journalList.size() > 0) {
                            mloadview.LoadState(LoadingFooter.State.Normal);
                            drawbackAdapter.addList(response.journalList);
                        } else {
                            mloadview.LoadState(LoadingFooter.State.TheEnd);
                        }
                    } else {
                        // A code other than "1" swaps the whole list for the retry placeholder, as
                        // a failed call does.
                        noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "1", new MyPurseNoDataAdapter.NotifyRefresh() {

                            @Override
                            public void refresh(String recharge) {
                                if (recharge.equals("0")) {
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


}
