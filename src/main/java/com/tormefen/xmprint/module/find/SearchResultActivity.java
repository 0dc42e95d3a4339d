/*
 * Searches documents by a keyword and an optional tag, lets the user follow or unfollow that tag,
 * and pages in further results as the list scrolls. procressUI binds the views, reads the intent
 * extras, attaches the adapter and wires the search, follow and back buttons. processDocListByNet
 * then loads page one and installs a LoadView whose scroll callback calls loadMoreByNet for later
 * pages. docListAll is the one list shared with FindAdapter: page one replaces its contents and
 * each later page appends to it, while pageNum tracks the last page requested.
 */
package com.tormefen.xmprint.module.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.login.LoginActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqDocCondition;
import com.tormefen.xmservice.domain.requestbean.ReqFollowOrCancelTag;
import com.tormefen.xmservice.domain.responsebean.ChannelActivityList;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.tormefen.xmservice.domain.responsebean.TagInfo;
import com.tormefen.xmservice.utils.NetworkUtil;
import com.tormefen.xmservice.utils.TokenUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_tagName;
    private TextView tv_isFollowTag;
    private RecyclerView rv_searchResult;
    /**
     * The last page requested. Each new search resets it to 1, each scroll load increments it
     * first, and a failed page request decrements it again.
     */
    private int pageNum = 1;
    private FindAdapter findAdapter;
    /**
     * 刷新时间
     */
    public static long lastRefreshTime;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private LinearLayout ll_empty_result;
    private DefaultDocList defaulDocList;
    private LinearLayout ll_tag;
    /**
     * The tag passed in the intent. It is kept even when a keyword search clears headTag, because
     * the follow button always sends this tag's code.
     */
    private TagInfo.Tag tag;
    /**
     * The tag used to filter searches in getCondition; null means a search by keyword only.
     */
    private TagInfo.Tag headTag;
    private String headKeywork;
    private TextView tv_search;
    private EditText et_keyword;
    private ImageView iv_back;
    /**
     * Owned by this activity and handed to FindAdapter, so the adapter and both network callbacks
     * work on the same list.
     */
    List<DefaultDocList.docBean> docListAll =new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.activity_searchresult;
    }

    @Override
    public void findViewLayout() {

    }

    @Override
    public void procressUI() {
        // initView must run first because the later steps read or set the views it binds; the
        // adapter is created before any search response can call findAdapter.addList.
        initView();
        processReceiveData();
        setAdapterAndInitData();
        processSearchButton();
        followOrCancel();
        finishCurrentActivity();
    }

    @Override
    public void requestNetWork() {
        // Searches with whatever keyword and tag processReceiveData placed into the view and
        // headTag.
        processDocListByNet(getCondition());
    }

    @Override
    public void widgetOnClick(View v) {

    }

    @Override
    public void initParms(Bundle parms) {

    }

    private void initView() {
        tv_tagName = (TextView) findViewById(R.id.tv_tagName);
        tv_isFollowTag = (TextView) findViewById(R.id.tv_isFollowTag);
        rv_searchResult = (RecyclerView) findViewById(R.id.rv_searchResult);
        ll_tag = (LinearLayout) findViewById(R.id.ll_tag);
        tv_search = (TextView) findViewById(R.id.tv_search);
        et_keyword = (EditText) findViewById(R.id.et_keyword);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.prtFramlayout_search);
        ll_empty_result = (LinearLayout) findViewById(R.id.ll_empty_result);
        processXRV();
    }


    private void setAdapterAndInitData() {
        // The adapter is built over docListAll itself, so clearing or appending to that list is
        // what changes the rows.
        findAdapter = new FindAdapter(this,docListAll);
        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter =new HeaderAndFooterRecyclerViewAdapter(findAdapter);
        rv_searchResult.setAdapter(headerAndFooterRecyclerViewAdapter);
        findAdapter.setInteraction(new HomeRecommedAdapter.SetFragmentInteraction() {
            @Override
            public void setFragmentInteraction(String  str) {
                if (str.equals("ok")) {

                }
            }
        });
    }


    private void processDocListByNet(ReqDocCondition reqDocCondition) {
        // A new search always starts again from page 1, whatever page the previous search had
        // reached.
        pageNum = 1;
        reqDocCondition.setPage("" + pageNum);
        Config config = new Config(this);
        // Page one sets needLoading to true, while loadMoreByNet sets it to false for later pages.
        config.setNeedLoading(true);
        JalroDexAppiction.getInstance().xmService.execSearchDocByTagAndKeyword(reqDocCondition, new CommonCallback<DefaultDocList>(this, config) {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(DefaultDocList response, int id) {
                if(response!=null){
                    if(response.docList!=null){
                        // The list is replaced rather than appended, so rows from an earlier
                        // search do not stay above the new results.
                        docListAll.clear();
                        docListAll.addAll(response.docList);
                        // The response reports follow state as "1", unlike the intent tag, which
                        // uses "concern".
                        if(response.isConcern != null){
                          if(response.isConcern.equals("1")){
                            tv_isFollowTag.setText("已关注");
                          }else{
                            tv_isFollowTag.setText("关注");
                          }
                        }
                        // The LoadView is installed with the size of this first page; that size
                        // later decides whether scrolling requests more.
                        loadMore(ptrClassicFrameLayout, response.docList.size());
                        findAdapter.addList(docListAll);
                    }
                }
            }
        });
    }

    private void processSearchButton() {
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                processDocListByNet(getCondition());
            }
        });
    }

    private void clearEditTextFocus() {
        et_keyword.clearFocus();
    }

    private void followOrCancel() {
        tv_isFollowTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String obtainToken = TokenUtil.obtainToken(SearchResultActivity.this);
                // An empty token sends the user to LoginActivity and no request is made.
                if(obtainToken.equals("")){
                    Intent intent = new Intent(SearchResultActivity.this, LoginActivity.class);
                    startActivity(intent);
                }else{
                    ReqFollowOrCancelTag reqFollowOrCancelTag = new ReqFollowOrCancelTag();
                    reqFollowOrCancelTag.setTagCode(tag.code);
                    // The current state is captured before the asynchronous call so the response
                    // toggles from what was shown when the user tapped.
                    final boolean wasFollowed;
                    // The label's own text is the follow state: "关注" means not followed, so the
                    // request follows; any other text unfollows.
                    if(tv_isFollowTag.getText().toString().equals("关注")){
                        reqFollowOrCancelTag.setEvent("concern");
                        wasFollowed = false;
                    }else{
                        reqFollowOrCancelTag.setEvent("unconcern");
                        wasFollowed = true;
                    }
                    JalroDexAppiction.getInstance().xmService.execFollowOrCancelTag(reqFollowOrCancelTag, new CommonCallback<Message>(SearchResultActivity.this) {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(Message response, int id) {
                            if(response!=null){
                                // Only respCode "1" flips the label; any other code leaves it as
                                // it was and shows a toast.
                                if("1".equals(response.respCode)) {
                                    if(!wasFollowed){
                                        tv_isFollowTag.setText("已关注");
                                    }else{
                                        tv_isFollowTag.setText("关注");
                                    }
                                }else {
                                    Toast.makeText(SearchResultActivity.this,"关注失败",Toast.LENGTH_SHORT).show();
                                }
                    }
                        }
                    });
                }
            }
        });
    }

    private void finishCurrentActivity() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void processXRV() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_searchResult.setLayoutManager(llm);
        // Pull-to-refresh is off and checkCanDoRefresh returns false, so the frame is used here
        // only for refreshComplete calls after page loads.
        ptrClassicFrameLayout.setPullToRefresh(false);

        ptrClassicFrameLayout.setKeepHeaderWhenRefresh(false);
        ptrClassicFrameLayout.autoRefresh(false);

        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });
    }
    public void loadMore(final PtrFrameLayout frame, final int size) {
        final LoadView mloadview = new LoadView(this, rv_searchResult, 10,true);
        mloadview.setLinearManager();
        mloadview.setOnLoadRecyclerListener(new LoadView.OnLoadRecyclerListener() {
            @Override
            public void LoadPage(View v) {
                boolean networkAvailable = NetworkUtil.isNetworkAvailable(SearchResultActivity.this);
                if (networkAvailable) {
                    // Further pages are requested only when the first page was full. For example,
                    // a first page of 7 documents gives size 7, so scrolling requests nothing
                    // more.
                    if(size >= 10){
                        loadMoreByNet(++pageNum,mloadview,frame);
                    }
                } else {
                    // With no network, the footer returns to Normal and pageNum is left unchanged,
                    // so a later scroll asks for the same page.
                    frame.refreshComplete();
                    mloadview.LoadState(LoadingFooter.State.Normal);
                    Toast.makeText(SearchResultActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void loadMoreByNet(int pageNum,final LoadView mloadview,final PtrFrameLayout frame) {
        ReqDocCondition reqDocCondition = getCondition();
        // The parameter hides the field, and getCondition reads the keyword box afresh, so this
        // page uses the text in it now.
        reqDocCondition.setPage(""+ pageNum);
        Config config = new Config(this);
        config.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execSearchDocByTagAndKeyword(reqDocCondition, new CommonCallback<DefaultDocList>(this,config) {

            @Override
            public void onError(Call call, Exception e, int id) {
                // Rolls back the increment made in loadMore. For example, the field goes from 1 to
                // 2 before the call, returns to 1 on error, and the next scroll asks for page 2
                // again.
                SearchResultActivity.this.pageNum--;
                frame.refreshComplete();
                mloadview.LoadState(LoadingFooter.State.Normal);
            }

            @Override
            public void onResponse(DefaultDocList response, int id) {
                if(response!=null){
                    frame.refreshComplete();
                    if(response.docList!=null){
                        // Only respCode "1" appends rows. An empty docList marks the footer
                        // TheEnd, while any other code or a null docList also ends loading.
                        if(response.respCode.equals("1")) {
                            docListAll.addAll(response.docList);
                            if(response.docList.size()>0){
                                mloadview.LoadState(LoadingFooter.State.Normal);
                                findAdapter.addList(docListAll);
                            }else{
                                mloadview.LoadState(LoadingFooter.State.TheEnd);
                            }
                            frame.setVisibility(View.VISIBLE);
                            findAdapter.addList(docListAll);
                        }else{
                            mloadview.LoadState(LoadingFooter.State.TheEnd);
                        }
                    }else{
                        mloadview.LoadState(LoadingFooter.State.TheEnd);
                    }
                }
            }
        });
    }
    private ReqDocCondition getCondition() {
        ReqDocCondition reqDocCondition = new ReqDocCondition();
        // The keyword is trimmed, so a box holding only spaces searches with an empty key.
        reqDocCondition.setKey(et_keyword.getText().toString().trim());
        // A tag with an empty code is sent as an empty tag code, the same as having no tag.
        if(headTag != null && !"".equals(headTag.code)){
            reqDocCondition.setTagCode(headTag.code);
        }else{
            reqDocCondition.setTagCode("");
        }
        return reqDocCondition;
    }

    private void processReceiveData() {
        // Both extras are optional. A "Tag" extra fills the tag row and follow label, but only
        // when its name and code are both non-empty.
        tag = (TagInfo.Tag) getIntent().getSerializableExtra("Tag");
        if(tag != null){
            headTag = tag;
            String tagName = tag.tagName;
            String tagCode = tag.code;
            String isConcern = tag.isConcern;
            if (tagName != null && tagCode != null && !"".equals(tagName) && !"".equals(tagCode)){
                if(tag.isConcern != null && !"".equals(tag.isConcern)){
                    // The intent tag marks a followed tag with "concern"; any other non-empty
                    // value shows the unfollowed label.
                    if(tag.isConcern.equals("concern")){//已关注
                        tv_isFollowTag.setText("已关注");
                    }else{
                        tv_isFollowTag.setText("关注");
                    }
                }
                tv_tagName.setText(tagName);
            }
        }
        ChannelActivityList.Label channelTag = (ChannelActivityList.Label) getIntent().getSerializableExtra("ChannelTag");
        String keyword = getIntent().getStringExtra("keyword");
        // A keyword extra takes priority over the tag filter: the tag row is hidden and headTag is
        // cleared, so searches use the keyword alone.
        if(keyword != null){
            ll_tag.setVisibility(View.GONE);
            headTag = null;
            headKeywork = keyword;
            et_keyword.setText(keyword);
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService
                (Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the keyword box's window token, so it closes before the search
        // results load.
        imm.hideSoftInputFromWindow(et_keyword.getWindowToken(), 0);
    }
}
