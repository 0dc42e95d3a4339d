/*
 * Shows another user's home page, using the userId passed in the launching Intent. processUIByNet
 * sends two requests in parallel, one for the profile and one for the first page of documents.
 * Whichever callback finishes second calls setData. setData picks a list adapter, and loadMore
 * wraps it with the profile header and a load-more footer. Later pages are appended to allList
 * through loadMoreByNet. The header's follow button updates the screen at once, then confirms
 * through execFollowOrCancelUser. Any load failure swaps the list for a tappable retry view in
 * noNetAndNoData.
 */
package com.tormefen.xmprint.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.LoadView;
import com.cundong.recyclerview.LoadingFooter;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.adapter.OtherActivityAdapter;
import com.tormefen.xmprint.common.adapter.OtherActivityNodataAdapter;
import com.tormefen.xmprint.common.event.RefreshMineEvent;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.base.IFragmentInteractionListener;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqFollowOrCancelUser;
import com.tormefen.xmservice.domain.requestbean.ReqFollowUserDoc;
import com.tormefen.xmservice.domain.requestbean.ReqFollowUserHome;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.tormefen.xmservice.domain.responsebean.UserInfo;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 他人的个人主页
 */

public class OtherActivity extends BaseActivity {


    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private View rootView;
    private IFragmentInteractionListener mListener;
    private ImageView iv_back; // 返回
    //加载不到数据
    private LinearLayout ll_NoNet;
    private TextView tv_no_network;// 暂无符合条件的数据


    /**
     * Filled by the two callbacks in processUIByNet; each callback renders only when the other
     * field is already set, so together they act as a join for the two parallel requests.
     */
    private DefaultDocList defaultDocList = null;
    private UserInfo userInfo = null;
    /**
     * Copied from concernedCount when the header is built; the follow click changes
     * userBean.concernedCount directly, not this field.
     */
    private int attentionNum;
    /**
     * Set from isConcern when the header is built, and again after a successful follow or unfollow
     * reply; the header click reads it to choose which request to send.
     */
    private boolean isFollow = false;//设置是否已经关注对方

    /**
     * Holds the docBeanList of the first page; loadMoreByNet appends later pages to this same list
     * object, which is the one handed to OtherActivityAdapter.
     */
    public List<DefaultDocList.docBean> allList; //全部数据都在这里

    //自定义的adapter
    private OtherActivityAdapter adapter;
    //当没有数据是显示的切面
    private OtherActivityNodataAdapter noDataAdapter;
    /**
     * Stays empty when the launching Intent has no non-empty userId extra, and is then sent as it
     * is in every request.
     */
    private String userId = ""; // 请求对方主页是需要用的
    /**
     * Last page requested. It starts at 1 to match the first request, and the load-more listener
     * pre-increments it, so the first scroll load asks for page 2.
     */
    private int pageNum = 1;


    @Override
    public void procressUI() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭当前页
                OtherActivity.this.finish();
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {
        Intent intent = getIntent();
        if (intent != null) {
            if (!TextUtils.isEmpty(intent.getStringExtra("userId"))) {
                //此处接获获得的id
                userId = intent.getStringExtra("userId");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_other;
    }

    @Override
    public void findViewLayout() {
        recyclerView = (RecyclerView) findViewById(R.id.xcrecyclerView_otheractivity);
        iv_back = (ImageView) findViewById(R.id.iv_back_otheractivity);

        ll_NoNet = (LinearLayout) findViewById(R.id.ll_no_network_otheractivity);
        tv_no_network = (TextView) findViewById(R.id.tv_no_network_otheractivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void requestNetWork() {
        // Both the first load and the retry tap in noNetAndNoData go through processUIByNet.
        processUIByNet();
    }

    /**
     * 通过网络请求获得数据，并加载到ui界面
     */
    public void processUIByNet() {
        ReqFollowUserHome reqFollowUserHome = new ReqFollowUserHome();
        Config config = new Config(this);
        // Only this request shows a loading indicator; the document request below sets it to
        // false.
        config.setNeedLoading(true);
        //设置关注的人的id，并根据Id请求数据
        reqFollowUserHome.setConcernedUserId(userId);
        JalroDexAppiction.getInstance().xmService.execCheckUserHome(reqFollowUserHome, new CommonCallback<UserInfo>(this, config) {
            @Override
            public void onError(Call call, Exception e, int id) {
                noNetAndNoData("1");
            }

            @Override
            public void onResponse(UserInfo response, int id) {
                userInfo = response;
                //判断document 和 userInfo都不为空的时候，才加载ui
                if (userInfo != null && defaultDocList != null) {
                    if (response.respCode.equals("1")) {
                        setData(defaultDocList, userInfo);
                    } else {
                        noNetAndNoData("1");
                    }
                }
            }
        });
        ReqFollowUserDoc reqFollowUserDoc = new ReqFollowUserDoc();
        Config config2 = new Config(this);
        config2.setNeedLoading(false);
        reqFollowUserDoc.setConcernedUserId(userId);
        // The first page is always page 1 with 10 items; loadMoreByNet asks for later pages with
        // the same count.
        reqFollowUserDoc.setPage("1");
        reqFollowUserDoc.setCount("10");
        JalroDexAppiction.getInstance().xmService.execCheckDocListAtUser(reqFollowUserDoc, new CommonCallback<DefaultDocList>(this, config2) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Either request failing switches to the error view, even if the other one
                // succeeded.
                noNetAndNoData("1");
            }

            @Override
            public void onResponse(DefaultDocList response, int id) {
                defaultDocList = response;
                // Mirrors the check in the profile callback, so the order in which the two replies
                // arrive does not matter.
                if (defaultDocList != null && userInfo != null) {
                    if (response.respCode.equals("1")) {
                        setData(defaultDocList, userInfo);
                    } else {
                        noNetAndNoData("1");
                    }
                }

            }
        });
    }

    /**
     * 设置数据，
     *
     * @param response
     * @param userInfo
     */
    public void setData(DefaultDocList response, UserInfo userInfo) {
        // Undoes any earlier error view, for example after a retry from noNetAndNoData.
        recyclerView.setVisibility(View.VISIBLE);
        ll_NoNet.setVisibility(View.GONE);
        //获得全部数据
        if (response.docBeanList != null && response.docBeanList.size() > 0) {
            allList = response.docBeanList;
            adapter = new OtherActivityAdapter(OtherActivity.this, allList);
        } else {

            noDataAdapter = new OtherActivityNodataAdapter(this);
        }
        loadMore(response, userInfo);
    }

    /**
     * @param view 控件被点击的监听
     */
    @Override
    public void widgetOnClick(View view) {

    }

    /**
     * 加载更多的逻辑
     *
     * @param response
     * @param userInfo
     */
    public void loadMore(DefaultDocList response, UserInfo userInfo) {
        //设置头布局和尾佈局
        HeaderAndFooterRecyclerViewAdapter mAdapter;
        // Must use the same condition as setData, because only the adapter built there for that
        // case has been set.
        if (response.docBeanList != null && response.docBeanList.size() > 0) {
            mAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        } else {
            mAdapter = new HeaderAndFooterRecyclerViewAdapter(noDataAdapter);
        }
        recyclerView.setAdapter(mAdapter);
        //给这个位置添加 头布局
        View headerView = LayoutInflater.from(this).inflate(R.layout.headview_otheractivity, null);
        mAdapter.addHeaderView(headerView);
        //初始化头布局视图
        headerViewInitView(headerView, userInfo);
        // 加载更多
        final LoadView mloadview = new LoadView(this, recyclerView, 10, true);
        mloadview.setLinearManager();
        // The anonymous listener below can only capture a final local, so the wrapper is copied
        // here and passed on to loadMoreByNet for refreshing.
        final HeaderAndFooterRecyclerViewAdapter finalMAdapter = mAdapter;
        mloadview.setOnLoadRecyclerListener(new LoadView.OnLoadRecyclerListener() {
            @Override
            public void LoadPage(View view) {
                // Pre-incrementing writes the new page into the field before the request, so the
                // next LoadPage call moves one page further.
                loadMoreByNet(++pageNum, mloadview, finalMAdapter, adapter);
            }
        });
    }

    /**
     * 通过网络加载更多的指定
     *
     * @param pageNum
     * @param mloadview
     * @param mAdapter
     * @param adapter
     */
    public void loadMoreByNet(int pageNum, final LoadView mloadview, final HeaderAndFooterRecyclerViewAdapter mAdapter, final OtherActivityAdapter adapter) {
        ReqFollowUserDoc reqFollowUserDoc = new ReqFollowUserDoc();
        Config config2 = new Config(this);
        config2.setNeedLoading(false);
        reqFollowUserDoc.setConcernedUserId(userId);
        // The parameter shadows the field; for example, the first load-more call sends "2".
        reqFollowUserDoc.setPage("" + pageNum);
        reqFollowUserDoc.setCount("10");
        JalroDexAppiction.getInstance().xmService.execCheckDocListAtUser(reqFollowUserDoc, new CommonCallback<DefaultDocList>(this, config2) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed page load hides the whole list behind the error view, and a tap there
                // runs processUIByNet again.
                noNetAndNoData("1");
            }

            @Override
            public void onResponse(DefaultDocList response, int id) {
                // A null response or an empty page sets the footer to TheEnd. Otherwise the items
                // are appended to allList, and both the inner adapter and the header/footer
                // wrapper are told to redraw.
                if (response != null && response.docBeanList != null && response.docBeanList.size() > 0) {
                    mloadview.LoadState(LoadingFooter.State.Normal);
                    //更新的数据
                    allList.addAll(response.docBeanList);
                    adapter.notifyDataSetChanged();
                    mAdapter.notifyDataSetChanged();
                } else {
                    // 到底
                    mloadview.LoadState(LoadingFooter.State.TheEnd);
                }

            }
        });
    }

    /**
     * @param view     视图的头布局
     * @param userInfo 数据的本处添加
     */
    public void headerViewInitView(final View view, final UserInfo userInfo) {
        SelectableRoundedImageView iv_logo = (SelectableRoundedImageView) view.findViewById(R.id.iv_logo_otheractivity);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_username_otheractivity);
        TextView tv_synopsis = (TextView) view.findViewById(R.id.tv_synopsis_otheractivity);
        TextView tv_youAttention = (TextView) view.findViewById(R.id.tv_youattention_otheractivity);
        final TextView tv_attentionyou = (TextView) view.findViewById(R.id.tv_attentionyou_otheractivity);
        final LinearLayout ll_attention = (LinearLayout) view.findViewById(R.id.ll_attention_otheractivity);
        final ImageView iv_follow = (ImageView) view.findViewById(R.id.iv_follow_otheractivity);
        final TextView tv_follow = (TextView) view.findViewById(R.id.tv_follow_otheractivity);

        // Each header field is written only when its value is non-empty, so the layout defaults
        // stay for missing values.
        if (userInfo != null && userInfo.userBean != null) {
            if (!TextUtils.isEmpty(userInfo.userBean.userName)) {
                tv_name.setText(userInfo.userBean.userName);
            }
            if (!TextUtils.isEmpty(userInfo.userBean.userDesc)) {
                tv_synopsis.setText(userInfo.userBean.userDesc);
            }
            // A string built by concatenating a number is never empty, so this branch and the next
            // always run once userBean is present.
            if (!TextUtils.isEmpty("" + userInfo.userBean.concernedCount)) {
                attentionNum = userInfo.userBean.concernedCount;
                tv_attentionyou.setText("" + userInfo.userBean.concernedCount);
            }
            if (!TextUtils.isEmpty("" + userInfo.userBean.concernCount)) {
                tv_youAttention.setText("" + userInfo.userBean.concernCount);
            }
            // isConcern "1" means already following, and any other non-empty value shows the
            // follow state. An empty value leaves both the button and isFollow as they were.
            if (!TextUtils.isEmpty(userInfo.isConcern)) {
                if (userInfo.isConcern.equals("1")) {
                    iv_follow.setImageResource(R.drawable.followed);
                    tv_follow.setText("已关注");
                    ll_attention.setBackgroundResource(R.drawable.integarl_image_bg);
                    tv_follow.setTextColor(getResources().getColor(R.color.color757575));
                    isFollow = true;
                } else {
                    iv_follow.setImageResource(R.drawable.follow);
                    tv_follow.setText("关注");
                    ll_attention.setBackgroundResource(R.drawable.attention_image_bg);
                    tv_follow.setTextColor(getResources().getColor(R.color.color22a1b5));
                    isFollow = false;
                }

            }

            if (!TextUtils.isEmpty(userInfo.userBean.headUrl)) {
                // Loads the avatar resized to the x170 dimension on both sides, showing
                // normal_icon while it loads and if it fails.
                Picasso.with(this).load(userInfo.userBean.headUrl).resize((int) getResources().getDimension(R.dimen.x170), (int) getResources().getDimension(R.dimen.x170)).placeholder(R.drawable.normal_icon).error(R.drawable.normal_icon).into(iv_logo);
            }
        }
        // The button changes its look and the follower count at once, before the server replies.
        // For example, with concernedCount 5 and not following, a click shows 6 and sends
        // "concern". isFollow changes only in the success callback of execFollowOrCancelUser, so a
        // second click before that reply takes this same branch again.
        ll_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFollow == false) { // 未关注时点击，改为已关注
                    iv_follow.setImageResource(R.drawable.followed);
                    tv_follow.setText("已关注");
                    ll_attention.setBackgroundResource(R.drawable.integarl_image_bg);
                    tv_follow.setTextColor(getResources().getColor(R.color.color757575));
                    // The pre-increment changes userInfo.userBean itself, so the shown number and
                    // the stored count stay equal.
                    tv_attentionyou.setText("" + ++userInfo.userBean.concernedCount);
                    execFollowOrCancelUser(userInfo.userBean.id, "concern");
                } else { // 已关注时点击，取消关注
                    iv_follow.setImageResource(R.drawable.follow);
                    tv_follow.setText("关注");
                    ll_attention.setBackgroundResource(R.drawable.attention_image_bg);
                    tv_follow.setTextColor(getResources().getColor(R.color.color22a1b5));
                    tv_attentionyou.setText("" + --userInfo.userBean.concernedCount);
                    execFollowOrCancelUser(userInfo.userBean.id, "unconcern");
                }
            }
        });
    }

    /**
     * @param concernedUserId
     * @param event           concern关注，unconcern取关
     */
    public void execFollowOrCancelUser(final String concernedUserId, final String event) {
        ReqFollowOrCancelUser reqFollowOrCancelUser = new ReqFollowOrCancelUser();
        reqFollowOrCancelUser.setConcernedUserId(concernedUserId);
        reqFollowOrCancelUser.setEvent(event);
        // Unlike the page loads, no Config is passed here; a failed call runs the empty onError,
        // so the button keeps the state it was switched to.
        JalroDexAppiction.getInstance().xmService.execFollowOrCancelUser(reqFollowOrCancelUser, new CommonCallback<Message>(this) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Message response, int id) {
                // Only a respCode of "1" posts RefreshMineEvent to EventBus subscribers and sets
                // isFollow to match the event that was sent.
                if (response != null && response.respCode.equals("1")) {
                    // 发送通知，刷新我的页面
                    RefreshMineEvent refreshMineEvent = new RefreshMineEvent();
                    refreshMineEvent.setRefresh(true);
                    EventBus.getDefault().post(refreshMineEvent);
                    if (event.equals("concern")) {
                        isFollow = true;
                    } else {
                        isFollow = false;
                    }
                }
            }
        });
    }


    /**
     * @param tag 为1，加载不到数据，加载错误，重新加载的逻辑
     *            为2暂无符合条件的数据
     */
    public void noNetAndNoData(String tag) {
        recyclerView.setVisibility(View.GONE);
        ll_NoNet.setVisibility(View.VISIBLE);
        // Every caller in this class passes "1", which installs the retry tap; any other tag only
        // sets the message text.
        if (tag.equals("1")) {
            ll_NoNet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { //重新请求数据
                    processUIByNet();
                }
            });
        } else {
            // 字段展示
            tv_no_network.setText("暂无关注的标签");
        }
    }
}
