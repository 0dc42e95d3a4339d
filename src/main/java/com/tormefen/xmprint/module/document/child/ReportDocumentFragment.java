/*
 * Shows a paged list of the user's library documents, requested with order "3" in pages of ten,
 * and starts loading only once the fragment is both prepared and visible. initParms marks it
 * prepared and calls lazyLoad, which runs requestNetWork to reset the page counter, refill
 * uploadDocumentList and build a fresh adapter wrapped in a header/footer adapter. When the first
 * page comes back full, loadMore attaches a LoadView whose scroll callback calls loadMoreByNet for
 * the next page, which appends to the same list and refreshes the adapter. Two layout buttons open
 * other activities.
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
import com.tormefen.xmprint.module.mine.MyIncomeActivity;
import com.tormefen.xmprint.module.uoloadfile.ComputerActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqMyLibDoc;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;
import com.tormefen.xmservice.domain.responsebean.MyLibDocList;
import com.tormefen.xmservice.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ReportDocumentFragment extends BaseLazyLoadFragment implements View.OnClickListener {

    protected LinearLayout mLlSetting;
    protected LinearLayout mTvPublicDoc;
    protected LinearLayout mTvSeeMoney;
    protected View rootView;
    private View mRootView;
    public RecyclerView mRvRecyclerView;
    private UploadDocumentAdapter uploadDocumentAdapter;

    /**
     * Shared by the adapter and both loaders: requestNetWork clears and refills it, and
     * loadMoreByNet appends to it.
     */
    List<DefaultDocList.docBean> uploadDocumentList = new ArrayList<>();
    private LoadView mloadview;
    /**
     * Last page requested. requestNetWork resets it to 1, the load-more listener pre-increments
     * it, and a failed page request steps it back.
     */
    private int pageNum = 1;
    private boolean isPrepared;
    /**
     * Passed to the paging callback after setNeedLoading(false); the first-page request uses the
     * callback without it.
     */
    private Config mConfig = new Config(_mActivity);

    public static ReportDocumentFragment newsInstance(Bundle bundle) {
        ReportDocumentFragment uploadDocumentFragment = new ReportDocumentFragment();
        uploadDocumentFragment.setArguments(bundle);
        return uploadDocumentFragment;
    }


    @Override
    public View getRootView(View mView) {
        // Kept so findViewLayout can bind views from it.
        mRootView = mView;
        return mRootView;
    }


    @Override
    public void initParms(Bundle parms) {
        // Readiness is set here, so lazyLoad still returns without loading while the fragment is
        // not visible.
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
    public void widgetOnClick(View v) {
        // The public-doc button opens ComputerActivity; the see-money button opens
        // MyIncomeActivity with an empty bundle.
        if (v.getId() == R.id.tv_public_doc) {
            _mActivity.startActivity(ComputerActivity.class);
        } else if (v.getId() == R.id.tv_see_money) {
            Bundle bundle = new Bundle();
            _mActivity.startActivity(MyIncomeActivity.class, bundle);
        }
    }

    @Override
    public void procressUI() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void requestNetWork() {
        // Resetting to 1 makes the first later scroll request page 2.
        pageNum = 1;
        ReqMyLibDoc reqMyLibDoc = new ReqMyLibDoc();
        reqMyLibDoc.setOrder("3");
        reqMyLibDoc.setPage("1");
        reqMyLibDoc.setCount("10");
        JalroDexAppiction.getInstance().xmService.execCheckMyLibDocList(reqMyLibDoc, new CommonCallback<MyLibDocList>(getActivity()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport failures show the no-signal blank view over the list.
                setBlankView(R.drawable.nosignal, mRvRecyclerView);
            }

            @Override
            public void onResponse(MyLibDocList response, int id) {
                if (response != null) {
                    // Only respCode "1" is treated as success; any other code leaves the current
                    // list and views as they are.
                    if ("1".equals(response.respCode)) {
                        // Clearing before adding keeps a refresh from duplicating rows already
                        // loaded by paging.
                        uploadDocumentList.clear();
                        if (response.docBeanList != null && response.docBeanList.size() > 0) {
                            uploadDocumentList.addAll(response.docBeanList);
                            // Only a full page of ten turns on paging; for example, a reply of 7
                            // documents means there is nothing more, so no loading footer is
                            // attached.
                            if (response.docBeanList.size() >= 10) {
                                loadMore(mRvRecyclerView, response.docBeanList.size(), 10);
                            }
                            // A new adapter is built on each refresh, here with argument 4 where
                            // the upload fragment passes 1.
                            uploadDocumentAdapter = new UploadDocumentAdapter(ReportDocumentFragment.this, mRvRecyclerView, getContext(), uploadDocumentList, 4);
                            HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(uploadDocumentAdapter);
                            mRvRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
                            setBlankViewHidden(mRvRecyclerView);
                        } else {
                            // Success with an empty or null list shows the empty-library blank
                            // image.
                            setBlankView(R.drawable.icon_fb_blank, mRvRecyclerView);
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
        // Both the prepared flag and the visibility flag must be set before any request is made.
        if (!isPrepared || !isVisible) return;
        procressUI();
        requestNetWork();
    }


    private void initView(View view) {
        mRvRecyclerView = (RecyclerView) view.findViewById(R.id.rv_recyclerView);
        mRvRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The 1-pixel right spacing is added only while no adapter has been built yet.
        if (uploadDocumentAdapter == null) {
            mRvRecyclerView.addItemDecoration(new UploadDocumentFragment.SpaceItemDecoration(1));
        }
        mTvPublicDoc = (LinearLayout) view.findViewById(R.id.tv_public_doc);
        mTvPublicDoc.setOnClickListener(this);
        mTvSeeMoney = (LinearLayout) view.findViewById(R.id.tv_see_money);
        mTvSeeMoney.setOnClickListener(this);
        mLlSetting = (LinearLayout) view.findViewById(R.id.ll_setting);
        // The settings row is shown here, while the upload fragment hides it.
        mLlSetting.setVisibility(View.VISIBLE);
    }


    /**
     * 加载更多
     */
    public void loadMore(RecyclerView r, final int size, int temp) {
        // size is the first page's count, captured once; requestNetWork calls this only with size
        // 10 or more, so the check in the listener passes on every scroll.
        mloadview = new LoadView(getActivity(), r, temp, true);
        mloadview.setLinearManager();
        mloadview.setOnLoadRecyclerListener(new LoadView.OnLoadRecyclerListener() {
            @Override
            public void LoadPage(View view) {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    if (size >= 10) {
                        // Pre-increment: with the counter at 1, the first scroll requests page 2.
                        loadMoreByNet(++pageNum, mloadview);
                    }
                } else {
                    // Without a network the footer goes back to Normal, so a later scroll can try
                    // again.
                    mloadview.LoadState(LoadingFooter.State.Normal);
                    Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 加载更多
     */
    public void loadMoreByNet(int pageNum, final LoadView mloadview) {
        // The pageNum parameter hides the field, so the callback writes the field through
        // ReportDocumentFragment.this.
        ReqMyLibDoc reqMyLibDoc = new ReqMyLibDoc();
        reqMyLibDoc.setOrder("3");
        reqMyLibDoc.setPage("" + pageNum);
        reqMyLibDoc.setCount("10");
        mConfig.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execCheckMyLibDocList(reqMyLibDoc, new CommonCallback<MyLibDocList>(getActivity(),mConfig) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Steps the shared counter back so the next scroll asks for the same page again;
                // for example, a failed page 3 leaves the counter at 2, and the next scroll
                // requests 3.
                ReportDocumentFragment.this.pageNum--;
                mloadview.LoadState(LoadingFooter.State.Normal);
            }

            @Override
            public void onResponse(MyLibDocList response, int id) {
                if (response != null) {
                    if (response.docBeanList != null) {
                        if (response.respCode.equals("1")) {
                            uploadDocumentList.addAll(response.docBeanList);
                            // A non-empty page keeps the footer ready for more; an empty page
                            // marks the end.
                            if (response.docBeanList.size() > 0) {
                                mloadview.LoadState(LoadingFooter.State.Normal);
                            } else {
                                mloadview.LoadState(LoadingFooter.State.TheEnd);
                            }
                            // Refreshes the inner adapter built by requestNetWork, which shares
                            // this list.
                            uploadDocumentAdapter.notifyDataSetChanged();
                        } else {
                            // A non-success code or a null list also marks the end, so scrolling
                            // stops requesting pages.
                            mloadview.LoadState(LoadingFooter.State.TheEnd);
                        }
                    } else {
                        mloadview.LoadState(LoadingFooter.State.TheEnd);
                    }
                }
            }
        });

    }


}
