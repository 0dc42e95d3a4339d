/*
 * Shows a paged list fetched with execCheckAllDocList, ten items per page, with pull-to-refresh
 * and scroll-to-load-more. procressUI sets up the refresh frame. Its onRefreshBegin, like
 * requestNetWork, calls processUiByNet to fetch page one. setData then builds
 * AttentionPeopleAdapter, and loadMore wraps it and installs a LoadView whose callback fetches the
 * following pages through loadMoreByNet. pageNum is the shared page cursor: each first-page load
 * resets it to 1, and it is incremented before each load-more request. Failures and empty results
 * swap in MyCollectionNoDataAdapter, whose retry callback reloads page one.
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
import com.tormefen.xmprint.common.adapter.AttentionPeopleAdapter;
import com.tormefen.xmprint.common.adapter.MyCollectionNoDataAdapter;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmprint.module.base.BaseFragment;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqAllDoc;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyAttentionPeopleFragment extends BaseFragment implements ItemClickListener {
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrFrameLayout;
    private View rootView;
    /**
     * Last page requested; after a refresh resets it to 1, the first scroll to the end asks for
     * page 2.
     */
    private int pageNum = 1;
    private AttentionPeopleAdapter peopleAdapter;
    /**
     * After setData this holds the response's own list object.
     */
    private List<DefaultDocList.docBean> allList = new ArrayList<>();
    private MyCollectionNoDataAdapter noDataAdapter;

    public MyAttentionPeopleFragment() {
        // Required empty public constructor
    }


    @Override
    public View getRootView(View view) {
        this.rootView = view;
        return rootView;
    }

    @Override
    public void procressUI() {
        refresh();
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_myattentionpeople;
    }

    @Override
    public void findViewLayout() {
        // Uses rootView, so getRootView must have run first.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_peoplefragment);
        ptrFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.prtFramlayout_attentionpeople);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void requestNetWork() {
        // Skips the request when the fragment has no activity, since Config and the callback are
        // built from it.
        if (getActivity() != null) {
            // Passing true asks Config for the loading indicator; the pull-to-refresh path passes
            // false.
            processUiByNet(ptrFrameLayout, true);
        }
    }

    public void processUiByNet(final PtrFrameLayout frame, boolean isLoading) {
        pageNum = 1;
        ReqAllDoc reqAllDoc = new ReqAllDoc();
        reqAllDoc.setCount("10");
        // Always page one regardless of pageNum, which the reset above keeps in step so later
        // load-more requests continue from 2.
        reqAllDoc.setPage("1");
        Config config = new Config(getActivity());
        config.setNeedLoading(isLoading);
        JalroDexAppiction.getInstance().xmService.execCheckAllDocList(reqAllDoc, new CommonCallback<DefaultDocList>(getActivity(), config) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the list is replaced by the no-data adapter in mode "1"; its callback
                // reloads page one only when it reports "0".
                frame.refreshComplete();
                noDataAdapter = new MyCollectionNoDataAdapter(getActivity(), "1", new MyCollectionNoDataAdapter.NotifyRefresh() {
                    @Override
                    public void refresh(String type) {
                        if (type.equals("0")) {
                            processUiByNet(ptrFrameLayout, true);
                        }
                    }
                });
                recyclerView.setAdapter(noDataAdapter);
            }

            @Override
            public void onResponse(DefaultDocList response, int id) {
                // The refresh header is closed on every outcome before the result is examined.
                frame.refreshComplete();
                if (response != null) {
                    if (response.respCode.equals("1")) {
                        setData(response, frame);
                    } else {
                        noDataAdapter = new MyCollectionNoDataAdapter(getActivity(), "1", new MyCollectionNoDataAdapter.NotifyRefresh() {
                            @Override
                            public void refresh(String type) {
                                if (type.equals("0")) {
                                    processUiByNet(ptrFrameLayout, true);
                                }
                            }
                        });
                        recyclerView.setAdapter(noDataAdapter);
                    }
                } else {
                    noDataAdapter = new MyCollectionNoDataAdapter(getActivity(), "1", new MyCollectionNoDataAdapter.NotifyRefresh() {
                        @Override
                        public void refresh(String type) {
                            if (type.equals("0")) {
                                processUiByNet(ptrFrameLayout, true);
                            }
                        }
                    });
                    recyclerView.setAdapter(noDataAdapter);
                }
            }
        });
    }

    public void setData(DefaultDocList response, PtrFrameLayout frame) {
        // Empties the previous list object; the field then takes the response's list.
        allList.clear();
        if (response.docBeanList != null && response.docBeanList.size() > 0) {
            allList = response.docBeanList;
            peopleAdapter = new AttentionPeopleAdapter(getActivity(), allList);
            loadMore(frame);
        } else {
            // An empty or missing list shows the no-data adapter in mode "2", with a callback that
            // does nothing.
            noDataAdapter = new MyCollectionNoDataAdapter(getActivity(), "2", new MyCollectionNoDataAdapter.NotifyRefresh() {
                @Override
                public void refresh(String type) {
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

    public void refresh(){

        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        // Starts a refresh without a user pull; both this load and later pulls go through
        // onRefreshBegin below with the loading flag off.
        ptrFrameLayout.autoRefresh(false);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content is scrolled to its top, using the library's
                // default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                processUiByNet(frame,false);
            }
        });
    }
    public void loadMore(final PtrFrameLayout frame) {
        // Each first-page load builds a new wrapper and a new LoadView bound to it, so load-more
        // always appends through the current adapter.
        final HeaderAndFooterRecyclerViewAdapter mAdapter = new HeaderAndFooterRecyclerViewAdapter(peopleAdapter);
        recyclerView.setAdapter(mAdapter);
        if (getActivity() != null) {
            final LoadView mloadview = new LoadView(getActivity(), recyclerView, 10, true);
            mloadview.setLinearManager();
            mloadview.setOnLoadRecyclerListener(new LoadView.OnLoadRecyclerListener() {
                @Override
                public void LoadPage(View view) {
                    // pageNum advances before the request, for example from 1 to 2 on the first
                    // scroll to the end; a failed or empty page does not step it back.
                    pageNum++;
                    loadMoreByNet(pageNum, mloadview, mAdapter, frame);
                }
            });
        }
    }

    public void loadMoreByNet(int page, final LoadView mloadview, final HeaderAndFooterRecyclerViewAdapter mAdapter, final PtrFrameLayout frame) {
        ReqAllDoc reqAllDoc = new ReqAllDoc();
        reqAllDoc.setCount("10");
        reqAllDoc.setPage(page + "");
        Config config = new Config(getActivity());
        config.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execCheckAllDocList(reqAllDoc, new CommonCallback<DefaultDocList>(getActivity(), config) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A load-more failure replaces the whole list with the retry placeholder, so pages
                // already shown disappear.
                frame.refreshComplete();
                noDataAdapter = new MyCollectionNoDataAdapter(getActivity(), "1", new MyCollectionNoDataAdapter.NotifyRefresh() {
                    @Override
                    public void refresh(String type) {
                        if (type.equals("0")) {
                            processUiByNet(ptrFrameLayout, true);
                        }
                    }
                });
                recyclerView.setAdapter(noDataAdapter);
            }

            @Override
            public void onResponse(DefaultDocList response, int id) {
                frame.refreshComplete();
                // A null response only closes the refresh header and leaves the list and footer
                // untouched.
                if (response != null) {
                    if (response.respCode.equals("1")) {
                        // A non-empty page sets the footer to Normal, appends to the inner adapter
                        // and notifies the wrapper; an empty page marks the footer TheEnd.
                        if (response.docBeanList != null && response.docBeanList.size() > 0) {
                            mloadview.LoadState(LoadingFooter.State.Normal);
                            peopleAdapter.addList(response.docBeanList);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mloadview.LoadState(LoadingFooter.State.TheEnd);
                        }
                    } else {
                        noDataAdapter = new MyCollectionNoDataAdapter(getActivity(), "1", new MyCollectionNoDataAdapter.NotifyRefresh() {
                            @Override
                            public void refresh(String type) {
                                if (type.equals("0")) {
                                    processUiByNet(ptrFrameLayout, true);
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
