/*
 * Shows a paged list of purse flow records requested with type "1,9", ten per page, through the
 * app-wide xmService. requestNetWork or a pull-to-refresh calls processUIByNet, which resets
 * pageNum and fetches page 1. A successful first page goes to setData, which builds payAdapter and
 * passes control to loadMore; loadMore attaches a LoadView whose scroll callback fetches later
 * pages through loadMoreByNet, appending their rows to payAdapter. Errors and response codes other
 * than "1" swap the list for a MyPurseNoDataAdapter that can restart from page 1. getRootView must
 * supply rootView and findViewLayout must fill the view fields before any request, since every
 * callback uses them.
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
import com.tormefen.xmprint.common.adapter.MyPursePayAdapter;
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
 * 钱袋支付记录
 * */
public class MyPursePayFragment extends BaseFragment implements ItemClickListener{

    private RecyclerView recyclerView;
    /**
     * setData reassigns this to the response's journalList instead of filling it, so it ends up as
     * the list payAdapter is built with.
     */
    private List<FlowRecordList.FlowRecordBean> allList = new ArrayList<>();
    /**
     * Shared by first and later loads: processUIByNet sets it back to 1, and each LoadView
     * callback pre-increments it, so the first scroll-triggered load asks for page 2, the next for
     * page 3. An empty or failed page leaves it advanced.
     */
    private int pageNum = 1;
    private MyPursePayAdapter payAdapter;
    private PtrClassicFrameLayout ptrFrameLayout;
    private MyPurseNoDataAdapter noDataAdapter;
    private View rootView;

    /**
     * Stores the view the base class passes in so findViewLayout can look up its children; the
     * view is returned unchanged.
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
        return R.layout.fragment_mypursepay;
    }

    @Override
    public void findViewLayout() {
        this.recyclerView=(RecyclerView) rootView.findViewById(R.id.rv_mypursepay);
        ptrFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.prtFramlayout_mypursepay);
        // LinearLayoutManager defaults to a vertical list, which the LoadView in loadMore is also
        // set up for through setLinearManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void requestNetWork() {
        // Skips the request while the fragment is detached, because both Config and the callback
        // are built from getActivity().
        if (getActivity()!=null){
            processUIByNet(ptrFrameLayout,true);
        }
    }

    /**
     * frame is the layout whose refresh header both callbacks close; needLoading goes into Config
     * and is true for the first load and for retries, false when started by a pull.
     */
    public void processUIByNet(final PtrFrameLayout frame,boolean needLoading){
        pageNum=1;

        ReqFlowRecord reqFlowRecord=new ReqFlowRecord();
        reqFlowRecord.setType("1,9");
        reqFlowRecord.setCount("10");
        // Always page "1" here, in step with the reset of pageNum above; loadMoreByNet builds its
        // page string from the counter instead.
        reqFlowRecord.setPage("1");


        Config config=new Config(getActivity());
        config.setNeedLoading(needLoading);
        JalroDexAppiction.getInstance().xmService.execObtainFlowRecord(reqFlowRecord, new CommonCallback<FlowRecordList>(getActivity(),config) {
            // The header is closed first so the frame does not stay refreshing. The list is then
            // replaced by a no-data view whose callback reloads page 1 with needLoading true, but
            // only when it reports typeIndex "0".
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
                // A null response only closes the header and keeps the current adapter. Only
                // respCode "1" reaches setData; any other code gets the same retry view as a
                // network error.
                if (response!=null){
                    if(response.respCode.equals("1")){
                        setData(response);
                    }else {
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

    /**
     * With a non-empty journalList, a new payAdapter replaces any earlier one and loadMore
     * attaches it along with a fresh LoadView. A missing or empty list instead shows a no-data
     * view with the text "暂无支付流水", whose refresh callback does nothing, so no retry is offered
     * there.
     */
    public void setData(FlowRecordList flowRecordList){
        allList.clear();
        if (flowRecordList.journalList!=null&&flowRecordList.journalList.size()>0){
            allList =flowRecordList.journalList;
            payAdapter = new MyPursePayAdapter(getActivity(), allList);
            loadMore(ptrFrameLayout);
        }else {
            noDataAdapter = new MyPurseNoDataAdapter(getActivity(), "暂无支付流水", new MyPurseNoDataAdapter.NotifyRefresh() {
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
     * Sets up ptrFrameLayout so the header stays shown while refreshing, and installs a handler
     * that allows a pull only when checkContentCanBePulledDown agrees, then reloads page 1 with
     * needLoading false.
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
     * Wrapping payAdapter lets the footer library show a loading footer below the rows, and
     * setting it replaces any no-data view. The LoadView is only created while attached; frame is
     * passed through so later page responses close the same header.
     */
    public void loadMore(final PtrFrameLayout frame){
        HeaderAndFooterRecyclerViewAdapter mAdapter;
        mAdapter = new HeaderAndFooterRecyclerViewAdapter(payAdapter);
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
     * The parameter shadows the field of the same name and is used only to build the page string,
     * for example "" + 2 gives "2".
     */
    public void loadMoreByNet(int pageNum,final LoadView mloadview,final PtrFrameLayout frame){
        Config config = new Config(getActivity());
        config.setNeedLoading(false);

        ReqFlowRecord reqFlowRecord=new ReqFlowRecord();
        reqFlowRecord.setType("1,9");
        reqFlowRecord.setCount("10");
        reqFlowRecord.setPage(""+pageNum);

        JalroDexAppiction.getInstance().xmService.execObtainFlowRecord(reqFlowRecord, new CommonCallback<FlowRecordList>(getActivity(),config) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed later page replaces the whole list, including rows already shown, with
                // the retry view.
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
                        // A non-empty page sets the footer back to Normal so further scrolling can
                        // load again, then appends the rows; an empty page sets TheEnd.
                        if (response.journalList!=null&&response.journalList.size()>0){
                            mloadview.LoadState(LoadingFooter.State.Normal);
                            payAdapter.addList(response.journalList);
                        }else{
                            mloadview.LoadState(LoadingFooter.State.TheEnd);
                        }
                    }else {
                        // A code other than "1" on a later page drops the loaded rows the same way
                        // an error does.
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
