/*
 * Shows a paged list of users: the users the current user follows when action is 0, or the users
 * following them for any other action, through AttentionAdapter inside a pull-to-refresh frame.
 * initParms reads the mode from the arguments bundle, and the base-class hooks wire the views, set
 * the title and install the refresh handler. Each refresh calls processNetWork, which resets to
 * page 1, builds a fresh adapter from the first 10 results and hands it to loadMore. loadMore
 * wraps that adapter with a loading footer, and each footer trigger calls loadMoreByNet to append
 * the next page. Empty or failed answers switch to a no-data or no-network view, and stopping the
 * fragment posts a RefreshMineEvent.
 */
package com.tormefen.xmprint.module.mine.attention;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.LoadView;
import com.cundong.recyclerview.LoadingFooter;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.event.MineEvent;
import com.tormefen.xmprint.common.event.RefreshMineEvent;
import com.tormefen.xmprint.module.base.BaseBackFragment;
import com.tormefen.xmprint.module.base.IFragmentInteractionListener;
import com.tormefen.xmprint.module.mine.adapter.AttentionAdapter;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.requestbean.ReqUniversal;
import com.tormefen.xmservice.domain.responsebean.UserInfo;
import com.tormefen.xmservice.domain.responsebean.UserList;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

// 我的关注/我的粉丝
public class AttentionFragment extends BaseBackFragment{
    private View rootView;
    protected ImageView ivBack;
    protected TextView tvTitle;
    private ImageView iv_no_result;
    private LinearLayout ll_no_data;
    protected RecyclerView rv_attention;
    protected LinearLayout llNoNetwork;
    private PtrClassicFrameLayout prtFramlayout;
    private AttentionAdapter attentionAdapter;
    private List<UserInfo.userBean> userList_globle;
    private View viewStatus;
    /**
     * Holds the page last requested. processNetWork resets it to 1, and loadMore's listener
     * pre-increments it before each further request.
     */
    private int pageNum = 1; // 当前页码
    /**
     * 0 selects the followed-users requests and title, and any other value selects the fans ones.
     * It stays 0 when the bundle has no "action" key, because getInt returns 0 in that case.
     */
    private int _action=0;

    /**
     * The mode travels in the arguments bundle; initParms reads it into _action.
     */
    public static AttentionFragment newInstance(int action) {
        AttentionFragment fragment = new AttentionFragment();
        Bundle args = new Bundle();
        args.putInt("action", action);
        fragment.setArguments(args);
        return fragment;
    }

    private IFragmentInteractionListener mListener;

    /**
     * 初始化控件
     */
    private void initView(View rootView) {
        ivBack = (ImageView) rootView.findViewById(R.id.iv_back);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        rv_attention = (RecyclerView) rootView.findViewById(R.id.rv_attention);
        prtFramlayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.prtFramlayout);
        llNoNetwork = (LinearLayout) rootView.findViewById(R.id.ll_parent_no_network);
        ll_no_data = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        iv_no_result = (ImageView) rootView.findViewById(R.id.iv_no_result);
        // The fragment itself is the click listener for the no-network view.
        llNoNetwork.setOnClickListener(this);
        viewStatus = rootView.findViewById(R.id.view_status);
        // The status-bar spacer is shown only from API 21 up and is removed from layout below
        // that.
        if (Build.VERSION.SDK_INT < 21) {
            viewStatus.setVisibility(View.GONE);
        } else {
            viewStatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 下拉刷新、上提加载操作
     */
    private void refresh() {
        // With pull-to-refresh off, a refresh starts when the user releases past the threshold,
        // not as soon as the threshold is reached. The header stays visible while the request
        // runs.
        prtFramlayout.setPullToRefresh(false);
        prtFramlayout.setKeepHeaderWhenRefresh(true);
        // Starts a refresh from code, so the list loads without the user pulling. Like a manual
        // pull, it ends in onRefreshBegin.
        prtFramlayout.autoRefresh(false);
        prtFramlayout.setPtrHandler(new PtrHandler() {
            // A pull is allowed only when the content is scrolled to its top.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 使用默认的下拉刷新检测头
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every refresh, manual or automatic, reloads from page 1 through requestNetWork
                // and processNetWork.
                requestNetWork();
            }
        });
    }

    // 上拉加载操作
    public void loadMore(final PtrFrameLayout frame, final int size) {
        // Replaces the plain adapter that processNetWork just set with a wrapper around that same
        // adapter, so the loading footer can sit below the rows.
        final HeaderAndFooterRecyclerViewAdapter mAdapter = new HeaderAndFooterRecyclerViewAdapter(attentionAdapter);
        rv_attention.setAdapter(mAdapter);
        // 加载更多的自定义view
        final LoadView mloadview = new LoadView(getActivity(), rv_attention, 10, true);
        mloadview.setLinearManager();
        // size is the first page's count and stays fixed in this listener. For example, 10 users
        // on page 1 lets each trigger request page 2, then 3, and so on, while 7 users means no
        // further request is made.
        mloadview.setOnLoadRecyclerListener(new LoadView.OnLoadRecyclerListener() {
            @Override
            public void LoadPage(View view) {
                if (size >= 10) // 10 为每页展示数量
                    // 执行带有网络请求的上拉加载更多方法体
                    loadMoreByNet(++pageNum, mloadview, frame);
            }
        });
    }

    /**
     * 上拉加载操作网络请求
     */
    public void loadMoreByNet(int pageNum, final LoadView mloadview, final PtrFrameLayout frame) {
        // Ends any pull-to-refresh state on frame before the page request goes out.
        frame.refreshComplete();
        ReqUniversal reqUniversal = new ReqUniversal();
        // This count matches the threshold of 10 that loadMore checks.
        reqUniversal.setCount("10"); // 10 为每页展示数量
        // The pageNum parameter, already advanced by the caller, shadows the field here.
        reqUniversal.setPage(pageNum + "");
        if(_action==0){
            JalroDexAppiction.getInstance().xmService.execObtainMyAttention(reqUniversal, new CommonCallback<UserList>(getActivity()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed page hides the whole list behind the no-network view, not only the
                    // footer.
                    prtFramlayout.refreshComplete();
                    llNoNetwork.setVisibility(View.VISIBLE);
                    prtFramlayout.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(UserList response, int id) {
                    // Normal lets the footer load again. TheEnd marks that no more pages follow
                    // and is used alike for an empty page, a code other than "1" and a null
                    // response.
                    if (response != null) {
                        if ("1".equals(response.respCode)) {
                            if (response.userList != null && response.userList.size() > 0) {
                                llNoNetwork.setVisibility(View.GONE);
                                prtFramlayout.setVisibility(View.VISIBLE);
                                mloadview.LoadState(LoadingFooter.State.Normal);
                                attentionAdapter.addList(response.userList);
                            } else {
                                mloadview.LoadState(LoadingFooter.State.TheEnd);
                            }
                        } else {
                            mloadview.LoadState(LoadingFooter.State.TheEnd);
                        }
                    }else {
                        mloadview.LoadState(LoadingFooter.State.TheEnd);
                    }
                }
            });
        }else{
            // Handled the same way as the followed-users branch; only the service call differs.
            JalroDexAppiction.getInstance().xmService.execObtainMyFans(reqUniversal, new CommonCallback<UserList>(getActivity()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    prtFramlayout.refreshComplete();
                    llNoNetwork.setVisibility(View.VISIBLE);
                    prtFramlayout.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(UserList response, int id) {
                    if (response != null) {
                        if ("1".equals(response.respCode)) {
                            if (response.userList != null && response.userList.size() > 0) {
                                llNoNetwork.setVisibility(View.GONE);
                                prtFramlayout.setVisibility(View.VISIBLE);
                                mloadview.LoadState(LoadingFooter.State.Normal);
                                attentionAdapter.addList(response.userList);
                            } else {
                                mloadview.LoadState(LoadingFooter.State.TheEnd);
                            }
                        } else {
                            mloadview.LoadState(LoadingFooter.State.TheEnd);
                        }
                    }else {
                        mloadview.LoadState(LoadingFooter.State.TheEnd);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onEventMainThread(MineEvent event) {

    }

    @Override
    public boolean isNeedSwipeBack() {
        return true;
    }

    @Override
    public View getRootView(View view) {
        // Stored for findViewLayout, which finds its views in it, so this hook has to run before
        // findViewLayout.
        rootView = view;
        return rootView;
    }

    @Override
    public void procressUI() {
        // The title follows the mode.
        if(_action==0){
            tvTitle.setText("我关注的");
        }else{
            tvTitle.setText("关注我的");
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through the activity's back handling, the same path as the system key.
                _mActivity.onBackPressed();
            }
        });
        ivBack.setVisibility(View.VISIBLE);
        refresh();
        // A vertical list. An adapter is attached only after the first page has arrived.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_attention.setLayoutManager(llm);
    }

    @Override
    public void initParms(Bundle parms) {
        _action = parms.getInt("action");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_attention;
    }

    @Override
    public void findViewLayout() {
        EventBus.getDefault().register(this);
        // initView needs rootView from getRootView. It also has to run before procressUI, which
        // uses the tvTitle and ivBack found here.
        initView(rootView);
        prtFramlayout.setVisibility(View.VISIBLE);
    }

    private void processNetWork() {
        // Resetting the page before building the request makes a refresh after several loaded
        // pages start over from page 1.
        pageNum = 1; // 设置页码重新为1
        ReqUniversal reqUniversal = new ReqUniversal();
        reqUniversal.setCount("10");
        reqUniversal.setPage(pageNum + "");
        if(_action==0){
            JalroDexAppiction.getInstance().xmService.execObtainMyAttention(reqUniversal, new CommonCallback<UserList>(getActivity()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    prtFramlayout.refreshComplete();
                    llNoNetwork.setVisibility(View.VISIBLE);
                    prtFramlayout.setVisibility(View.GONE);
                    ll_no_data.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(UserList response, int id) {
                    prtFramlayout.refreshComplete();
                    if(response!=null){
                        if ("1".equals(response.respCode)) {
                            if (response.userList != null && response.userList.size() > 0) {
                                ll_no_data.setVisibility(View.GONE);
                                llNoNetwork.setVisibility(View.GONE);
                                prtFramlayout.setVisibility(View.VISIBLE);
                                attentionAdapter = new AttentionAdapter(getActivity(), response.userList, 0);
                                // Each refresh builds a new adapter on the response's own list, so
                                // earlier pages are dropped, and addList later appends into that
                                // same list. loadMore then wraps this adapter.
                                rv_attention.setAdapter(attentionAdapter);
                                // 上拉加载更多
                                loadMore(prtFramlayout, response.userList.size());
                            } else {
                                // In this branch, an empty first page, a code other than "1" and a
                                // null response all show the followed-users blank image and never
                                // the no-network view.
                                ll_no_data.setVisibility(View.VISIBLE);
                                iv_no_result.setImageResource(R.drawable.icon_my_attation_no_data);
                                prtFramlayout.setVisibility(View.GONE);
                                llNoNetwork.setVisibility(View.GONE);
                            }
                        }else {
                            ll_no_data.setVisibility(View.VISIBLE);
                            iv_no_result.setImageResource(R.drawable.icon_my_attation_no_data);
                            prtFramlayout.setVisibility(View.GONE);
                            llNoNetwork.setVisibility(View.GONE);
                        }
                    }else {
                        ll_no_data.setVisibility(View.VISIBLE);
                        iv_no_result.setImageResource(R.drawable.icon_my_attation_no_data);
                        prtFramlayout.setVisibility(View.GONE);
                        llNoNetwork.setVisibility(View.GONE);
                    }

                }
            });
        }else{
            JalroDexAppiction.getInstance().xmService.execObtainMyFans(reqUniversal, new CommonCallback<UserList>(getActivity()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Unlike the followed-users branch, this error path leaves ll_no_data as it
                    // was.
                    prtFramlayout.refreshComplete();
                    llNoNetwork.setVisibility(View.VISIBLE);
                    prtFramlayout.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(UserList response, int id) {
                    prtFramlayout.refreshComplete();
                    if(response!=null){
                        if ("1".equals(response.respCode)) {
                            if (response.userList != null && response.userList.size() > 0) {
                                ll_no_data.setVisibility(View.GONE);
                                llNoNetwork.setVisibility(View.GONE);
                                prtFramlayout.setVisibility(View.VISIBLE);
                                // The fans branch sets the adapter and then sets up load-more.
                                attentionAdapter = new AttentionAdapter(getActivity(), response.userList, 1);
                                rv_attention.setAdapter(attentionAdapter);
                                // 上拉加载更多
                                loadMore(prtFramlayout, response.userList.size());
                            } else {
                                // Only an empty list shows the fans blank image. A code other than
                                // "1" or a null response shows the no-network view instead and
                                // hides the no-data view.
                                ll_no_data.setVisibility(View.VISIBLE);
                                iv_no_result.setImageResource(R.drawable.icon_fans_blank);
                                llNoNetwork.setVisibility(View.GONE);
                                prtFramlayout.setVisibility(View.GONE);
                            }
                        }else {
                            ll_no_data.setVisibility(View.GONE);
                            iv_no_result.setImageResource(R.drawable.icon_fans_blank);
                            prtFramlayout.setVisibility(View.GONE);
                            llNoNetwork.setVisibility(View.VISIBLE);
                        }
                    }else {
                        ll_no_data.setVisibility(View.GONE);
                        iv_no_result.setImageResource(R.drawable.icon_fans_blank);
                        prtFramlayout.setVisibility(View.GONE);
                        llNoNetwork.setVisibility(View.VISIBLE);
                    }

                }
            });
        }
    }

    @Override
    public void requestNetWork() {
        // Called from onRefreshBegin, so a user pull and the automatic refresh both reload page 1.
        processNetWork();
    }

    @Override
    public void widgetOnClick(View v) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Posted on every stop, even when nothing was followed or unfollowed on this screen.
        RefreshMineEvent refreshMineEvent = new RefreshMineEvent();  // 刷新我的页面中的关注量和粉丝量
        refreshMineEvent.setRefresh(true);
        EventBus.getDefault().post(refreshMineEvent);
    }
}
