/*
 * Android fragment for a document-browsing screen. The list header holds a tag strip, top-user
 * icons, major and school filters and a three-tab year/type/price menu, followed by a paged
 * document list. procressUI builds the views and listeners once, and requestNetWork loads tags and
 * the first page of documents. Every filter writes into tagCodeList and the shared
 * reqDocCondition_global, and collectCondition normalises the joined tag code before each request.
 * processDocListByNet replaces the list from page 1, while loadMore and loadMoreByNet append later
 * pages. EventBus events, re-showing the fragment and the no-network view all call requestNetWork
 * again.
 */
package com.tormefen.xmprint.module.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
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
import com.tormefen.xmprint.common.adapter.SchoolAdapter;
import com.tormefen.xmprint.common.adapter.TagAdapter;
import com.tormefen.xmprint.common.event.MajorAndSchoolEvent;
import com.tormefen.xmprint.common.event.MineEvent;
import com.tormefen.xmprint.common.event.JalrodexLibEvent;
import com.tormefen.xmprint.common.utils.SPUtil;
import com.tormefen.xmprint.common.utils.StatusBarUtil;
import com.tormefen.xmprint.common.view.ExpandTabView;
import com.tormefen.xmprint.common.view.ViewLeft;
import com.tormefen.xmprint.common.view.ViewMiddle;
import com.tormefen.xmprint.common.view.ViewRight;
import com.tormefen.xmprint.module.base.BaseBackFragment;
import com.tormefen.xmprint.module.base.IFragmentInteractionListener;
import com.tormefen.xmprint.module.find.entity.MajorEntity;
import com.tormefen.xmprint.module.find.entity.SchoolEntity;
import com.tormefen.xmprint.module.login.LoginActivity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmprint.module.main.JalroDexFragment;
import com.tormefen.xmprint.module.mine.PreferencesActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqDocCondition;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;
import com.tormefen.xmservice.domain.responsebean.TagInfo;
import com.tormefen.xmservice.domain.responsebean.TagList;
import com.tormefen.xmservice.utils.NetworkUtil;
import com.tormefen.xmservice.utils.TokenUtil;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The host must implement IFragmentInteractionListener, or onAttach throws. It must also be a
 * JalroDexActivity, because onCreate and onHiddenChanged cast to it.
 */
public class FindFragment extends BaseBackFragment {

    /**
     * 定义页面成功状态
     */
    private static final String SUCCESS = "1";
    /**
     * Set in onAttach and cleared in onDetach.
     */
    private IFragmentInteractionListener mListener;
    private View rootView;
    private LoadView mloadview;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    /**
     * Mirrors getUserVisibleHint and is updated in setUserVisibleHint.
     */
    protected boolean isVisible;
    private FindAdapter findAdapter;
    private TagAdapter tagAdapter;
    private SchoolAdapter schoolAdapter;
    private ImageView iv_back;
    private TextView tv_hottest;
    private TextView tv_expensive;
    private TextView tv_newest;
    private TextView tv_hottest1;
    private TextView tv_expensive1;
    private TextView tv_newest1;

    private RecyclerView rv_doc_list;
    private RecyclerView rv_home_tag;
    private RecyclerView rv_school;
    private EditText et_keyword;
    private TextView tv_search;
    private ViewLeft viewLeft;
    private ViewMiddle viewMiddle;
    private ViewRight viewRight;
    private ExpandTabView expandTabView;
    private TextView tv_add_school;
    /**
     * Order sets the tab positions: 0 is year, 1 is type, 2 is price. getPositon and
     * expandTabView.setTitle both rely on these indices.
     */
    private ArrayList<View> mViewArray = new ArrayList<>();
    private LinearLayout invis, ll_empty_result, ll_top_user, ll_specialty, ll_no_network_findfragment;
    private TextView tv_major;
    /**
     * Last page requested. processDocListByNet resets it to 1, the load-more listener
     * pre-increments it, and a failed load-more steps it back.
     */
    private int pageNum = 1; //当前页码
    /**
     * Single request object for every document query. Filters write tag code and order into it,
     * and collectCondition returns this same instance, so setPage calls also change it.
     */
    private ReqDocCondition reqDocCondition_global = new ReqDocCondition();
    /**
     * Backs findAdapter. A first-page load replaces its contents and load-more appends to it.
     */
    List<DefaultDocList.docBean> docList_global = new ArrayList<DefaultDocList.docBean>();
    private List<TagInfo.Tag> tagList_global = new ArrayList<TagInfo.Tag>();
    private LinearLayoutManager llm;
    private TagCodeList tagCodeList = new TagCodeList();
    /**
     * Holds the school entities shown in rv_school, at most three.
     */
    private ArrayList<SchoolEntity> schoolArrayList = new ArrayList<>();
    /**
     * Holds the ids of schoolArrayList in the same order. The adapter's remove position therefore
     * also indexes this list.
     */
    private ArrayList<String> schoolArr = new ArrayList<>();
    private ImageView iv_close_major;
    private DefaultDocList defaulDocList;

    /**
     * Page size. A first page of exactly this many items is what arms load-more.
     */
    private static final int DEFAULT_COUNT = 10;//每页条数
    private static long lastRefreshTime;


    private View headerView;
    private View placeholder;
    private SelectableRoundedImageView iv_top1, iv_top2, iv_top3;

    /**
     * Saved by the scroll listener and replayed when initView builds a new layout manager.
     */
    private int lastPosition = 0; //上次滑动位置
    private int lastOffset = 0; //上次偏移

    public static FindFragment newInstance(Bundle bundle) {
        FindFragment sleepFragment = new FindFragment();
        sleepFragment.setArguments(bundle);
        return sleepFragment;
    }

    /**
     * Opens PreferencesActivity when no "isFirst" value is stored, then hides the host title bar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 没同意引导页
        if (SPUtil.obtainData(getActivity(),"isFirst") == null){
            startActivity(new Intent(getActivity(), PreferencesActivity.class));
        }

        //隐藏titlebar
        ((JalroDexActivity) getActivity()).setHidden(true);
    }

    /**
     * Keeps the root view so procressUI can pass it to initView.
     */
    @Override
    public View getRootView(View rootView) {
        this.rootView = rootView;
        return this.rootView;
    }

    @Override
    public void initParms(Bundle parms) {
        //注册EvenBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            isVisible = true;
        } else {
            isVisible = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销eventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Order matters. initView creates every view and adapter, and goSpecialty and reLoadData
     * attach listeners to views found there.
     */
    @Override
    public void procressUI() {
        InitDefualReqData();

        initView(rootView);
        // 跳转到专业页面
        goSpecialty();
        reLoadData();
    }

    /**
     * Safe to call repeatedly. It re-binds the search click, refreshes tags and icons, and reloads
     * documents from page 1 with the current filters.
     */
    @Override
    public void requestNetWork() {

        /**
         *1.搜索功能
         */
        processSearch();

        /**
         *2.获取搜索栏
         */
        processTagListByNet();

        /**
         *3.获取文档列表
         */
        processDocListByNet(collectCondition());

    }

    @Override
    public void widgetOnClick(View view) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find;
    }

    /**
     * Fails fast with a RuntimeException when the host context lacks the listener interface.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IFragmentInteractionListener) {
            mListener = (IFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void findViewLayout() {

    }

    /**
     * @Description: 初始化adapter
     */
    private void setAdapterAndInitData() {
        findAdapter = new FindAdapter(getActivity(), docList_global);
        tagAdapter = new TagAdapter(getActivity(), tagList_global);
        HeaderAndFooterRecyclerViewAdapter mAdapter = new HeaderAndFooterRecyclerViewAdapter(tagAdapter);
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(findAdapter);


        headerAndFooterRecyclerViewAdapter.addHeaderView(headerView);
        // The sort bar exists twice, once inflated (hiddenView) and once pinned (invis). Taps on
        // the pinned copy are passed to hiddenView's listeners, and each click recolours both
        // copies so they stay in step.
        final View hiddenView = View.inflate(getActivity(), R.layout.stick_action, null);

        tv_hottest = (TextView) hiddenView.findViewById(R.id.tv_hottest);
        tv_expensive = (TextView) hiddenView.findViewById(R.id.tv_expensive);
        tv_newest = (TextView) hiddenView.findViewById(R.id.tv_newest);

        tv_hottest1 = (TextView) invis.findViewById(R.id.tv_hottest);
        tv_expensive1 = (TextView) invis.findViewById(R.id.tv_expensive);
        tv_newest1 = (TextView) invis.findViewById(R.id.tv_newest);


        // An "ok" result sets tab index 3 on JalroDexFragment, restarts JalroDexActivity and then
        // backs out of this screen.
        findAdapter.setInteraction(new HomeRecommedAdapter.SetFragmentInteraction() {
            @Override
            public void setFragmentInteraction(String result) {

                if (result.equals("ok")) {
                    JalroDexFragment.index=3;
                    _mActivity.startActivity(JalroDexActivity.class);
                    _mActivity.onBackPressed();
                }

            }
        });

        // Selecting a sort option highlights it in both bar copies with color22a1b5 and greys the
        // other two with color757575.
        tv_hottest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                tv_hottest.setTextColor(getResources().getColor(R.color.color22a1b5));
                tv_expensive.setTextColor(getResources().getColor(R.color.color757575));
                tv_newest.setTextColor(getResources().getColor(R.color.color757575));
                tv_hottest1.setTextColor(getResources().getColor(R.color.color22a1b5));
                tv_expensive1.setTextColor(getResources().getColor(R.color.color757575));
                tv_newest1.setTextColor(getResources().getColor(R.color.color757575));
            }
        });
        tv_expensive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_hottest.setTextColor(getResources().getColor(R.color.color757575));
                tv_expensive.setTextColor(getResources().getColor(R.color.color22a1b5));
                tv_newest.setTextColor(getResources().getColor(R.color.color757575));
                tv_hottest1.setTextColor(getResources().getColor(R.color.color757575));
                tv_expensive1.setTextColor(getResources().getColor(R.color.color22a1b5));
                tv_newest1.setTextColor(getResources().getColor(R.color.color757575));
            }
        });
        tv_newest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_hottest.setTextColor(getResources().getColor(R.color.color757575));
                tv_expensive.setTextColor(getResources().getColor(R.color.color757575));
                tv_newest.setTextColor(getResources().getColor(R.color.color22a1b5));
                tv_newest1.setTextColor(getResources().getColor(R.color.color22a1b5));
                tv_hottest1.setTextColor(getResources().getColor(R.color.color757575));
                tv_expensive1.setTextColor(getResources().getColor(R.color.color757575));
            }
        });


        // Taps on the pinned bar replay as clicks on the inflated bar, so one set of listeners
        // handles both.
        forwardClick(tv_hottest1, tv_hottest);
        forwardClick(tv_expensive1, tv_expensive);
        forwardClick(tv_newest1, tv_newest);

        rv_home_tag.setAdapter(mAdapter);
        rv_doc_list.setAdapter(headerAndFooterRecyclerViewAdapter);


    }

    private void notifiTagAdapter() {
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * performClick runs the target's click listener, so the target's handler does the work.
     */
    private void forwardClick(View from, final View to) {
        from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                to.performClick();
            }
        });
    }

    /**
     * Fills iv_top1 to iv_top3 from the first three icon URLs. The nested size checks stop at the
     * list length, so two URLs fill only iv_top1 and iv_top2. An empty URL leaves that view
     * unchanged.
     */
    private void setTopUserIcon(TagList tagList) {
        if (tagList.iconList.size() > 0) {
            if (!TextUtils.isEmpty(tagList.iconList.get(0))) {
                Picasso.with(getActivity())
                        .load(tagList.iconList.get(0))
                        .placeholder(R.drawable.normal_icon)
                        .fit()
                        .into(iv_top1);
            }
            if (tagList.iconList.size() > 1) {
                if (!TextUtils.isEmpty(tagList.iconList.get(1))) {
                    Picasso.with(getActivity())
                            .load(tagList.iconList.get(1))
                            .placeholder(R.drawable.normal_icon)
                            .fit()
                            .into(iv_top2);
                }
                if (tagList.iconList.size() > 2) {
                    if (!TextUtils.isEmpty(tagList.iconList.get(2))) {
                        Picasso.with(getActivity())
                                .load(tagList.iconList.get(2))
                                .placeholder(R.drawable.normal_icon)
                                .fit()
                                .into(iv_top3);
                    }
                }
            }
        }
    }

    /**
     * @Description: 初始化控件
     */
    private void initView(View rootView) {
// 文档列表
        rv_doc_list = (RecyclerView) rootView.findViewById(R.id.rv_lib_home1);

        // 返回按钮(隐藏)
        iv_back = (ImageView) rootView.findViewById(R.id.iv_back);
        // On this screen the placeholder is shown and the back arrow hidden.
        placeholder = rootView.findViewById(R.id.placeholder);
        placeholder.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.GONE);
// 无数据
        ll_empty_result = (LinearLayout) rootView.findViewById(R.id.ll_empty_result);
// 顶部的布局
        headerView = View.inflate(getActivity(), R.layout.lib_home_list_headerview, null);
        iv_close_major = (ImageView) headerView.findViewById(R.id.iv_close_major);

        rv_home_tag = (RecyclerView) headerView.findViewById(R.id.rv_home_tag);

        invis = (LinearLayout) rootView.findViewById(R.id.invis);

        ll_top_user = (LinearLayout) headerView.findViewById(R.id.ll_top_user);
        iv_top1 = (SelectableRoundedImageView) headerView.findViewById(R.id.iv_top1_user_icon);
        iv_top2 = (SelectableRoundedImageView) headerView.findViewById(R.id.iv_top2_user_icon);
        iv_top3 = (SelectableRoundedImageView) headerView.findViewById(R.id.iv_top3_user_icon);
        ll_specialty = (LinearLayout) headerView.findViewById(R.id.ll_specialty);
        et_keyword = (EditText) rootView.findViewById(R.id.et_keyword);

        tv_search = (TextView) rootView.findViewById(R.id.tv_search);
// 搜索头布局
        rv_home_tag.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        rv_home_tag.addItemDecoration(new SpaceItemDecoration(10));
        expandTabView = (ExpandTabView) headerView.findViewById(R.id.expandtab_view);
// 学校逻辑
        rv_school = (RecyclerView) headerView.findViewById(R.id.rv_school);
        tv_major = (TextView) headerView.findViewById(R.id.tv_major);
        tv_add_school = (TextView) headerView.findViewById(R.id.tv_add_school);

        ll_no_network_findfragment = (LinearLayout) rootView.findViewById(R.id.ll_no_network_findfragment);

        rv_school.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

        // A fresh manager starts at the last saved position and offset, so a rebuilt view keeps
        // its scroll place.
        llm = new LinearLayoutManager(getActivity());
        llm.scrollToPositionWithOffset(lastPosition, lastOffset);
        llm.setOrientation(LinearLayoutManager.VERTICAL);


        rv_doc_list.setLayoutManager(llm);
        // View.OnScrollChangeListener needs API 23, so older devices never update the saved
        // position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rv_doc_list.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Records the adapter position and top offset of the child at layout index 1.
                    View topView = llm.getChildAt(1);
                    if (topView != null) {
                        lastOffset = topView.getTop();
                        lastPosition = llm.getPosition(topView);
                    }
                }
            });
        }
        setAdapterAndInitData();

        processXRV();

        // 跳转至top用户页
        processTopUserClick();

        // 添加学校
        processAddSchool();

        // 设置学校adapte并初始化数据
        setSchoolAdapterAndInitData();

        // 混合菜单
        viewLeft = new ViewLeft(getActivity());
        viewMiddle = new ViewMiddle(getActivity());
        viewRight = new ViewRight(getActivity());
        initVaule();
        initListener();
// 清空专业
        clearMajor();

    }

    private void hideLocationHead() {
        LinearLayout ll_location_head = (LinearLayout) getActivity().findViewById(R.id.ll_location_head);
        ll_location_head.setVisibility(View.GONE);
    }

    /**
     * @Description: 获取搜索栏
     */
    private void processTagListByNet() {
        Config config = new Config(getActivity());
        config.setNeedLoading(false); // 不用显示loading
        config.setNeedLogin(false); // 没有登录拦截器
        JalroDexAppiction.getInstance().xmService.execObtainTagList(new CommonCallback<TagList>(getActivity(), config) {

            @Override
            public void onError(Call call, Exception e, int id) {
                rv_doc_list.setVisibility(View.GONE);
                ll_no_network_findfragment.setVisibility(View.VISIBLE);

            }

            @Override
            public void onResponse(TagList response, int id) {
                if (response != null) {// 返回数据不为空
                    if (SUCCESS.equals(response.respCode)) {
                        if (response.tagList != null) {
                            for (int i = 0; i < response.tagList.size(); i++) {
                                TagInfo.Tag tag = response.tagList.get(i);
                            }
                            // Replaces the tag list wholesale, then refreshes the adapter and
                            // top-user icons.
                            tagList_global.clear();
                            tagList_global.addAll(response.tagList);
                            notifiTagAdapter();
                            setTopUserIcon(response);
                        }
                        // The year and type panels get data only when both lists are present.
                        // viewRight is not fed from this response.
                        if (response.yearList != null && response.cateList != null) {
                            viewLeft.setData(getActivity(), response.yearList);
                            viewMiddle.setData(getActivity(), response.cateList);
                        }
                    } else {
                        rv_doc_list.setVisibility(View.GONE);
                        ll_no_network_findfragment.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * @Description: 点击TOP用户跳转到TOP用户页
     */
    private void processTopUserClick() {
        ll_top_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), TopUserActivity.class));
            }
        });
    }

    private void processHottestClick() {

    }

    /**
     * @Description: 获取文档列表
     */
    private void processDocListByNet(ReqDocCondition reqDocCondition_global) {
        pageNum = 1;
        ReqDocCondition reqDocCondition = collectCondition();
        // Writes the page into the shared condition object, resetting reqDocCondition_global to
        // page 1 as well.
        reqDocCondition.setPage(pageNum + "");
        Config config = new Config(getActivity());
        config.setNeedLogin(false);
        JalroDexAppiction.getInstance().xmService.execSearchDocByTagAndKeyword(reqDocCondition, new CommonCallback<DefaultDocList>(getActivity(), config) {
            @Override
            public void onError(Call call, Exception e, int id) {
                rv_doc_list.setVisibility(View.GONE);
                ll_no_network_findfragment.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(DefaultDocList response, int id) {
                if (response != null) {//返回数据不为空
                    if (SUCCESS.equals(response.respCode)) {
                        rv_doc_list.setVisibility(View.VISIBLE);
                        ll_no_network_findfragment.setVisibility(View.GONE);
                        if (response.docList != null) {
                            docList_global.clear();
                            docList_global.addAll(response.docList);
                            // With 10 items load-more is armed with a new footer. With 7 the
                            // footer, if any, shows the end. With 0 the footer returns to normal.
                            if (docList_global.size() == 0) {
                                if (mloadview != null) {
                                    mloadview.LoadState(LoadingFooter.State.Normal);
                                }
                            } else {
                                if (docList_global.size() == DEFAULT_COUNT) {
                                    // 初始化加载更多
                                    loadMore(rv_doc_list, rv_doc_list, response.docList.size(), DEFAULT_COUNT);

                                    mloadview.LoadState(LoadingFooter.State.Normal);
                                }
                                if (docList_global.size() < DEFAULT_COUNT && mloadview != null) {
                                    mloadview.LoadState(LoadingFooter.State.TheEnd);
                                }
                            }
                        }
                    }
                }
                // Runs for every response, null or failed included, pushing whatever
                // docList_global currently holds.
                findAdapter.addList(docList_global);
            }
        });
    }

    /**
     * Sends the trimmed keyword, possibly empty, as the "keyword" extra, then clears the field for
     * the next search.
     */
    private void processSearch() {
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SearchResultActivity.class);
                intent.putExtra("keyword", et_keyword.getText().toString().trim());
                getActivity().startActivity(intent);
                //清空上次搜索的内容
                et_keyword.setText("");
            }
        });
    }

    /**
     * The size check builds the tabs only once, so another initView on the same fragment adds no
     * duplicate panels.
     */
    private void initVaule() {

        if (mViewArray.size() == 0) {
            mViewArray.add(viewLeft);
            mViewArray.add(viewMiddle);
            mViewArray.add(viewRight);
            ArrayList<String> mTextArray = new ArrayList<String>();
            mTextArray.add("年份");
            mTextArray.add("类型");
            mTextArray.add("价格");
            expandTabView.setValue(mTextArray, mViewArray);
            // Attaches the tab menu to the document list.
            expandTabView.attachTo(rv_doc_list);
            expandTabView.setTitle(viewLeft.getShowText(), 0);
            expandTabView.setTitle(viewMiddle.getShowText(), 1);
            expandTabView.setTitle(viewRight.getShowText(), 2);
        }
    }

    /**
     * Year and type selections go into tagCodeList and rebuild the tag code. Price goes straight
     * into the order field. Each selection reloads from page 1.
     */
    private void initListener() {

        viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

            @Override
            public void getValue(String id, String showText) {

                onRefresh(viewLeft, showText);

                tagCodeList.setYear(id);
                reqDocCondition_global.setTagCode(tagCodeList.toString());
                processDocListByNet(collectCondition());

            }
        });

        viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

            @Override
            public void getValue(String id, String showText) {
                onRefresh(viewMiddle, showText);
                tagCodeList.setType(id);
                reqDocCondition_global.setTagCode(tagCodeList.toString());
                processDocListByNet(collectCondition());
            }
        });

        viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

            @Override
            public void getValue(String id, String showText) {
                onRefresh(viewRight, showText);
                reqDocCondition_global.setOrder(id);
                processDocListByNet(collectCondition());
            }
        });


    }

    /**
     * Closes any open panel first, then renames the tab only when the text differs. Views not in
     * mViewArray give -1 and are skipped.
     */
    private void onRefresh(View view, String showText) {

        expandTabView.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }
    }


    /**
     * While a filter panel is open, back closes it instead of leaving the fragment.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (expandTabView.onPressBack()) {
            return true;
        } else {
            return super.onBackPressedSupport();
        }

    }

    /**
     * Matches by reference, not by equals, and returns -1 when the view is not a menu panel.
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
     * @Description: 跳转专业界面
     */
    private void goSpecialty() {
        ll_specialty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = TokenUtil.obtainToken(getActivity());
                if (!"".equals(token)) {
                    Intent intent = new Intent(getActivity(), SelectMajorActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * @Description: 初始化学校adapter
     */
    private void setSchoolAdapterAndInitData() {
        schoolAdapter = new SchoolAdapter(getActivity(), schoolArrayList, new SchoolAdapter.ResultCallback() {
            @Override
            public void add(int id) {

            }

            @Override
            public void sub(int position, int lastId) {
                schoolArr.remove(position);
                // Joins ids with a trailing comma, so ["12","34"] becomes "12,34,".
                // collectCondition later trims that last comma.
                String temp = "";
                for (int i = 0; i < schoolArr.size(); i++) {
                    temp += schoolArr.get(i) + ",";
                }
                tagCodeList.setSchool(temp);
                reqDocCondition_global.setTagCode(tagCodeList.toString());
                processDocListByNet(collectCondition());
                // lastId below 3 brings the add button back, re-opening room under the
                // three-school cap.
                if (lastId < 3) {
                    tv_add_school.setVisibility(View.VISIBLE);
                }
            }
        });
        HeaderAndFooterRecyclerViewAdapter _schoolAdapter = new HeaderAndFooterRecyclerViewAdapter(schoolAdapter);
        rv_school.setAdapter(_schoolAdapter);

    }

    /**
     * @Description: EventBus触发刷新
     */
    @Subscribe
    public void onEventMainThread(JalrodexLibEvent jalrodexLibEvent) {
        if (jalrodexLibEvent.isRefesh()) {
            requestNetWork();
        }
    }

    /**
     * @Description: EventBus触发刷新
     */
    @Subscribe
    public void onEventMainThread(MineEvent mineEvent) {
        if (mineEvent.isRefesh()) {
            requestNetWork();
        }
    }

    /**
     * On re-show it reapplies the status bar style, hides the host title bar and refetches.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusBarUtil.titlestatusbar(_mActivity);
            ((JalroDexActivity) getActivity()).setHidden(true);
            requestNetWork();
        }

    }

    /**
     * @Description: EventBus触发刷新
     */
    @Subscribe
    public void onEventMainThread(MajorAndSchoolEvent event) {
        MajorEntity majorEntity = event.getMajorEntity();
        if (majorEntity != null) {
            if (!"".equals(majorEntity.getMajorName())) {
                tv_major.setText(majorEntity.getMajorName());
                tagCodeList.setMajor(majorEntity.getId());
                reqDocCondition_global.setTagCode(tagCodeList.toString());
                iv_close_major.setImageResource(R.drawable.close);
            }
        }
        SchoolEntity schoolEntity = event.getSchoolEntity();
        if (schoolEntity != null) {
            String schoolName = schoolEntity.getSchoolName();
            // Caps schools at three. The third addition hides the add button, and a fourth event
            // adds nothing and keeps it hidden.
            if (schoolArrayList.size() < 3) {
                schoolArr.add(schoolEntity.getId());
                schoolArrayList.add(schoolEntity);
                schoolAdapter.notifyDataSetChanged();
                if (schoolArrayList.size() == 3) {
                    tv_add_school.setVisibility(View.GONE);
                }
            } else {
                tv_add_school.setVisibility(View.GONE);
            }
            String temp = "";
            for (int i = 0; i < schoolArr.size(); i++) {
                temp += schoolArr.get(i) + ",";
            }
            tagCodeList.setSchool(temp);
            reqDocCondition_global.setTagCode(tagCodeList.toString());
        }
        // Reloads page 1 for every event, even one carrying neither a major nor a school.
        processDocListByNet(collectCondition());
    }

    /**
     * @Description: 添加学校
     */
    private void processAddSchool() {
        tv_add_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = TokenUtil.obtainToken(getActivity());
                if (!"".equals(token)) {
                    Intent intent = new Intent(mContext, SelectSchoolActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private void processXRV() {

    }

    /**
     * 加载更多处理器
     */
    public void loadMore(RecyclerView frame, RecyclerView r, final int size, final int temp) {
        //设置加载更多的View
        if (_mActivity != null) {
            mloadview = new LoadView(_mActivity, r, temp, true);
            mloadview.setLinearManager();
            mloadview.setOnLoadRecyclerListener(new LoadView.OnLoadRecyclerListener() {
                @Override
                public void LoadPage(View view) {

                    // Offline, the footer resets to normal and a toast is shown instead of
                    // fetching.
                    if (NetworkUtil.isNetworkAvailable(getActivity())) {

                        // size is the first page's count, captured when the listener was made. In
                        // processDocListByNet that is always DEFAULT_COUNT, so this check passes.
                        if (size >= DEFAULT_COUNT) {
                            // Pre-increments the field, so after page 1 the first scroll asks for
                            // page 2.
                            loadMoreByNet(++pageNum, mloadview, frame);
                        }
                    } else {
                        mloadview.LoadState(LoadingFooter.State.Normal);
                        Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 底部加载更多网络任务
     */
    public void loadMoreByNet(int pageNum, final LoadView mloadview, RecyclerView frame) {

        ReqDocCondition reqDocCondition = collectCondition();
        reqDocCondition.setPage(pageNum + "");
        final int requestedPage = pageNum;

        Config config = new Config(getActivity());
        config.setNeedLoading(false);

        JalroDexAppiction.getInstance().xmService.execSearchDocByTagAndKeyword(reqDocCondition, new CommonCallback<DefaultDocList>(getActivity(), config) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Steps back only if no newer load changed the field. If field and request are
                // both 3 and the call fails, the field returns to 2 and the next scroll retries 3.
                // A reset to 1 in between is left alone.
                if (FindFragment.this.pageNum == requestedPage) {
                    FindFragment.this.pageNum--;
                }
                mloadview.LoadState(LoadingFooter.State.Normal);
            }

            @Override
            public void onResponse(DefaultDocList response, int id) {
                if (response != null) {//返回数据不为空
                    if (response.docList != null) {
                        // A non-empty page is appended and the footer returns to normal. An empty
                        // page, a non-"1" code or a null docList all mark the end.
                        if (response.respCode.equals("1")) {
                            docList_global.addAll(response.docList);
                            if (response.docList.size() > 0) {
                                rv_doc_list.setVisibility(View.VISIBLE);
                                mloadview.LoadState(LoadingFooter.State.Normal);
                                findAdapter.addList(docList_global);
                            } else {
                                mloadview.LoadState(LoadingFooter.State.TheEnd);
                            }
                            frame.setVisibility(View.VISIBLE);
                            findAdapter.addList(docList_global);
                        } else {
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
     * 条件收集
     */
    private ReqDocCondition collectCondition() {
        String tagCode = reqDocCondition_global.getTagCode();
        if (null != tagCode && !"".equals(tagCode)) {
            // 删除 null,
            tagCode = tagCode.replace("null,", "");
            // 删除 null
            tagCode = tagCode.replace("null", "");
            //如果多余
            if (tagCode.endsWith(",")) {
                tagCode = tagCode.substring(0, tagCode.length() - 1);
            }
            //如果多余
            if (tagCode.startsWith(",")) {
                tagCode = tagCode.substring(1, tagCode.length());
            }
            reqDocCondition_global.setTagCode(tagCode);
        }

        return reqDocCondition_global;
    }

    // 刷新网络失败加载
    private void reLoadData() {
        ll_no_network_findfragment.setVisibility(View.GONE);
        ll_no_network_findfragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestNetWork();
            }
        });
    }

    /**
     * Holds the four filter parts. toString joins them in the fixed order major, year, type,
     * school, so unset parts print "null" until collectCondition strips them. The school part is
     * itself a comma-joined id list.
     */
    class TagCodeList {
        String major;
        String year;
        String type;


        String school;

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getMajor() {
            return major;
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return major + "," + year + "," + type + "," + school;
        }
    }

    // 清空专业
    private void clearMajor() {
        iv_close_major.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_major.setText("选择专业");
                iv_close_major.setImageResource(R.drawable.rightarrow);
                tagCodeList.setMajor("");
                reqDocCondition_global.setTagCode(tagCodeList.toString());
                processDocListByNet(collectCondition());
            }
        });

    }

    // 初始化默认参数
    private void InitDefualReqData() {
        reqDocCondition_global.setPage("1");
    }

    /**
     * Gives every item a right inset of space pixels and no other offsets.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int count = parent.getChildCount();
            outRect.right = space;
        }
    }
}
