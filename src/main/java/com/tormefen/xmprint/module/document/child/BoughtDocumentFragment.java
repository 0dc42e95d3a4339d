/*
 * Shows the documents the user has bought as a list paged ten at a time. Loading starts from
 * initParms through lazyLoad, which goes ahead only once prepared and visible; requestNetWork then
 * fetches page 1 and replaces the list. A full first page turns on a load-more footer whose
 * listener fetches later pages through loadMoreByNet. The two requests share pageNum,
 * uploadDocumentList and uploadDocumentAdapter: the first page rebuilds the adapter, while later
 * pages append to the same list and notify it.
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
import com.tormefen.xmservice.domain.requestbean.ReqUniversal;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;
import com.tormefen.xmservice.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Besides lazy loading, the parent's bus subscriber calls requestNetWork on this fragment to
 * refresh it.
 */
public class BoughtDocumentFragment extends BaseLazyLoadFragment {
    private View mRootView;
    protected View rootView;
    /**
     * Set in initParms; lazyLoad does nothing until it is true.
     */
    private boolean isPrepared;
    protected RecyclerView mRvRecyclerView;
    /**
     * 页面设置
     */
    private LinearLayout mLlSetting;
    /**
     * Backing list shared with the adapter; first-page loads clear it and later pages append to
     * it.
     */
    List<DefaultDocList.docBean> uploadDocumentList = new ArrayList<>();
    private UploadDocumentAdapter uploadDocumentAdapter;
    private LoadView mloadview;
    /**
     * Page last requested: requestNetWork resets it to 1, the footer listener advances it, and a
     * failed page rolls it back.
     */
    private int pageNum = 1;
    /**
     * Handed only to the paging callback; loadMoreByNet sets its flag before each request.
     */
    private Config mConfig = new Config(_mActivity);

    public static BoughtDocumentFragment newsInstance(Bundle bundle) {
        BoughtDocumentFragment uploadDocumentFragment = new BoughtDocumentFragment();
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
        // Marks the fragment ready before trying to load, so an already visible fragment loads at
        // once.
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
        // A refresh always restarts paging from page 1.
        pageNum = 1;

        ReqUniversal reqUniversal = new ReqUniversal();
        reqUniversal.setPage(""+pageNum);
        reqUniversal.setCount("10");

        JalroDexAppiction.getInstance().xmService.execObtainMyBuyDoc(reqUniversal, new CommonCallback<DefaultDocList>(getActivity()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                setBlankView(R.drawable.nosignal, mRvRecyclerView);
            }

            @Override
            public void onResponse(DefaultDocList response, int id) {
                // A null response and a transport error both show the no-signal picture.
                if (response != null) {
                    // Any other respCode leaves the list, adapter and blank view as they were.
                    if ("1".equals(response.respCode)) {
                        uploadDocumentList.clear();
                        if (response.docBeanList != null && response.docBeanList.size() > 0) {
                            uploadDocumentList.addAll(response.docBeanList);
                            // Only a full page of ten suggests more data: 7 rows give no load-more
                            // footer, while 10 rows do.
                            if (response.docBeanList.size() >= 10) {
                                loadMore(mRvRecyclerView, response.docBeanList.size(), 10);
                            }
                            // A new adapter is built for every successful first page; the footer
                            // is set up only in this branch, just before the adapter is assigned,
                            // so later pages have an adapter to notify.
                            uploadDocumentAdapter = new UploadDocumentAdapter(BoughtDocumentFragment.this, mRvRecyclerView, getContext(), uploadDocumentList, 3);
                            HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(uploadDocumentAdapter);
                            mRvRecyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
                            setBlankViewHidden(mRvRecyclerView);
                        } else {
                            setBlankView(R.drawable.icon_buy_blank, mRvRecyclerView);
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
        // isVisible comes from the base class; both conditions must hold, otherwise nothing is set
        // up or fetched.
        if (!isPrepared || !isVisible) {
            return;
        }
        procressUI();
        requestNetWork();
    }

    public void loadMore(RecyclerView r, int size, int temp) {
        // The LoadView gets the page size temp, which the only caller passes as 10.
        mloadview = new LoadView(getActivity(), r, temp, true);
        mloadview.setLinearManager();
        mloadview.setOnLoadRecyclerListener(new LoadView.OnLoadRecyclerListener() {
            @Override
            public void LoadPage(View view) {
                boolean network = NetworkUtil.isNetworkAvailable(getActivity());
                if (network) {
                    // size is the first page's length, and the only caller passes at least 10, so
                    // this check holds whenever the listener fires.
                    if (size >= 10) {
                        // pageNum is advanced before the request and rolled back if it fails,
                        // so the next pull asks for that page again.
                        loadMoreByNet(++pageNum, mloadview);

                    }
                } else {
                    // When offline, the footer returns to Normal so the user can pull again, and
                    // pageNum is left unchanged.
                    mloadview.LoadState(LoadingFooter.State.Normal);
                    Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT)
                            .show();

                }
            }

        });
    }

    /**
     * The pageNum parameter is the page to fetch; the field of the same name is reached through
     * BoughtDocumentFragment.this.
     */
    public void loadMoreByNet(int pageNum, LoadView mloadview) {
        ReqUniversal reqUniversal = new ReqUniversal();
        reqUniversal.setPage(""+pageNum);
        reqUniversal.setCount("10");
        mConfig.setNeedLogin(false);
        JalroDexAppiction.getInstance().xmService.execObtainMyBuyDoc(reqUniversal, new CommonCallback<DefaultDocList>(getActivity(),mConfig) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Undoes the advance made in the listener; for example, a failed page 3 sets the
                // field back to 2.
                BoughtDocumentFragment.this.pageNum--;
                mloadview.LoadState(LoadingFooter.State.Normal);
            }

            @Override
            public void onResponse(DefaultDocList response, int id) {
                if (response != null) {
                    if (response.docBeanList != null) {
                        if (response.respCode.equals("1")) {
                            // Rows from later pages follow the first page; a page 2 with 10 rows
                            // grows the list from 10 to 20 and keeps the footer at Normal.
                            uploadDocumentList.addAll(response.docBeanList);
                            if (response.docBeanList.size() > 0) {
                                mloadview.LoadState(LoadingFooter.State.Normal);
                            } else {
                                // An empty page ends paging, so the footer stops asking for more.
                                mloadview.LoadState(LoadingFooter.State.TheEnd);

                            }
                            uploadDocumentAdapter.notifyDataSetChanged();
                        } else {
                            // A non-success code or a missing list also ends paging, and pageNum
                            // is not rolled back.
                            mloadview.LoadState(LoadingFooter.State.TheEnd);
                        }
                    } else {
                        mloadview.LoadState(LoadingFooter.State.TheEnd);
                    }
                } else {
                    // A null response is handled like an error: the page number is restored and
                    // the footer allows another pull.
                    BoughtDocumentFragment.this.pageNum--;
                    mloadview.LoadState(LoadingFooter.State.Normal);
                }
            }
        });

    }
    private void initView(View rootView) {
        mRvRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_recyclerView);
        mRvRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The spacing decoration is added only while no successful load has yet created an
        // adapter.
        if (uploadDocumentAdapter == null) {
            mRvRecyclerView.addItemDecoration(new UploadDocumentFragment.SpaceItemDecoration(1));
        }
        mLlSetting = (LinearLayout) rootView.findViewById(R.id.ll_setting);
        // This list uses the same layout resource as the bought list and hides its settings bar.
        mLlSetting.setVisibility(View.GONE);
    }
}
