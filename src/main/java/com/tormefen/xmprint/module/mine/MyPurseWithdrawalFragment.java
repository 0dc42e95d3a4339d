/*
 * Shows a paged list of withdrawal flow records in a pull-to-refresh RecyclerView. processUIByNet
 * fetches page 1 of type "2" records, ten per page. setData then either wraps a
 * MyPurseWithDrawAdapter in a header/footer adapter through loadMore, or shows a
 * MyPurseNoDataAdapter. Scrolling to the end makes the LoadView call loadMoreByNet with the next
 * page number, and those results are appended to the same adapter. The pageNum field is shared:
 * every page-1 load resets it to 1, and every load-more request increments it before sending.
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
import com.tormefen.xmprint.common.adapter.MyPurseNoDataAdapter;
import com.tormefen.xmprint.common.adapter.MyPurseWithDrawAdapter;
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

public class MyPurseWithdrawalFragment extends BaseFragment implements ItemClickListener {

    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrFrameLayout;
    private View rootView;
    /**
     * setData replaces this list rather than filling it, so it ends up pointing at the journalList
     * of the latest non-empty page-1 response.
     */
    private  List<FlowRecordList.FlowRecordBean> allList = new ArrayList<>();
    private MyPurseWithDrawAdapter withDrawAdapter;
    /**
     * Last page requested. It is 1 after each page-1 load and is pre-incremented by the LoadView
     * callback, so the first scroll to the end asks for page 2 and the next for page 3.
     */
    private int pageNum = 1;
    private MyPurseNoDataAdapter noDataAdapter;

    @Override
    public View getRootView(View view) {
        // Stored so findViewLayout can look up child views; findViewLayout dereferences rootView,
        // so this call must have run first.
        rootView = view;
        return rootView;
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
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_mypursewithdraw);
        ptrFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.prtFramlayout_mypursewithdraw);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void procressUI() {

    }

    @Override
    public void requestNetWork() {

        // Config and the callback are built from the hosting activity, so the request is skipped
        // while the fragment is detached.
        if(getActivity() != null){
            processUIByNet(ptrFrameLayout,true);
        }
    }

    public void processUIByNet(final PtrFrameLayout frame, boolean needLoading){

        // Resetting here makes load-more count from page 2 again after a refresh or retry.
        pageNum=1;
        ReqFlowRecord reqFlowRecord = new ReqFlowRecord();
        reqFlowRecord.setType("2");
        reqFlowRecord.setCount("10");
        reqFlowRecord.setPage("1");
        Config config = new Config(getActivity());
        config.setNeedLoading(needLoading);

        JalroDexAppiction.getInstance().xmService.execObtainFlowRecord(reqFlowRecord,new CommonCallback<FlowRecordList>(getActivity(),config){

            @Override
            public void onError(Call call, Exception e, int id) {

                // Called on both outcomes so the pull-to-refresh header does not stay in the
                // refreshing state.
                frame.refreshComplete();
                // The retry view's callback reloads page 1 with the loading indicator only when
                // the adapter reports the tag "0"; any other tag is ignored.
                noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "1", new MyPurseNoDataAdapter.NotifyRefresh() {
                    @Override
                    public void refresh(String tag) {
                        if(tag.equals("0")){
                            processUIByNet(ptrFrameLayout,true);
                        }
                    }
                });
                recyclerView.setAdapter(noDataAdapter);
            }

            @Override
            public void onResponse(FlowRecordList response, int id) {

                frame.refreshComplete();
                // A null response leaves the current list on screen; only the refresh header is
                // finished.
                if(response != null) {

                    // Only respCode "1" counts as success; any other code shows the same retry
                    // view as onError.
                    if (response.respCode.equals("1")) {
                        setData(response);
                    } else {
                        noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "1", new MyPurseNoDataAdapter.NotifyRefresh() {
                            @Override
                            public void refresh(String tag) {
                                if(tag.equals("0")){
                                    processUIByNet(ptrFrameLayout,true);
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

        // The clear runs before the emptiness check, so an empty response also drops the previous
        // items before the no-data view replaces them.
        allList.clear();
        if (flowRecordList.journalList != null &&flowRecordList.journalList.size() > 0) {

            allList = flowRecordList.journalList;
            withDrawAdapter = new MyPurseWithDrawAdapter(getActivity(),allList);
            loadMore(ptrFrameLayout);
        } else {
            // Empty first page: a message view whose refresh callback does nothing, so only
            // pull-to-refresh can reload it.
            noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "暂无提现记录", new MyPurseNoDataAdapter.NotifyRefresh() {
                @Override
                public void refresh(String tag) {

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
     * 下拉刷新
     */
    public void refresh() {

        // The handler allows a pull only when the content can be pulled down, and it reloads page
        // 1 without the loading indicator because the pull header already shows progress.
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        ptrFrameLayout.autoRefresh(false);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                processUIByNet(frame,false);
            }
        });
    }

    /**
     * 加载更多
     */
    public void loadMore(final PtrFrameLayout frame) {
        // The wrapper, not withDrawAdapter itself, is installed on the RecyclerView; later pages
        // reach withDrawAdapter through addList.
        final HeaderAndFooterRecyclerViewAdapter mAdapter = new HeaderAndFooterRecyclerViewAdapter(withDrawAdapter);
        recyclerView.setAdapter(mAdapter);

        if(getActivity() != null){
            // The page size 10 matches the count sent in every request; LoadPage is the only
            // caller of loadMoreByNet here.
            final LoadView mloadview = new LoadView(getActivity(), recyclerView, 10, true);
            mloadview.setLinearManager();

            mloadview.setOnLoadRecyclerListener(new LoadView.OnLoadRecyclerListener() {
                @Override
                public void LoadPage(View view) {
                    // The field is advanced before the request and passed as the parameter, which
                    // shadows the field inside loadMoreByNet.
                    loadMoreByNet(++pageNum,mloadview,frame);
                }
            });
        }
    }

    public void loadMoreByNet(int pageNum, final LoadView mloadview , final PtrFrameLayout frame) {

        Config config = new Config(getActivity());
        config.setNeedLoading(false);
        ReqFlowRecord reqFlowRecord = new ReqFlowRecord();
        reqFlowRecord.setType("2");
        reqFlowRecord.setCount("10");
        reqFlowRecord.setPage(""+pageNum);

        JalroDexAppiction.getInstance().xmService.execObtainFlowRecord(reqFlowRecord,new CommonCallback<FlowRecordList>(getActivity(),config){

            @Override
            public void onError(Call call, Exception e, int id) {

                // A failed later page replaces the whole list, including pages already loaded,
                // with the retry view that reloads from page 1.
                frame.refreshComplete();
                noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "1", new MyPurseNoDataAdapter.NotifyRefresh() {
                    @Override
                    public void refresh(String tag) {
                        if(tag.equals("0")){
                            processUIByNet(ptrFrameLayout,true);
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

                            // For a non-empty page, the footer goes back to Normal so further
                            // scrolling can load again, and the items are appended. An empty page
                            // sets the footer to TheEnd.
                            if (response.journalList != null && response.journalList.size() > 0) {
                                mloadview.LoadState(LoadingFooter.State.Normal);
                                withDrawAdapter.addList(response.journalList);
                            } else {
                                mloadview.LoadState(LoadingFooter.State.TheEnd);
                            }
                        }else{
                            noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "1", new MyPurseNoDataAdapter.NotifyRefresh() {
                                @Override
                                public void refresh(String tag) {
                                    if(tag.equals("0")){
                                        processUIByNet(ptrFrameLayout,true);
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
