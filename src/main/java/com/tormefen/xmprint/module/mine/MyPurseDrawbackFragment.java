/*
 * Shows a paged list of flow records requested with type "5", ten per page, inside a
 * pull-to-refresh frame. requestNetWork or a completed pull calls processUIByNet, which resets
 * pageNum to 1 and fetches page 1. On success, setData builds MyPurseDrawbackAdapter, and loadMore
 * wraps it with a LoadView that calls loadMoreByNet for each further page, which appends rows or
 * marks the end. An error or a respCode other than "1" replaces the list with a
 * MyPurseNoDataAdapter, whose refresh callback with id "0" restarts at page 1. pageNum and
 * drawbackAdapter are shared by the first-page and next-page paths.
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
import com.tormefen.xmprint.common.adapter.MyPurseDrawbackAdapter;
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

/*
 * 我的钱包 我的分润  我的余额  我的退款   ------  我的退款
 */
public class MyPurseDrawbackFragment extends BaseFragment implements ItemClickListener {

    /**
     * Set by getRootView; findViewLayout looks up its views through this field, so it must be
     * assigned first.
     */
    private View rootView;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrFrameLayout;

    /**
     * setData points this at the first page's response list, which is then handed to
     * drawbackAdapter.
     */
    private List<FlowRecordList.FlowRecordBean> allList = new ArrayList<>();
    private MyPurseDrawbackAdapter drawbackAdapter;
    private MyPurseNoDataAdapter noDataAdapter;

    /**
     * Last page requested. processUIByNet resets it to 1, and each scroll load increments it
     * before sending, so the first scroll asks for page 2 and the next for page 3.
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
        return R.layout.fragment_mypursewithdraw;
    }

    @Override
    public void findViewLayout() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_mypursewithdraw);
        ptrFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.prtFramlayout_mypursewithdraw);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void requestNetWork() {

        // Skips the request when the fragment has no activity, since Config and every callback are
        // built from getActivity().
        if(getActivity()!=null)
        processUIByNet(ptrFrameLayout,true);
    }

    /*
     * 查询我的退款记录
     */
    public void processUIByNet(final PtrFrameLayout ptrFrame, boolean needLoding) {

        // Resetting here means the next scroll load after any refresh or retry asks for page 2
        // again.
        pageNum = 1;
        ReqFlowRecord reqFlowRecord = new ReqFlowRecord();
        // loadMoreByNet sends the same type and count, so its pages continue this list.
        reqFlowRecord.setType("5");
        reqFlowRecord.setCount("10");
        reqFlowRecord.setPage("1");
        Config config = new Config(getActivity());
        config.setNeedLoading(needLoding);

        JalroDexAppiction.getInstance().xmService.execObtainFlowRecord(reqFlowRecord, new CommonCallback<FlowRecordList>(getActivity(),config) {
            @Override
            public void onError(Call call, Exception e, int id) {

               // Ends the pull-to-refresh animation on failure as well as on success.
               ptrFrame.refreshComplete();
                // Replaces the shown list; only an id of "0" from this adapter starts a fresh
                // page-1 load with the loading indicator.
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
                // A null response only stops the refresh and leaves the current adapter on screen.
                if (response!=null){

                    // Only respCode "1" is treated as success; any other code shows the same retry
                    // view as a network error.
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
        // A missing or empty journalList shows a fixed message whose refresh callback does
        // nothing, so this case offers no retry.
        if(flowRecordList.journalList!= null && flowRecordList.journalList.size()>0) {

            allList = flowRecordList.journalList;
            drawbackAdapter = new MyPurseDrawbackAdapter(getActivity(), allList);
            // Nothing is set on the RecyclerView until this call installs the wrapped adapter.
            loadMore(ptrFrameLayout);
        }else{

            noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "暂无退款记录", new MyPurseNoDataAdapter.NotifyRefresh() {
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




    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public void refresh(){
        // Wires a completed pull to processUIByNet with needLoding false, so a pull shows no
        // loading indicator, unlike requestNetWork.
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        ptrFrameLayout.autoRefresh(false);//是否初始加载刷新
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start a refresh only while the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                processUIByNet(frame,false);
            }
        });
    }

    /*
     * 加载更多
     */
    public void loadMore(final PtrFrameLayout frame){
        // The wrapper lets LoadView add its footer; each successful first page gets a new wrapper
        // and a new LoadView.
        HeaderAndFooterRecyclerViewAdapter mAdapter = new HeaderAndFooterRecyclerViewAdapter(drawbackAdapter);
        recyclerView.setAdapter(mAdapter);
        if(getActivity()!=null) {
            // The 10 matches the page size sent as count in each request.
            final LoadView mloadview = new LoadView(getActivity(), recyclerView, 10, true);
            mloadview.setLinearManager();

            mloadview.setOnLoadRecyclerListener(new LoadView.OnLoadRecyclerListener() {
                @Override
                public void LoadPage(View view) {
                    // pageNum is incremented before the request is sent, so it still advances if
                    // that page then fails.
                    loadMoreByNet(++pageNum, mloadview,frame);
                }
            });
        }
    }

    /*
      网络加载更多
     */
    public void loadMoreByNet(int i,final LoadView mloadview , final PtrFrameLayout frame){
        Config config = new Config(getActivity());
        config.setNeedLoading(false);
        ReqFlowRecord reqFlowRecord = new ReqFlowRecord();
        reqFlowRecord.setType("5");
        reqFlowRecord.setCount("10");
        reqFlowRecord.setPage("" + i);

        JalroDexAppiction.getInstance().xmService.execObtainFlowRecord(reqFlowRecord, new CommonCallback<FlowRecordList>(getActivity(),config) {
            @Override
            public void onError(Call call, Exception e, int id) {

                // frame is the ptrFrameLayout that setData passed through loadMore.
                frame.refreshComplete();

                // A failed next page swaps out the whole list, including rows already loaded, for
                // the retry view.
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

                        // A non-empty page sets the footer back to Normal and appends its rows to
                        // the existing adapter, while an empty page sets TheEnd. For example, with
                        // 23 records the pages hold 10, 10 and 3 rows, and if page 4 comes back
                        // empty the footer ends.
                        if (response.journalList != null && response.journalList.size() > 0) {


                            mloadview.LoadState(LoadingFooter.State.Normal);
                            drawbackAdapter.addList(response.journalList);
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
