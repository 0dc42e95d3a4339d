/*
 * Shows one channel's documents in a list whose header holds a horizontal row of tags, a promotion
 * banner and a three-tab drop-down selector (category, sort, filter). The arguments supply
 * channelCode and cateCode, and searchCondition starts from whichever is set, with cateCode
 * winning. requestNetWork sends three independent requests: tags and banner, the first page of
 * documents, and the channel's categories, which feed the left and filter panels. Each tab
 * selection edits searchCondition, resets pageNum to 1 and reloads the first page through
 * processDoc. A full first page attaches a LoadView whose scroll callback appends later pages
 * through loadMoreByNet. The response handlers touch views and adapters that initView creates, so
 * they rely on procressUI having run first.
 */
package com.tormefen.xmprint.module.home;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.LoadView;
import com.cundong.recyclerview.LoadingFooter;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.adapter.FindAdapter;
import com.tormefen.xmprint.common.adapter.HomeRecommedAdapter;
import com.tormefen.xmprint.common.adapter.TagAdapter2;
import com.tormefen.xmprint.module.base.BaseBackFragment;
import com.tormefen.xmprint.module.find.HistorySearchActivity;
import com.tormefen.xmprint.module.find.PromotionActivity;
import com.tormefen.xmprint.module.find.SearchResultNewActivity;
import com.tormefen.xmprint.module.home.entity.SearchCondition;
import com.tormefen.xmprint.module.home.views.ExpandTabView;
import com.tormefen.xmprint.module.home.views.ViewFilter;
import com.tormefen.xmprint.module.home.views.ViewLeft;
import com.tormefen.xmprint.module.home.views.ViewRight;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmprint.module.uoloadfile.ComputerActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqCateByChannel;
import com.tormefen.xmservice.domain.requestbean.ReqChannelActivity;
import com.tormefen.xmservice.domain.requestbean.ReqDocByCateOrLable;
import com.tormefen.xmservice.domain.responsebean.CategoryList;
import com.tormefen.xmservice.domain.responsebean.ChannelActivityList;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;
import com.tormefen.xmservice.utils.NetworkUtil;
import com.squareup.picasso.Picasso;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Fragment pages are 1-based, and docList_global is the single list shared by the first-page load
 * and every appended page.
 */
public class ChannelFragment extends BaseBackFragment {



    /**
     * Pulling is switched off in processXRV, but this frame is still handed to loadMore so that
     * refreshComplete and visibility changes run after each page load.
     */
    private PtrClassicFrameLayout prtFramlayout;


    private EditText et_search;

    /**
     * Wraps findAdapter with headerView added as its header, so the first row of rv_doc_list is
     * the header, not a document.
     */
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;

    private FindAdapter findAdapter;

    private RecyclerView rv_doc_list;
    private RecyclerView rv_home_tag;
    private LinearLayout ll_news;

    //_______________ExpandSelector
    private ExpandTabView expandTabView;
    /**
     * The three panels shown under the tabs. Their index in mViewArray (left 0, right 1, filter 2)
     * is the tab position used by setTitle and getPositon.
     */
    private ViewLeft viewLeft;
    private ViewFilter viewFilter;
    private ViewRight viewRight;

    private View rootView;
    private View headerView;

    private ImageView iv_channel_headerview;

    private TextView tv_upload;


    /**
     * Channel from the arguments, used for the tag/banner request, the category request and the
     * extras passed to the search screens.
     */
    private String channelCode;
    /**
     * Starts from the arguments and is overwritten by each left-panel pick. The filter reset and
     * confirm fall back to it ahead of channelCode.
     */
    private String cateCode;
    //-------------------------------数据集合
    private List<DefaultDocList.docBean> docList_global = new ArrayList<>();
    /**
     * Filled only from a successful label response and shared by reference with tagAdapter.
     */
    private List<ChannelActivityList.Label> tagList_global = new ArrayList<>();
    /**
     * Order defines tab positions. getPositon searches this list by identity.
     */
    private ArrayList<View> mViewArray = new ArrayList<>();
    /**
     * Null until loadChannelAndCate succeeds, which is why the left-panel listener checks it
     * before updating the filter.
     */
    private List<CategoryList.Category> categoryLists;
    /**
     * Reset to 1 by every new condition; loadMore raises it and a failed page rolls it back.
     */
    private int pageNum = 1;

    private TagAdapter2 tagAdapter;
    //_______________________上啦加载
    private LoadView mloadview;
    /**
     * Holds the category code and order sent by both processDoc and loadMoreByNet.
     */
    private SearchCondition searchCondition =new SearchCondition() ;

    @Override
    public void procressUI() {
        initView();
    }

    @Override
    public void initParms(Bundle parms) {
        // cateCode is applied after channelCode so it wins. For example, channelCode "A" with
        // cateCode "B" gives category "B", while an empty or missing cateCode leaves "A" in place.
        if (parms != null) {
            channelCode = parms.getString("channelCode");
            if (channelCode != null && channelCode.length() > 0) {
                searchCondition.setCategoryCode(channelCode);
            }
            cateCode = parms.getString("cateCode");
            if (cateCode != null && cateCode.length() > 0) {
                searchCondition.setCategoryCode(cateCode);
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back is offered to the tab view first. Its boolean is passed on as whether this fragment
        // consumed the press.
        return expandTabView.onPressBack();
    }


    /**
     * Arguments are read in initParms under the keys "channelCode" and "cateCode".
     */
    public static ChannelFragment newInstance(Bundle bundle) {
        ChannelFragment channelFragment = new ChannelFragment();
        channelFragment.setArguments(bundle);
        return channelFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_channel;
    }

    @Override
    public void findViewLayout() {

    }

    @Override
    public void requestNetWork() {
        // The three requests are not chained, so their responses can arrive in any order. Each
        // handler only updates its own part of the screen.
        processTagListByNet();
        processDoc();
        loadChannelAndCate(channelCode);
    }

    @Override
    public void widgetOnClick(View v) {

    }

    @Override
    public View getRootView(View layoutResID) {
        // initView looks up views through rootView, so this has to run before procressUI.
        rootView = layoutResID;
        return rootView;
    }

    /**
     * Supplies an empty bundle, so channelCode and cateCode stay null and searchCondition keeps
     * its own default category.
     */
    public static ChannelFragment newInstance() {
        ChannelFragment fragment = new ChannelFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }


    private void initView() {
        rv_doc_list = (RecyclerView) rootView.findViewById(R.id.rv_lib_channel);
        // Inflated without a parent. It holds the tag row, banner and tab view, and becomes the
        // list header in setAdapterAndInitData.
        headerView = View.inflate(getActivity(), R.layout.channel_headerview, null);
        rv_home_tag = (RecyclerView) headerView.findViewById(R.id.rv_home_tag);
        ll_news = (LinearLayout) headerView.findViewById(R.id.ll_news);
        expandTabView = (ExpandTabView) headerView.findViewById(R.id.expandtab_channel);
        // A single-span horizontal staggered grid lays the tags out as one sideways-scrolling row.
        rv_home_tag.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        // Adds a 10-pixel gap to the right of each tag, since outRect offsets are in pixels.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(10);
        rv_home_tag.addItemDecoration(spaceItemDecoration);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        tv_upload = (TextView) rootView.findViewById(R.id.tv_upload);
        processUpload();
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        iv_channel_headerview = (ImageView) headerView.findViewById(R.id.iv_channel_headerview);
        prtFramlayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.prt_fl_channel);
        rv_doc_list.setLayoutManager(llm);
        viewLeft = new ViewLeft(getActivity());

        // Filter panel callbacks: reset and confirm both restart at page 1 and close the open
        // panel before reloading.
        viewFilter = new ViewFilter(getActivity(), new ViewFilter.ConditionSelected() {
            @Override
            public void onReset() {
                pageNum = 1;
                expandTabView.setTitleColorNull(2);
                // Example: with cateCode null and channelCode "X", the category returns to "X".
                searchCondition.setCategoryCode(cateCode != null && cateCode.length() > 0 ? cateCode : channelCode);
                // Clears the filter selection held statically on ViewFilter, which also decides
                // the tab-2 colour in onConfirm.
                ViewFilter.searchCondition.clear();
                expandTabView.onPressBack();
                processDoc();
            }

            @Override
            public void onConfirm(String selector) {
                pageNum = 1;
                // An empty selector means nothing was picked, so the same
                // cateCode-then-channelCode fallback as onReset applies.
                if (!"".equals(selector)) {
                    searchCondition.setCategoryCode(selector);
                } else {
                    searchCondition.setCategoryCode(cateCode != null && cateCode.length() > 0 ? cateCode : channelCode);
                }
                expandTabView.onPressBack();
                // Tab 2 stays highlighted only while ViewFilter's static selection is non-empty.
                if (!ViewFilter.searchCondition.isEmpty()) {
                    expandTabView.setTitleColor(2);
                } else {
                    expandTabView.setTitleColorNull(2);
                }
                processDoc();
            }
        });
        viewRight = new ViewRight(getActivity());
        et_search = (EditText) rootView.findViewById(R.id.et_keyword);
        et_search.setHint("搜索当前频道下内容");
        processSearch();
        processXRV();
        setAdapterAndInitData();
        initVaule();
        initListener();


    }

    private void setAdapterAndInitData() {

        // The adapter receives docList_global itself, so clearing and refilling that list followed
        // by notifyDataSetChanged is how new pages appear.
        findAdapter = new FindAdapter(getActivity(), docList_global);
        findAdapter.setInteraction(new HomeRecommedAdapter.SetFragmentInteraction() {
            @Override
            public void setFragmentInteraction(String translate) {
                // Only the "ok" message acts. It starts the main activity and sets
                // JalroDexFragment's static index to 3.
                if (translate.equals("ok")) {
                    _mActivity.startActivity(JalroDexActivity.class);
                    JalroDexFragment.index = 3;
                }
            }
        });
        tagAdapter = new TagAdapter2(getActivity(), tagList_global, new TagAdapter2.OnItemTagClick() {
            @Override
            public void onClick(View view, Bundle bundle) {
                // The tag adapter fills the bundle. This adds channelCode under the key
                // "cateCode", the same key the search box uses.
                Intent intent = new Intent(mContext, SearchResultNewActivity.class);
                bundle.putString("cateCode", channelCode);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        // The tags need no header or footer. The wrapper only adapts tagAdapter to rv_home_tag.
        HeaderAndFooterRecyclerViewAdapter mAdapter = new HeaderAndFooterRecyclerViewAdapter(tagAdapter);
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(findAdapter);
        headerAndFooterRecyclerViewAdapter.addHeaderView(headerView);
        rv_doc_list.setAdapter(headerAndFooterRecyclerViewAdapter);
        rv_home_tag.setAdapter(mAdapter);
    }

    private void processUpload() {
        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(_mActivity, ComputerActivity.class));
            }
        });
    }

    private void processDoc() {
        // Always requests 10 documents on page pageNum, with the current category and order. The
        // order value is whatever viewRight last set.
        ReqDocByCateOrLable reqDocByCateOrLable = new ReqDocByCateOrLable();
        reqDocByCateOrLable.setCateCodes(searchCondition.getCategoryCode());
        reqDocByCateOrLable.setPage("" + pageNum);
        reqDocByCateOrLable.setCount("" + 10);
        reqDocByCateOrLable.setOrder(searchCondition.getOrderBy());
        Config config = new Config(_mActivity);
        config.setNeedLoading(true);
        config.setNeedLogin(true);
        JalroDexAppiction.getInstance().xmService.execObtainDocByCateOrLabel(reqDocByCateOrLable, new CommonCallback<DefaultDocList>(_mActivity) {
            @Override
            public void onResponse(DefaultDocList o, int id) {
                // A response replaces the list instead of appending, so every reload starts the
                // list from scratch.
                if (o != null) {
                    List<DefaultDocList.docBean> list = o.docList;
                    if (list != null && list.size() >= 0) {
                        docList_global.clear();
                        docList_global.addAll(list);
                        findAdapter.notifyDataSetChanged();
                        // Load-more is attached only when the page came back full. Example: 7
                        // documents means no more pages are offered, while 10 creates a LoadView
                        // in the Normal state.
                        if (list.size() >= 10) {
                            loadMore(prtFramlayout, rv_doc_list, o.docList.size(), 10);
                            mloadview.LoadState(LoadingFooter.State.Normal);
                        }

                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    private void processTagListByNet() {
        Config config = new Config(getActivity());
        config.setNeedLoading(false);
        config.setNeedLogin(true);
        ReqChannelActivity reqChannelActivity = new ReqChannelActivity();
        reqChannelActivity.setChannelCode(channelCode);
        JalroDexAppiction.getInstance().xmService.execObtainChannelActivityList(reqChannelActivity, new CommonCallback<ChannelActivityList>(_mActivity, config) {
            @Override
            public void onResponse(ChannelActivityList o, int id) {
                // A respCode of "1" is the only case that changes the view. Any other code leaves
                // the header as it was.
                if (o.respCode.equals("1")) {
                    // The tag row collapses entirely when the channel has no labels.
                    if (o.labelList != null && o.labelList.size() > 0) {
                        rv_home_tag.setVisibility(View.VISIBLE);
                        tagList_global.clear();
                        tagList_global.addAll(o.labelList);
                        tagAdapter.notifyDataSetChanged();
                    } else {
                        rv_home_tag.setVisibility(View.GONE);
                    }
                    // Only the first URL entry is used: its image fills the banner and its showUrl
                    // becomes the click target.
                    if (o.urlList != null && o.urlList.size() >= 1) {
                        final ChannelActivityList.Url url = o.urlList.get(0);
                        ll_news.setVisibility(View.VISIBLE);
                        Picasso.with(mContext).load(url.imgUrl).centerCrop().fit().into(iv_channel_headerview);
                        processActivity(url);
                    } else {
                        ll_news.setVisibility(View.GONE);

                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    private void processActivity(final ChannelActivityList.Url url) {
        iv_channel_headerview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The promotion screen receives the link under "promotionUrl".
                bundle.putString("promotionUrl", url.showUrl);
                Intent intent = new Intent(mContext, PromotionActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    private void processXRV() {
        // Refresh is disabled three ways, and checkCanDoRefresh returning false means a pull never
        // starts. The frame is kept only for its refreshComplete and visibility calls.
        prtFramlayout.setPullToRefresh(false);
        prtFramlayout.setKeepHeaderWhenRefresh(false);
        prtFramlayout.autoRefresh(false);
        prtFramlayout.setPtrHandler(new PtrHandler() {


            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });
    }


    private void processSearch() {

        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Uses the same "cateCode" key carrying channelCode as the tag click, so searches
                // stay scoped to the channel.
                bundle.putString("cateCode", channelCode);
                Intent intent = new Intent(_mActivity, HistorySearchActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }


    private void initVaule() {
        // The guard keeps mViewArray at exactly three entries if initVaule runs again.
        if (mViewArray.size() == 0) {
            mViewArray.add(viewLeft);
            mViewArray.add(viewRight);
            mViewArray.add(viewFilter);
            ArrayList<String> mTextArray = new ArrayList<>();
            mTextArray.add("分类");
            mTextArray.add("排序");
            mTextArray.add("筛选");
            expandTabView.setValue(mTextArray, mViewArray);
            expandTabView.attachTo(rv_doc_list);
            // Titles are set by position, so the call order does not matter. Each index must match
            // the panel's place in mViewArray.
            expandTabView.setTitle(viewLeft.getShowText(), 0);
            expandTabView.setTitle(viewFilter.getShowText(), 2);
            expandTabView.setTitle(viewRight.getShowText(), 1);

        }
    }

    private void initListener() {
        viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

            @Override
            public void getValue(String id, String showText) {
                // A category pick restarts paging, narrows the filter panel to that category, and
                // stores it as cateCode so a later filter reset falls back to it.
                pageNum = 1;
                onRefresh(viewLeft, showText);
                if (categoryLists != null) {
                    viewFilter.updateData(id, categoryLists);

                }
                searchCondition.setCategoryCode(id);
                cateCode = id;
                // Any previous filter choice is dropped with the category change, so tab 2 loses
                // its highlight.
                expandTabView.setTitleColorNull(2);
                processDoc();

            }
        });
        viewFilter.setOnSelectListener(new ViewFilter.OnSelectListener() {
            @Override
            public void getValue(String showText, String categoryCode) {

                // Only the tab title changes here. The filter reload waits for onConfirm.
                onRefresh(viewFilter, showText);
            }


        });
        viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {
            @Override
            public void getValue(String id, String showText) {

                onRefresh(viewRight, showText);
                pageNum = 1;

                // The sort id is kept in searchCondition, so later category or filter reloads keep
                // this order.
                searchCondition.setOrderBy(id);
                processDoc();

            }


        });

    }

    /**
     * Closes the open panel, then renames its tab only when the text differs. A view not in
     * mViewArray gives -1 and is skipped.
     */
    private void onRefresh(View view, String showText) {
        expandTabView.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }
    }

    /**
     * Compares by reference, so only the exact panel instances added in initVaule are found.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 上拉加载更多
     *
     * @param frame
     * @param r
     */
    public void loadMore(final PtrFrameLayout frame, final RecyclerView r, final int size, int temp) {
        //mloadview获取引用
        if (_mActivity != null) {
            // Built with temp as the page size (10 from processDoc). Each full first page replaces
            // the previous mloadview.
            mloadview = new LoadView(_mActivity, r, temp, true);
            mloadview.setLinearManager();
            mloadview.setOnLoadRecyclerListener(new LoadView.OnLoadRecyclerListener() {
                @Override
                public void LoadPage(View view) {
                    // Skips the load when the fragment has been detached, because the callback can
                    // fire after the screen is gone.
                    if (isAdded() && _mActivity != null) {
                        if (NetworkUtil.isNetworkAvailable(_mActivity)) {
                            // Increments the field before the request, so the second page is
                            // requested as 2. The counter is rolled back when the request
                            // fails, so the same page is requested on the next scroll.
                            loadMoreByNet(++pageNum, mloadview, frame);
                        } else {
                            // Offline: the footer goes back to Normal and pageNum is untouched, so
                            // the next scroll retries the same page.
                            frame.refreshComplete();
                            mloadview.LoadState(LoadingFooter.State.Normal);
                            Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();

                        }

                    }
                }
            });
        }

    }

    /**
     * The pageNum parameter hides the field of the same name. The field is reached through
     * ChannelFragment.this in onError.
     */
    public void loadMoreByNet(int pageNum, final LoadView mloadview, final PtrFrameLayout frame) {
        ReqDocByCateOrLable reqDocByCateOrLable = new ReqDocByCateOrLable();
        reqDocByCateOrLable.setCateCodes(searchCondition.getCategoryCode());
        reqDocByCateOrLable.setPage("" + pageNum);
        reqDocByCateOrLable.setCount("" + 10);
        reqDocByCateOrLable.setOrder(searchCondition.getOrderBy());
        Config config = new Config(_mActivity);
        config.setNeedLoading(false);
        config.setNeedLogin(true);
        final int requestedPage = pageNum;
        JalroDexAppiction.getInstance().xmService.execObtainDocByCateOrLabel(reqDocByCateOrLable, new CommonCallback<DefaultDocList>(getActivity(), config) {
            @Override
            public void onResponse(DefaultDocList o, int id) {
                if (o != null) {
                    // Appends rather than replaces. An empty page sets the footer to TheEnd and a
                    // non-empty one keeps it Normal for the next scroll.
                    frame.refreshComplete();
                    if (o.docList != null) {
                        docList_global.addAll(o.docList);
                        if (o.docList.size() > 0) {
                            prtFramlayout.setVisibility(View.VISIBLE);
                            mloadview.LoadState(LoadingFooter.State.Normal);
                            findAdapter.addList(docList_global);

                        } else {
                            mloadview.LoadState(LoadingFooter.State.TheEnd);
                        }
                        frame.setVisibility(View.VISIBLE);
                        findAdapter.addList(docList_global);
                    } else {
                        // A missing list is treated like an empty page and ends loading.
                        mloadview.LoadState(LoadingFooter.State.TheEnd);
                    }

                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                frame.refreshComplete();
                mloadview.LoadState(LoadingFooter.State.Normal);
                // The rollback applies only if nothing reset the counter in the meantime. Example:
                // page 3 fails while pageNum is still 3, so it drops to 2; if a new selection
                // already set it to 1, it stays 1.
                if (ChannelFragment.this.pageNum == requestedPage) {
                    ChannelFragment.this.pageNum--;
                }
            }
        });
    }

    private void loadChannelAndCate(final String code) {
        ReqCateByChannel reqCateByChannel = new ReqCateByChannel();
        reqCateByChannel.setChannelCode(code);
        JalroDexAppiction.getInstance().xmService.execObtainCateByChannel(reqCateByChannel, new CommonCallback<CategoryList>(_mActivity) {
            @Override
            public void onResponse(CategoryList o, int id) {
                // The category list is stored for later left-panel picks and loaded into both the
                // left and filter panels.
                if (o != null && o.respCode.equals("1")) {
                    categoryLists = o.cateList;
                    viewLeft.setData(_mActivity, o.cateList);
                    viewFilter.initData(o.cateList);

                    // A category passed in the arguments is preselected: the filter is narrowed to
                    // it and tab 0 takes the matching category's name. Every entry is checked, so
                    // each matching code applies its name.
                    if (cateCode != null && cateCode.length() > 0) {
                        viewFilter.updateData(cateCode, categoryLists);
                        for (CategoryList.Category cate : categoryLists) {
                            if (cate.cateCode.equals(cateCode)) {
                                onRefresh(viewLeft, cate.cateName);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });

    }


    /**
     * Gives each item a right offset of space pixels. Nothing is added on the left, so the first
     * tag sits flush with the row's start.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            parent.getChildCount();

            outRect.right = space;

        }
    }

}
