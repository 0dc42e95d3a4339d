/*
 * Shows a paged list of purse flow records requested with type "3", ten per page, through the
 * app-wide xmService. requestNetWork and pull-to-refresh both go through processUIByNet, which
 * resets pageNum and loads page 1. setData builds rechargeAdapter from a non-empty first page and
 * calls loadMore. loadMore hooks a LoadView to the RecyclerView, and its scroll callback requests
 * the following pages through loadMoreByNet, adding their rows to rechargeAdapter. On errors or a
 * response code other than "1", the list is swapped for a MyPurseNoDataAdapter whose callback can
 * reload page 1. The view fields come from findViewLayout, using the rootView set in getRootView,
 * and must be in place before any request.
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
import com.tormefen.xmprint.common.adapter.MyPurseRechargeAdapter;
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
 * 钱袋充值记录
 * */
public class MyPurseRechargeFragment extends BaseFragment implements ItemClickListener{

    private RecyclerView recyclerView;
    /**
     * Pointed at the first page's journalList by setData rather than filled, so it is the same
     * list rechargeAdapter receives.
     */
    private List<FlowRecordList.FlowRecordBean> allList = new ArrayList<>();
    /**
     * Reset to 1 for each first-page load and pre-incremented by the LoadView callback, giving
     * pages 2, 3 and so on. It is not moved back after an empty or failed page.
     */
    private int pageNum = 1;
    private MyPurseRechargeAdapter rechargeAdapter;
    private PtrClassicFrameLayout ptrFrameLayout;
    private MyPurseNoDataAdapter noDataAdapter;
    private View rootView;

    /**
     * Keeps the view handed in by the base class for the lookups in findViewLayout and returns it
     * as is.
     */
    @Override
    public View getRootView(View v) {
        rootView= v;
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
        return R.layout.fragment_mypurserecharge;
    }

    @Override
    public void findViewLayout() {
        this.recyclerView=(RecyclerView) rootView.findViewById(R.id.rv_mypurserecharge);
        ptrFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.prtFramlayout_mypurserecharge);
        // A plain LinearLayoutManager gives a vertical list, matching setLinearManager on the
        // LoadView later.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void requestNetWork() {
        // Requests only while attached, since Config and the callback both take getActivity().
        if (getActivity()!=null){
            processUIByNet(ptrFrameLayout,true);
        }
    }

    /**
     * needLoading is true for the first load and retries and false for pulls; frame is the layout
     * whose header gets closed when the request ends.
     */
    public void processUIByNet( final PtrFrameLayout frame, boolean needLoading){
        pageNum=1;

        ReqFlowRecord reqFlowRecord=new ReqFlowRecord();
        reqFlowRecord.setType("3");
        reqFlowRecord.setCount("10");
        // Fixed at "1" to go with the pageNum reset; later pages use the counter's value.
        reqFlowRecord.setPage("1");


        Config config=new Config(getActivity());
        config.setNeedLoading(needLoading);
        JalroDexAppiction.getInstance().xmService.execObtainFlowRecord(reqFlowRecord, new CommonCallback<FlowRecordList>(getActivity(),config) {
            // Closing the header first keeps the frame from staying in its refreshing state. A
            // retry view replaces the list, and its callback reloads page 1 only for typeIndex
            // "0".
            @Override
            public void onError(Call call, Exception e, int id) {
                frame.refreshComplete();
                noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "1", new MyPurseNoDataAdapter.NotifyRefresh() {
                    @Override
                    public void refresh(String typeIndex) {
                        if (typeIndex.equals("0")) {
                            processUIByNet(ptrFrameLayout, true);
                        }
                    }
                });
                recyclerView.setAdapter(noDataAdapter);
            }

            @Override
            public void onResponse(FlowRecordList response, int id) {
                frame.refreshComplete();
                // A null response closes the header and leaves the current adapter. respCode "1"
                // goes to setData, and every other code shows the retry view used for errors.
                if (response!=null){
                    if(response.respCode.equals("1")){
                        setData(response);
                    }else {
                        noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "1", new MyPurseNoDataAdapter.NotifyRefresh() {
                            @Override
                            public void refresh(String typeIndex) {
                                if (typeIndex.equals("0")) {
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

    /**
     * A non-empty journalList gets a fresh rechargeAdapter, which loadMore attaches with a new
     * LoadView. An absent or empty list shows the text "暂无充值记录" with a refresh callback that does
     * nothing, so that view offers no reload.
     */
    public void setData(FlowRecordList flowRecordList){
        allList.clear();
        if (flowRecordList.journalList!=null&&flowRecordList.journalList.size()>0){
            allList = flowRecordList.journalList;
            rechargeAdapter = new MyPurseRechargeAdapter(getActivity(), allList);
            loadMore(ptrFrameLayout);
        }else {
            noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "暂无充值记录", new MyPurseNoDataAdapter.NotifyRefresh() {
                @Override
                public void refresh(String typeIndex) {
                }
            });
            recyclerView.setAdapter(noDataAdapter);
        }
    }


    @Override
    public void widgetOnClick(View view) {

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onItemSubViewClick(View view, int position) {

    }

    /**
     * Keeps the header visible during a refresh and installs a handler that permits a pull only
     * when checkContentCanBePulledDown allows it. Each pull reloads page 1 with needLoading false.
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
            public void onRefreshBegin(PtrFrameLayout frame) {
                processUIByNet(frame,false);
            }
        });
    }


    /**
     * The wrapper adapter lets a loading footer sit under the rows, and setting it replaces any
     * no-data view. The LoadView is only built when attached, and it passes frame on so page
     * responses close the same header.
     */
    public void loadMore(final PtrFrameLayout frame){
        HeaderAndFooterRecyclerViewAdapter mAdapter;
        mAdapter = new HeaderAndFooterRecyclerViewAdapter(rechargeAdapter);
        recyclerView.setAdapter(mAdapter);
        if (getActivity() != null) {
            final LoadView mloadview = new LoadView(getActivity(), recyclerView, 10, true);
            mloadview.setLinearManager();
            mloadview.setOnLoadRecyclerListener(new LoadView.OnLoadRecyclerListener() {
                @Override
                public void LoadPage(View view) {
                    loadMoreByNet(++pageNum, mloadview, frame);
                }
            });
        }
    }

    /**
     * This pageNum parameter hides the field and only forms the page string; a value of 3 becomes
     * "3". No loading indicator is shown for these requests.
     */
    public void loadMoreByNet(int pageNum,final LoadView mloadview,final PtrFrameLayout frame){
        Config config = new Config(getActivity());
        config.setNeedLoading(false);

        ReqFlowRecord reqFlowRecord=new ReqFlowRecord();
        reqFlowRecord.setType("3");
        reqFlowRecord.setCount("10");
        reqFlowRecord.setPage(""+pageNum);

        JalroDexAppiction.getInstance().xmService.execObtainFlowRecord(reqFlowRecord, new CommonCallback<FlowRecordList>(getActivity(),config) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // An error on a later page throws away the rows already shown and puts up the
                // retry view.
                frame.refreshComplete();
                noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "1", new MyPurseNoDataAdapter.NotifyRefresh() {
                    @Override
                    public void refresh(String typeIndex) {
                        if (typeIndex.equals("0")) {
                            processUIByNet(ptrFrameLayout, true);
                        }
                    }
                });
                recyclerView.setAdapter(noDataAdapter);
            }

            @Override
            public void onResponse(FlowRecordList response, int id) {
                frame.refreshComplete();
                if (response!=null){
                    if(response.respCode.equals("1")){
                        // Rows mean more may follow, so the footer returns to Normal before they
                        // are appended. An empty page sets TheEnd.
                        if (response.journalList!=null&&response.journalList.size()>0){
                            mloadview.LoadState(LoadingFooter.State.Normal);
                            rechargeAdapter.addList(response.journalList);
                        }else{
                            mloadview.LoadState(LoadingFooter.State.TheEnd);
                        }
                    }else {
                        // A code other than "1" here drops the loaded rows the same way an error
                        // does.
                        noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "1", new MyPurseNoDataAdapter.NotifyRefresh() {
                            @Override
                            public void refresh(String typeIndex) {
                                if (typeIndex.equals("0")){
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
