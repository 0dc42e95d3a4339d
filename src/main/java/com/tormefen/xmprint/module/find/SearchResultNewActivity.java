/*
 * Shows a paged list of documents that match a keyword, a channel code or label codes, with a tab
 * bar of two dropdown panels for sort order and file type. Search values arrive through initParms
 * or onNewIntent and are kept in fields. getCondition packs them into a request, and
 * processDocListByNet fetches page 1 and replaces the shared docListAll. loadMore then hooks a
 * scroll listener that calls loadMoreByNet to append later pages. Picking a sort or type option
 * updates order or fileType and reruns the page-1 request, and procressUI relies on the views
 * already bound by findViewLayout.
 */
package com.tormefen.xmprint.module.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.find.condition.ViewRightSort;
import com.tormefen.xmprint.module.find.condition.ViewRightType;
import com.tormefen.xmprint.module.home.views.ExpandTabView;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqDocByCateOrLable;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;
import com.tormefen.xmservice.utils.NetworkUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 小马印访搜索结果页
 */

public class SearchResultNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views bound in initView; procressUI and the network callbacks use them, so they must be
     * bound first.
     */
    protected EditText mEtKeyword;
    protected TextView mTvUpload;
    protected RecyclerView mRvSearchResult;
    protected LinearLayout mLlEmptyResult;
    protected PtrClassicFrameLayout ptrClassicFrameLayout;

    /**
     * One list is shared by FindAdapter and both request paths: page 1 clears and refills it, and
     * each later page appends to it.
     */
    List<DefaultDocList.docBean> docListAll = new ArrayList<>();
    private FindAdapter findAdapter;
    /**
     * Holds the last page asked for. processDocListByNet resets it to 1, LoadPage raises it before
     * each further request, and a failed further request lowers it again.
     */
    private int pageNum = 1;
    /**
     * Sent as the keyword on every request, even when it is empty.
     */
    private String searchKeyWord = "";
    private String fileType = "";//格式
    /**
     * Holds the index of the chosen sort option as text, starting at "0", so getCondition always
     * sets an order.
     */
    private String order = "0";//排序
    private String cateCode = "";//频道
    private String labelCodes = "";//标签

    @Override
    public void initParms(Bundle parms) {
        // A null bundle or a missing key leaves the empty defaults in place.
        if (parms != null) {
            if (parms.containsKey("keyword")) {
                searchKeyWord = parms.getString("keyword");
            }
            if (parms.containsKey("cateCode")) {
                cateCode = parms.getString("cateCode");
            }
            if (parms.containsKey("labelCodes")) {
                labelCodes = parms.getString("labelCodes");
            }
        }
    }

    /**
     * Fixed option labels: six sort choices and ten file extensions.
     */
    private String[] sortList = {"时间降序", "时间升序", "文件大小降序", "文件大小升序", "文件热度降序", "文件热度升序"};
    private String[] typeList = {"pdf", "docx", "jpg", "png", "doc", "xlsx", "pptx", "txt", "xls", "ppt"};

    private ExpandTabView expandTabView;
    private ViewRightSort mViewRightSort;
    private ViewRightType mViewRightType;

    //View Array
    private ArrayList<View> mViewArray = new ArrayList<View>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_result_new;
    }

    @Override
    public void findViewLayout() {
        initView();
    }

    @Override
    public void procressUI() {
        // The keyword box can't take focus here, so a tap only fires the click that opens the
        // history search.
        mEtKeyword.setFocusable(false);
        mEtKeyword.setFocusableInTouchMode(false);
        // The channel hint is set first and a keyword then overrides it. For example, cateCode "a"
        // with keyword "abc" gives the hint "abc".
        if (!TextUtils.isEmpty(cateCode) || !TextUtils.isEmpty(labelCodes)){
            mEtKeyword.setHint("搜索当前频道下内容");
        }
        if (!TextUtils.isEmpty(searchKeyWord)) {
            mEtKeyword.setHint(searchKeyWord);
        }
        mViewRightSort = new ViewRightSort(this);
        mViewRightType = new ViewRightType(this);
        mViewArray.add(mViewRightSort);
        mViewArray.add(mViewRightType);
        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("排序");
        mTextArray.add("筛选");
        // The titles and panels are added in the same order, so index 0 pairs the sort title with
        // the sort panel and index 1 pairs the filter title with the type panel.
        expandTabView.setValue(mTextArray, mViewArray);
        expandTabView.setTitle(mViewRightSort.getShowText(), 0);
        expandTabView.setTitle(mViewRightType.getShowText(), 1);

        expandTabView.attachTo(mRvSearchResult);

        // The position is stored as the order text, so the third option (pos 2) sends "2". The
        // list then reloads from page 1.
        mViewRightSort.setOnSelectListener(new ViewRightSort.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText, int pos) {
                onRefresh(mViewRightSort, showText);
                order = "" + pos;
                processDocListByNet(getCondition());
            }
        });

        // The type filter stores the shown text itself, such as "pdf", as fileType and reloads
        // from page 1.
        mViewRightType.setOnSelectListener(new ViewRightType.OnSelectListener() {
            @Override
            public void getValue(String distance, String showText, int pos) {
                onRefresh(mViewRightType, showText);
                fileType = showText;
                processDocListByNet(getCondition());
            }
        });
    }

    /**
     * Closes the open panel and finds its tab. The title and colour change only when the shown
     * text differs from the current title, and a panel not found (-1) changes nothing.
     */
    private void onRefresh(View view, String showText) {
        expandTabView.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
            expandTabView.setTitleColor(position);
        }
    }

    /**
     * Compares by identity, not equals, and returns -1 when the view is not one of the panels.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An instance that is reused clears keyword, channel and labels so that stale values don't
        // carry over. fileType and order are kept, and a reload happens only when the intent has
        // extras.
        cateCode = "";
        labelCodes = "";
        searchKeyWord = "";
        if (intent.getExtras() != null) {
            if (intent.getExtras().containsKey("keyword")){
                searchKeyWord = intent.getExtras().getString("keyword");
            }
            if (intent.getExtras().containsKey("cateCode")){
                cateCode = intent.getExtras().getString("cateCode");
            }
            if (intent.getExtras().containsKey("labelCodes")){
                labelCodes = intent.getExtras().getString("labelCodes");
            }
            processDocListByNet(getCondition());
        }
    }

    @Override
    public void requestNetWork() {
        // The first load uses whatever initParms stored, plus the default order.
        processDocListByNet(getCondition());
    }

    @Override
    public void widgetOnClick(View view) {
        // tv_upload is relabelled as a cancel button in initView and closes the page. Tapping the
        // keyword box opens the history search and passes only cateCode.
        if (view.getId() == R.id.tv_upload) {
            finish();
        } else if (view.getId() == R.id.et_keyword) {
            Bundle bundle = new Bundle();
            bundle.putString("cateCode", cateCode);
            startActivity(HistorySearchActivity.class, bundle);
        }
    }

    private void processXRV() {
        // Sets up a vertical list. checkCanDoRefresh always returns false, so pull-to-refresh
        // never starts. The frame is then used only for visibility and refreshComplete calls.
        final LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRvSearchResult.setLayoutManager(llm);
        ptrClassicFrameLayout.setPullToRefresh(false);
        ptrClassicFrameLayout.setKeepHeaderWhenRefresh(false);
        ptrClassicFrameLayout.autoRefresh(false);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });
    }

    /**
     * Builds a new FindAdapter over the shared docListAll, wraps it in a header/footer adapter and
     * installs it. Each successful page-1 load calls it again.
     */
    private void setAdapterAndInitData() {
        findAdapter = new FindAdapter(this, docListAll);
        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(findAdapter);
        mRvSearchResult.setAdapter(headerAndFooterRecyclerViewAdapter);
    }

    /**
     * 网络请求 初始化页面
     */
    private void processDocListByNet(ReqDocByCateOrLable reqDocCondition) {
        // Each full load starts again at page 1, sent as text.
        pageNum = 1;
        reqDocCondition.setPage(pageNum + "");
        Config config = new Config(this);
        // Shows the loading indicator for a full reload. loadMoreByNet turns it off for further
        // pages.
        config.setNeedLoading(true);
        JalroDexAppiction.getInstance().xmService.execObtainDocByCateOrLabel(reqDocCondition,
                new CommonCallback<DefaultDocList>(this,config) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                    @Override
                    public void onResponse(DefaultDocList response, int id) {
                        if(response!=null){
                            if(response.docList!=null){
                                // Replaces the whole list with page 1.
                                docListAll.clear();
                                docListAll.addAll(response.docList);
                                // With no results, the list is hidden and the empty layout shown.
                                // The tab bar is hidden only when the request had neither a file
                                // type nor an order, so the filters stay reachable after a filter
                                // leads to nothing.
                                if (docListAll.size() == 0) {
                                    ptrClassicFrameLayout.setVisibility(View.GONE);
                                    mLlEmptyResult.setVisibility(View.VISIBLE);
                                    Toast.makeText(SearchResultNewActivity.this, "没有搜索到数据", Toast.LENGTH_SHORT).show();
                                    if (TextUtils.isEmpty(reqDocCondition.getFileType()) && TextUtils.isEmpty(reqDocCondition.getOrder())){
                                        expandTabView.setVisibility(View.GONE);
                                    }else {
                                        expandTabView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    ptrClassicFrameLayout.setVisibility(View.VISIBLE);
                                    mLlEmptyResult.setVisibility(View.GONE);
                                    // The adapter is rebuilt, then paging is hooked using this
                                    // page's size. For example, 10 results allow further pages and
                                    // 7 stop them.
                                    setAdapterAndInitData();
                                    loadMore(ptrClassicFrameLayout, response.docList.size());
                                    if (findAdapter == null) {
                                        findAdapter = new FindAdapter(SearchResultNewActivity.this, docListAll);
                                        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(findAdapter);
                                        mRvSearchResult.setAdapter(findAdapter);
                                    } else {
                                        findAdapter.addList(docListAll);
                                    }
                                    // When the adapter reports "ok", the main activity opens with
                                    // JalroDexFragment.index set to 3, and this page closes.
                                    findAdapter.setInteraction(new HomeRecommedAdapter.SetFragmentInteraction() {
                                        @Override
                                        public void setFragmentInteraction(String s) {
                                            if (s.equals("ok")) {
                                                startActivity(JalroDexActivity.class);
                                                JalroDexFragment.index = 3;
                                                finish();
                                            }
                                        }
                                    });
                                }
                            }else {
                                // A null docList is handled like an empty one, with a different
                                // toast and the same tab bar rule.
                                ptrClassicFrameLayout.setVisibility(View.GONE);
                                mLlEmptyResult.setVisibility(View.VISIBLE);
                                if (TextUtils.isEmpty(reqDocCondition.getFileType()) && TextUtils.isEmpty(reqDocCondition.getOrder())){
                                    expandTabView.setVisibility(View.GONE);
                                }else {
                                    expandTabView.setVisibility(View.VISIBLE);
                                }
                                Toast.makeText(SearchResultNewActivity.this, "没有搜索到1数据", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Attaches a LoadView with a page size of 10 to the list. size is the first page's count
     * captured when the listener is made, and it decides on every later scroll whether further
     * requests are sent.
     */
    public void loadMore(final PtrFrameLayout frame, final int size) {
        final LoadView mloadview = new LoadView(this, mRvSearchResult, 10, true);
        mloadview.setLinearManager();
        mloadview.setOnLoadRecyclerListener(new LoadView.OnLoadRecyclerListener() {
            @Override
            public void LoadPage(View view) {
                // Checks the network before each further page. When offline, the frame and footer
                // are reset and a toast is shown.
                boolean net = NetworkUtil.isNetworkAvailable(SearchResultNewActivity.this);
                if (net) {
                    if (size >= 10) {
                        // Raises the field before the request, so the first scroll after page 1
                        // asks for page 2.
                        loadMoreByNet(++pageNum,mloadview,frame);
                    } else {//上拉加载停止
                        frame.refreshComplete();
                        mloadview.LoadState(LoadingFooter.State.Normal);
                    }
                } else {
                    frame.refreshComplete();
                    mloadview.LoadState(LoadingFooter.State.Normal);
                    Toast.makeText(SearchResultNewActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Always sets the keyword and adds only the filters that are not empty. The caller sets the
     * page.
     */
    private ReqDocByCateOrLable getCondition() {
        ReqDocByCateOrLable reqDocCondition = new ReqDocByCateOrLable();
        reqDocCondition.setKeyword(searchKeyWord);
        if (!TextUtils.isEmpty(fileType)) {
            reqDocCondition.setFileType(fileType);
        }
        if (!TextUtils.isEmpty(order)) {
            reqDocCondition.setOrder(order);
        }
        if (!TextUtils.isEmpty(cateCode)){
            reqDocCondition.setCateCodes(cateCode);
        }
        if (!TextUtils.isEmpty(labelCodes)){
            reqDocCondition.setLabelCodes(labelCodes);
        }
        return reqDocCondition;
    }

    /**
     * Builds the same request as getCondition but with an explicit page, and it always sets order.
     * No loading indicator is shown for these requests.
     */
    public void loadMoreByNet(int pageNum, final LoadView mloadview, final PtrFrameLayout frame){
        ReqDocByCateOrLable reqDocCondition = new ReqDocByCateOrLable();
        reqDocCondition.setKeyword(searchKeyWord);
        reqDocCondition.setPage(pageNum + "");
        if (!TextUtils.isEmpty(fileType)) {
            reqDocCondition.setFileType(fileType);
        }
        reqDocCondition.setOrder(order);
        if (!TextUtils.isEmpty(cateCode)){
            reqDocCondition.setCateCodes(cateCode);
        }
        if (!TextUtils.isEmpty(labelCodes)){
            reqDocCondition.setLabelCodes(labelCodes);
        }
        Config config = new Config(this);
        config.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execObtainDocByCateOrLabel(reqDocCondition,
                new CommonCallback<DefaultDocList>(this,config) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Rolls back only if pageNum still equals this request's page, so a reload
                        // that reset it to 1 stays intact. For example, if page 3 fails, pageNum
                        // goes back to 2 and the next scroll retries page 3.
                        if (SearchResultNewActivity.this.pageNum == pageNum) {
                            SearchResultNewActivity.this.pageNum--;
                        }
                        frame.refreshComplete();
                        mloadview.LoadState(LoadingFooter.State.Normal);
                    }

                    @Override
                    public void onResponse(DefaultDocList response, int id) {
                        if(response!=null){
                            // Any non-null response ends the frame's refresh state before the
                            // contents are checked.
                            frame.refreshComplete();
                            //取消加载框
                            if(response.docList!=null){
                                // Only respCode "1" counts as success. Any other code marks the
                                // footer as the end of the list.
                                if (response.respCode.equals("1")) {
                                    // Appends the new page to the shared list, then passes the
                                    // whole list to the adapter.
                                    docListAll.addAll(response.docList);
                                    if (response.docList.size() > 0){
                                        ptrClassicFrameLayout.setVisibility(View.VISIBLE);
                                        mloadview.LoadState(LoadingFooter.State.Normal);
                                        findAdapter.addList(docListAll);
                                    }else {
                                        // An empty page means no more results, so the footer shows
                                        // the end state.
                                        mloadview.LoadState(LoadingFooter.State.TheEnd);
                                    }
                                    frame.setVisibility(View.VISIBLE);
                                    findAdapter.addList(docListAll);
                                } else {
                                    mloadview.LoadState(LoadingFooter.State.TheEnd);
                                }
                            }else {
                                // A null docList also ends paging.
                                mloadview.LoadState(LoadingFooter.State.TheEnd);
                            }
                        }
                    }
                });
    }

    /**
     * Binds the views, turns the upload text into a cancel label and routes both clicks through
     * this activity. The list and the refresh frame must be bound before processXRV runs.
     */
    private void initView() {
        mEtKeyword = (EditText) findViewById(R.id.et_keyword);
        mEtKeyword.setOnClickListener(this);
        mTvUpload = (TextView) findViewById(R.id.tv_upload);
        mTvUpload.setOnClickListener(this);
        mRvSearchResult = (RecyclerView) findViewById(R.id.rv_searchResult);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.prtFramlayout_search);
        mTvUpload.setBackgroundDrawable(null);
        mTvUpload.setText("取消");
        mTvUpload.setTextColor(getResources().getColor(R.color.color22a1b5));
        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_channel);
        processXRV();
        mEtKeyword = (EditText) findViewById(R.id.et_keyword);
        mLlEmptyResult = (LinearLayout) findViewById(R.id.ll_empty_result);
    }
}
