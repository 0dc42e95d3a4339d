/*
 * Same paged flow as the refund list but with request type "4" and MyPurseFenrunAdapter.
 * processUIByNet loads page 1 and resets pageNum. setData builds the adapter, then loadMore
 * attaches a LoadView whose page callback drives loadMoreByNet. Failed requests, and any respCode
 * other than "1", show a MyPurseNoDataAdapter whose id "0" callback reloads page 1. The first-page
 * and next-page paths share pageNum and fenrunAdapter.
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
import com.tormefen.xmprint.common.adapter.MyPurseFenrunAdapter;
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

public class MyPurseFenrunFragment extends BaseFragment implements ItemClickListener {

    /**
     * Assigned in getRootView and read by findViewLayout, which must therefore run afterwards.
     */
    private View rootView;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrFrameLayout;

    /**
     * setData points this at the first page's response list, which then feeds fenrunAdapter.
     */
    private List<FlowRecordList.FlowRecordBean> allList = new ArrayList<>();
    private MyPurseFenrunAdapter fenrunAdapter;
    private MyPurseNoDataAdapter noDataAdapter;

    /**
     * Page counter. It is 1 after each first-page load and goes 2, 3 and so on as LoadPage fires.
     */
    private int pageNum=1;

    @Override
    public View getRootView(View rootView) {
        this.rootView = rootView;
        return this.rootView;
    }

    @Override
    public void procressUI() {

    }


    @Override
    public void initParms(Bundle paramBundle) {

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

        // No request is made without an activity, because Config and each callback take
        // getActivity().
        if(getActivity()!=null)
        processUIByNet(ptrFrameLayout,true);
    }

    /*
     * 查询我的分润记录
     */
    public void processUIByNet(final PtrFrameLayout ptrFrame, boolean needLoding) {

        // Resetting keeps scroll loads after a refresh numbered from page 2.
        pageNum = 1;
        ReqFlowRecord reqFlowRecord = new ReqFlowRecord();
        // loadMoreByNet must send the same type "4" and count "10" for its pages to extend this
        // list.
        reqFlowRecord.setType("4");
        reqFlowRecord.setCount("10");
        reqFlowRecord.setPage("1");

        Config config = new Config(getActivity());
        config.setNeedLoading(needLoding);

        JalroDexAppiction.getInstance().xmService.execObtainFlowRecord(reqFlowRecord, new CommonCallback<FlowRecordList>(getActivity(),config) {
            @Override
            public void onError(Call call, Exception e, int id) {

                // Stops any running pull animation before the retry view replaces the list.
                ptrFrame.refreshComplete();

                // Only an id of "0" from the retry view triggers a new page-1 load, and that load
                // shows the loading indicator.
                noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "1", new MyPurseNoDataAdapter.NotifyRefresh() {
                    @Override
                    public void refresh(String id) {
                        if(id.equals("0")){
                        processUIByNet(ptrFrameLayout,true);
                        }
                    }
                });
                recyclerView.setAdapter(noDataAdapter);
            }

            @Override
            public void onResponse(FlowRecordList response, int id) {

               ptrFrame.refreshComplete();

                // A null response stops the refresh and keeps whatever adapter is already shown.
                if (response!=null){

                    // Any code other than "1" is handled like a network error.
                    if(response.respCode.equals("1")) {
                        setData(response);

                    }else{

                        noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "1", new MyPurseNoDataAdapter.NotifyRefresh() {
                            @Override
                            public void refresh(String id) {
                                if(id.equals("0")){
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

    public void setData(FlowRecordList flowRecordList){

        allList.clear();
        // An absent or empty journalList shows a fixed message with an empty refresh callback, so
        // no reload is wired for it.
        if(flowRecordList.journalList!= null && flowRecordList.journalList.size()>0) {

            allList = flowRecordList.journalList;
            fenrunAdapter = new MyPurseFenrunAdapter(getActivity(), allList);
            // The RecyclerView receives the new adapter only through this call.
            loadMore(ptrFrameLayout);
        }else{
            noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "暂无分润记录", new MyPurseNoDataAdapter.NotifyRefresh() {
                @Override
                public void refresh(String id) {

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

    public void refresh(){
        // The handler set below sends a completed pull to processUIByNet with needLoding false, so
        // a pull shows no loading indicator, unlike requestNetWork.
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        ptrFrameLayout.autoRefresh(false);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only while the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                processUIByNet(frame,false);
            }
        });
    }

    /*
     * 分页加载
     */
    public void loadMore(final PtrFrameLayout frame){
        // The header/footer wrapper gives LoadView a place for its footer; a new wrapper and
        // LoadView are built after each successful first page.
        HeaderAndFooterRecyclerViewAdapter mAdapter = new HeaderAndFooterRecyclerViewAdapter(fenrunAdapter);
        recyclerView.setAdapter(mAdapter);
        if(getActivity()!=null) {
            // 10 here equals the count sent in each request.
            final LoadView mloadview = new LoadView(getActivity(), recyclerView, 10, true);
            mloadview.setLinearManager();

            mloadview.setOnLoadRecyclerListener(new LoadView.OnLoadRecyclerListener() {
                @Override
                public void LoadPage(View view) {
                    // The shared counter is incremented before sending, so a page that fails is
                    // still counted as requested.
                    loadMoreByNet(++pageNum, mloadview,frame);
                }
            });
        }
    }

    /*
     * 请求下一页分润记录
     */
    public void loadMoreByNet(int i,final LoadView mloadview , final PtrFrameLayout frame){
        Config config = new Config(getActivity());
        config.setNeedLoading(false);
        ReqFlowRecord reqFlowRecord = new ReqFlowRecord();
        reqFlowRecord.setType("4");
        reqFlowRecord.setCount("10");
        reqFlowRecord.setPage("" + i);

        JalroDexAppiction.getInstance().xmService.execObtainFlowRecord(reqFlowRecord, new CommonCallback<FlowRecordList>(getActivity(),config) {
            @Override
            public void onError(Call call, Exception e, int id) {

                // frame is ptrFrameLayout, passed along by setData and loadMore.
                frame.refreshComplete();

                // The retry view replaces all rows loaded so far, not just the failed page.
                noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "1", new MyPurseNoDataAdapter.NotifyRefresh() {
                    @Override
                    public void refresh(String id) {
                        if(id.equals("0")){
                            processUIByNet(ptrFrameLayout,true);
                        }
                    }
                });
                recyclerView.setAdapter(noDataAdapter);
            }

            @Override
            public void onResponse(FlowRecordList response, int id) {

                frame.refreshComplete();
                if (response!=null){

                    if(response.respCode.equals("1")) {

                        // Rows from a non-empty page are appended and the footer returns to
                        // Normal, while an empty page sets TheEnd. For example, with 15 records,
                        // page 2 adds 5 rows, and if page 3 comes back empty the footer ends.
                        if (response.journalList != null && response.journalList.size() > 0) {
                            mloadview.LoadState(LoadingFooter.State.Normal);
                            fenrunAdapter.addList(response.journalList);
                        } else {
                            mloadview.LoadState(LoadingFooter.State.TheEnd);
                        }

                    }else{

                        noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "1", new MyPurseNoDataAdapter.NotifyRefresh() {
                            @Override
                            public void refresh(String id) {
                                if(id.equals("0")){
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
