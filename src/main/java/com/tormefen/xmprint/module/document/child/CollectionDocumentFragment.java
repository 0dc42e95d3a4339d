/*
 * Shows the user's collected documents in pages of ten, using the same loading flow as the bought
 * list but with the collect-list request. initParms marks the fragment ready and calls lazyLoad.
 * When the fragment is visible, requestNetWork loads page 1, replaces the shared list and builds a
 * fresh adapter, and a full first page enables a footer whose pull calls loadMoreByNet. Later
 * pages append to the same list and notify that adapter, while pageNum tracks the last page asked
 * for.
 */
package com.tormefen.xmprint.module.document.child;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.LoadView;
import com.cundong.recyclerview.LoadingFooter;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.adapter.UploadDocumentAdapter;
import com.tormefen.xmprint.module.base.BaseLazyLoadFragment;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqCheckFollowDoc;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;
import com.tormefen.xmservice.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 文档管理界面
 */
public class CollectionDocumentFragment extends BaseLazyLoadFragment {
    private View mRootView;
    protected View rootView;
    /**
     * True once initParms has run; together with isVisible it gates lazyLoad.
     */
    private boolean isPrepared;
    public RecyclerView mRvRecyclerView;
    /**
     * 页面设置
     */
    private LinearLayout mLlSetting;
    /**
     * Shared by the first-page load, which clears and refills it, and by later pages, which only
     * append.
     */
    List<DefaultDocList.docBean> uploadDocumentList = new ArrayList<>();
    private UploadDocumentAdapter uploadDocumentAdapter;
    private LoadView mloadview;
    /**
     * Page last requested; reset by a refresh, advanced by the footer, and restored on error only
     * if it still matches the failed page.
     */
    private int pageNum = 1;
    private Config mConfig = new Config(_mActivity);

    public static CollectionDocumentFragment newsInstance(Bundle bundle) {
        CollectionDocumentFragment uploadDocumentFragment = new CollectionDocumentFragment();
        uploadDocumentFragment.setArguments(bundle);
        return uploadDocumentFragment;
    }


    @Override
    public View getRootView(View view) {
        mRootView = view;
        return mRootView;
    }

    @Override
    public void initParms(Bundle parms) {
        // Setting the flag first lets the following lazyLoad fetch at once when the fragment is
        // already visible.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public int getLayoutId() {
        return R.layout.upload_document_fragment_layout;
    }

    @Override
    public void findViewLayout() {
        initView(mRootView);
    }

    @Override
    public void widgetOnClick(View view) {

    }

    @Override
    public void procressUI() {
    }

    @Override
    public void requestNetWork() {
        // Refreshing always goes back to page 1, discarding any paging progress.
        pageNum = 1;

        ReqCheckFollowDoc reqCheckFollowDoc = new ReqCheckFollowDoc();
        reqCheckFollowDoc.setCount("10");
        reqCheckFollowDoc.setPage(""+pageNum);


        JalroDexAppiction.getInstance().xmService.execCheckCollectDocList(reqCheckFollowDoc, new CommonCallback<DefaultDocList>(getActivity()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                setBlankView(R.drawable.nosignal, mRvRecyclerView);
            }

            @Override
            public void onResponse(DefaultDocList response, int id) {
                // Both a null response and a transport error show the no-signal picture.
                if (response != null) {
                    // With any other respCode nothing on screen changes and the old rows stay.
                    if ("1".equals(response.respCode)) {
                        uploadDocumentList.clear();
                        if (response.docBeanList != null && response.docBeanList.size() > 0) {
                            uploadDocumentList.addAll(response.docBeanList);
                            // Ten or more rows mean another page may exist; with 4 rows, for
                            // example, no footer listener is set up.
                            if (response.docBeanList.size() >= 10) {
                                loadMore(mRvRecyclerView, response.docBeanList.size(), 10);
                            }
                            // A fresh adapter wraps the refilled list for every successful first
                            // page; the header-and-footer wrapper is what the RecyclerView holds.
                            uploadDocumentAdapter = new UploadDocumentAdapter(CollectionDocumentFragment.this, mRvRecyclerView, getContext(), uploadDocumentList, 2);
                            HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(uploadDocumentAdapter);
                            mRvRecyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
                            setBlankViewHidden(mRvRecyclerView);
                        } else {
                            setBlankView(R.drawable.icon_collection_no_data, mRvRecyclerView);
                        }
                    }
                }else {
                    setBlankView(R.drawable.nosignal, mRvRecyclerView);
                }
            }
        });
    }


    @Override
    protected void lazyLoad() {
        // Both conditions must hold; otherwise the call returns without touching the view or the
        // network.
        if (!isPrepared || !isVisible) {
            return;
        }
        procressUI();
        requestNetWork();
    }

    public void loadMore(RecyclerView r, int size, int temp) {
        // The footer is built for pages of temp rows, which the only caller passes as 10.
        mloadview = new LoadView(getActivity(), r, temp, true);
        mloadview.setLinearManager();
        mloadview.setOnLoadRecyclerListener(new LoadView.OnLoadRecyclerListener() {
            @Override
            public void LoadPage(View view) {
                boolean network = NetworkUtil.isNetworkAvailable(getActivity());
                if (network) {
                    // size is the length of the first page, which is at least 10 for the only
                    // caller, so this test passes whenever a pull arrives.
                    if (size >= 10) {
                        // pageNum is incremented before the request is made and is restored on
                        // error, so a failed page is requested again on the next pull.
                        loadMoreByNet(++pageNum, mloadview);

                    }
                } else {
                    // Without a network the footer is reset so another pull is possible, and
                    // pageNum keeps its value.
                    mloadview.LoadState(LoadingFooter.State.Normal);
                    Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT)
                            .show();

                }
            }

        });
    }

    private void initView(View rootView) {
        mRvRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_recyclerView);
        mRvRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The decoration is added only before a successful load has assigned an adapter.
        if (uploadDocumentAdapter == null) {
            mRvRecyclerView.addItemDecoration(new UploadDocumentFragment.SpaceItemDecoration(1));
        }
        mLlSetting = (LinearLayout) rootView.findViewById(R.id.ll_setting);
        // The settings bar of the shared layout is not shown for this list.
        mLlSetting.setVisibility(View.GONE);
    }
    /**
     * The parameter is the page to fetch and shadows the field, which the callback reaches through
     * CollectionDocumentFragment.this.
     */
    public void loadMoreByNet(int pageNum, LoadView mloadview) {
        ReqCheckFollowDoc req = new ReqCheckFollowDoc();
        req.setPage(""+pageNum);
        req.setCount("10");
        // Applied to the shared config before each page request, which then goes to the callback.
        mConfig.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execCheckCollectDocList(req, new CommonCallback<DefaultDocList>(getActivity(),mConfig) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Rolls back only if nothing has moved the field since this request: with page 3
                // requested and the field still at 3, it returns to 2; if a refresh has reset it
                // to 1 in between, it stays 1.
                if (CollectionDocumentFragment.this.pageNum == pageNum) {
                    CollectionDocumentFragment.this.pageNum = pageNum - 1;
                }
                mloadview.LoadState(LoadingFooter.State.Normal);
            }

            @Override
            public void onResponse(DefaultDocList response, int id) {
                // Unlike an error, a null response leaves both pageNum and the footer state
                // untouched.
                if (response != null) {
                    if (response.docBeanList != null) {
                        if (response.respCode.equals("1")) {
                            // Rows from the new page go after the existing ones; 10 more rows on
                            // page 2 take the list from 10 to 20.
                            uploadDocumentList.addAll(response.docBeanList);
                            if (response.docBeanList.size() > 0) {
                                mloadview.LoadState(LoadingFooter.State.Normal);
                            } else {
                                // An empty page means no further data, so the footer stops
                                // loading.
                                mloadview.LoadState(LoadingFooter.State.TheEnd);

                            }
                            uploadDocumentAdapter.notifyDataSetChanged();
                        } else {
                            // A non-success code ends paging, and the advanced pageNum is kept.
                            mloadview.LoadState(LoadingFooter.State.TheEnd);
                        }
                    } else {
                        // A missing row list is treated the same as the end of the data.
                        mloadview.LoadState(LoadingFooter.State.TheEnd);
                    }
                }
            }
        });

    }
}
