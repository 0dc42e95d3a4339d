/*
 * Shows a paged list of the user's uploaded documents, fetched ten per page through
 * execObtainMyUpload, and defines the right-spacing item decoration that the report fragment also
 * uses. findViewLayout binds views, marks the fragment prepared and calls lazyLoad, which requests
 * page 1 when the fragment is visible. A full first page attaches a LoadView whose scroll callback
 * fetches later pages into the same list and refreshes the adapter. The settings row from the
 * shared layout is hidden here.
 */
package com.tormefen.xmprint.module.document.child;

import android.graphics.Rect;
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
import com.tormefen.xmservice.domain.requestbean.ReqUniversal;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;
import com.tormefen.xmservice.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class UploadDocumentFragment extends BaseLazyLoadFragment {

    private LinearLayout mLlSetting;
    protected View rootView;
    private View mRootView;
    public RecyclerView mRvRecyclerView;
    private UploadDocumentAdapter uploadDocumentAdapter;
    /**
     * Last page requested: reset to 1 on refresh, pre-incremented before each paging request, and
     * decremented on failure only if no other change has moved it.
     */
    private int pageNum = 1;
    /**
     * Backing list handed to the adapter; the first page replaces its contents and later pages
     * append.
     */
    List<DefaultDocList.docBean> uploadDocumentList = new ArrayList<>();
    private LoadView mloadview;
    private boolean isPrepared;
    /**
     * Used only for paging requests, after setNeedLoading(false) is called on it.
     */
    private Config mConfig = new Config(_mActivity);

    public static UploadDocumentFragment newsInstance(Bundle bundle) {
        UploadDocumentFragment uploadDocumentFragment = new UploadDocumentFragment();
        uploadDocumentFragment.setArguments(bundle);
        return uploadDocumentFragment;
    }


    @Override
    public View getRootView(View mView) {
        mRootView = mView;
        return mRootView;
    }


    @Override
    public void initParms(Bundle parms) {

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public int getLayoutId() {
        return R.layout.upload_document_fragment_layout;
    }

    @Override
    public void findViewLayout() {
        initView(mRootView);
        // Marked prepared only after initView, so requestNetWork always finds mRvRecyclerView
        // bound.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void widgetOnClick(View v) {
    }

    @Override
    public void procressUI() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void requestNetWork() {
        // Starting again at 1 means paging continues from page 2 after any refresh.
        pageNum = 1;
        ReqUniversal reqUniversal = new ReqUniversal();
        reqUniversal.setPage(pageNum + "");
        reqUniversal.setCount("10");
        JalroDexAppiction.getInstance().xmService.execObtainMyUpload(reqUniversal, new CommonCallback<DefaultDocList>(getActivity()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                setBlankView(R.drawable.nosignal, mRvRecyclerView);
            }

            @Override
            public void onResponse(DefaultDocList response, int id) {
                if (response != null) {
                    // Non-"1" codes leave the list and blank view untouched.
                    if ("1".equals(response.respCode)) {
                        // Cleared first so a refresh does not keep rows from earlier pages.
                        uploadDocumentList.clear();
                        if (response.docBeanList != null && response.docBeanList.size() > 0) {
                            uploadDocumentList.addAll(response.docBeanList);
                            // Fewer than ten results means a single page, so no loading footer is
                            // attached.
                            if (response.docBeanList.size() >= 10) {
                                loadMore(mRvRecyclerView, response.docBeanList.size(), 10);
                            }
                            // A fresh adapter per refresh, created with argument 1.
                            uploadDocumentAdapter = new UploadDocumentAdapter(UploadDocumentFragment.this, mRvRecyclerView, getContext(), uploadDocumentList, 1);
                            HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(uploadDocumentAdapter);
                            mRvRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
                            setBlankViewHidden(mRvRecyclerView);
                        } else {
                            // Success with no uploads shows the empty-upload image; null responses
                            // and errors show the no-signal image.
                            setBlankView(R.drawable.icon_upload_blank, mRvRecyclerView);
                        }
                    }
                } else {
                    setBlankView(R.drawable.nosignal, mRvRecyclerView);
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Nothing is requested until the fragment is both prepared and visible.
        if (!isPrepared || !isVisible) return;
        procressUI();
        requestNetWork();
    }


    private void initView(View view) {
        mRvRecyclerView = (RecyclerView) view.findViewById(R.id.rv_recyclerView);
        mRvRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Decoration is added only while no adapter exists yet.
        if (uploadDocumentAdapter == null) {
            mRvRecyclerView.addItemDecoration(new SpaceItemDecoration(1));
        }
        mLlSetting = (LinearLayout) view.findViewById(R.id.ll_setting);
        mLlSetting.setVisibility(View.GONE);
    }


    /**
     * 加载更多
     */
    public void loadMore(RecyclerView r, final int size, int temp) {
        // When the fragment has no activity, no LoadView is attached and the list cannot page.
        if (_mActivity != null) {
            mloadview = new LoadView(_mActivity, r, temp, true);
            mloadview.setLinearManager();
            mloadview.setOnLoadRecyclerListener(new LoadView.OnLoadRecyclerListener() {
                @Override
                public void LoadPage(View view) {
                    if (NetworkUtil.isNetworkAvailable(_mActivity)) {
                        // size is fixed at the first page's count, which is always at least ten
                        // here, so this passes on every scroll.
                        if (size >= 10) {
                            loadMoreByNet(++pageNum, mloadview);
                        }
                    } else {
                        // With no network the footer is set back to Normal and the user is told
                        // the network is unavailable, leaving the counter unchanged.
                        mloadview.LoadState(LoadingFooter.State.Normal);
                        Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }


    }


    /**
     * 加载更多
     */
    public void loadMoreByNet(int pageNum, final LoadView mloadview) {
        ReqUniversal reqUniversal = new ReqUniversal();
        reqUniversal.setPage(pageNum + "");
        reqUniversal.setCount("10");
        // Set on the shared config just before each paging request.
        mConfig.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execObtainMyUpload(reqUniversal, new CommonCallback<DefaultDocList>(getActivity(),mConfig) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Steps back only if the counter still equals the failed page; for example, if a
                // refresh reset it to 1 while page 3 was loading, 1 differs from 3 and it stays 1.
                if (UploadDocumentFragment.this.pageNum == pageNum) {
                    UploadDocumentFragment.this.pageNum--;
                }
                mloadview.LoadState(LoadingFooter.State.Normal);
            }

            @Override
            public void onResponse(DefaultDocList response, int id) {
                if (response != null) {
                    if (response.docBeanList != null) {
                        if (response.respCode.equals("1")) {
                            uploadDocumentList.addAll(response.docBeanList);
                            // An empty page marks the end; any rows keep the footer ready for the
                            // next scroll.
                            if (response.docBeanList.size() > 0) {
                                mloadview.LoadState(LoadingFooter.State.Normal);
                            } else {
                                mloadview.LoadState(LoadingFooter.State.TheEnd);
                            }
                            // Redraws through the adapter from requestNetWork, which shares
                            // uploadDocumentList.
                            uploadDocumentAdapter.notifyDataSetChanged();
                        } else {
                            // A non-success code or a null list ends paging with the TheEnd
                            // footer.
                            mloadview.LoadState(LoadingFooter.State.TheEnd);
                        }
                    } else {
                        mloadview.LoadState(LoadingFooter.State.TheEnd);
                    }
                }
            }
        });

    }


    /**
     * Adds a fixed gap to the right of each item and leaves the other sides as RecyclerView
     * supplies them.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Both fragments create it with space 1, so each row is offset by one pixel on the
            // right.
            outRect.right = space;
        }
    }


}
