/*
 * Shows the user's system messages in a list inside a swipe-back fragment and sends a tapped
 * message to the screen that its target code names. findViewLayout registers the fragment on
 * EventBus and binds the views. procressUI then wires the back button, pull-to-refresh and the
 * layout manager, so it depends on those views being bound first. requestNetWork fetches the
 * message list and switches between the list and the no-network layout; on a non-empty list it
 * builds a fresh adapter and sends a read-message request. Reloads come from pull-to-refresh, a
 * MineEvent asking for a refresh, the fragment becoming visible again and a tap on the no-network
 * layout, and each is dropped while the fragment is hidden.
 */
package com.tormefen.xmprint.module.news;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.adapter.NewsAdapter;
import com.tormefen.xmprint.common.event.MineEvent;
import com.tormefen.xmprint.common.event.RefreshMineEvent;
import com.tormefen.xmprint.common.utils.StatusBarUtil;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseBackFragment;
import com.tormefen.xmprint.module.base.IFragmentInteractionListener;
import com.tormefen.xmprint.module.find.TopUserActivity;
import com.tormefen.xmprint.module.find.review.ReviewInfoActivity;
import com.tormefen.xmprint.module.mine.CardCouponsActivity;
import com.tormefen.xmprint.module.mine.MyIncomeActivity;
import com.tormefen.xmprint.module.mine.MyPurseActivity;
import com.tormefen.xmprint.module.mine.OtherActivity;
import com.tormefen.xmprint.module.preview.DocumentPreviewActivity;
import com.tormefen.xmprint.module.print.TaskExecutionActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.requestbean.ReqNewsMessage;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.tormefen.xmservice.domain.responsebean.MyMessageList;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewsFragment extends BaseBackFragment implements View.OnClickListener {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected RecyclerView newsRecyclerView;
    protected LinearLayout llNoNetwork;
    private NewsAdapter newsAdapter;
    private View rootView;
    /**
     * Holds the list from the latest successful response. The item click listener reads this field
     * at click time, so a tap indexes into the same list the current adapter was built from.
     */
    protected List<MyMessageList.MessageBean> sysMsgList;
    /**
     * Set in onAttach and cleared in onDetach; only message target 9 calls through it.
     */
    private IFragmentInteractionListener mListener;
    /**
     * Hidden in findViewLayout and shown only when a request returns at least one message.
     */
    private PtrClassicFrameLayout prtFramlayout;
    private View viewStatus;

    @Override
    public boolean isNeedSwipeBack() {
        return true;
    }

    /**
     * 当Fragment与Activity发生关联时调用。
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement IFragmentInteractionListener; any other context makes attaching
        // throw a RuntimeException.
        if (context instanceof IFragmentInteractionListener) {
            mListener = (IFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }




    /**
     * Any MineEvent with its refresh flag set reloads the messages, but requestNetWork still drops
     * the reload while the fragment is hidden.
     */
    @Subscribe
    public void onEventMainThread(MineEvent event) {
        if (event.isRefesh()) {
            requestNetWork();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the register call in findViewLayout so the bus keeps no reference to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);

    }

    /**
     * 当Fragment与Activity解除关联时调用
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each time the fragment stops, it posts a RefreshMineEvent flagged for refresh to
        // whatever subscribes to that event.
        RefreshMineEvent m=new RefreshMineEvent();
        m.setRefresh(true);
        EventBus.getDefault().post(m);
    }

    /**
     * 实例化该Fragment，并传递参数
     *
     * @return
     */
    public static NewsFragment newInstance() {
        NewsFragment fragment = new NewsFragment();
        // The bundle carries no values; it only gives the fragment a non-null arguments bundle.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View getRootView(View view) {
        rootView = view;
        return rootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public void procressUI() {
        tvTitle.setText("消息");
        ivBack.setVisibility(View.VISIBLE);
        processBack();
        // refresh configures prtFramlayout, so this line relies on findViewLayout having bound the
        // views first.
        refresh();
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        newsRecyclerView.setLayoutManager(llm);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, the status bar is made translucent and the list
        // is reloaded, because requests made while hidden were dropped.
        if (!hidden) {
            StatusBarUtil.transulcentstatusbar(_mActivity);
            requestNetWork();
        }
    }

    @Override
    public void findViewLayout() {
        EventBus.getDefault().register(this);
        initView(rootView);
        // The list container stays hidden until the first non-empty response arrives.
        prtFramlayout.setVisibility(View.GONE);


    }
    @Override
    public void requestNetWork() {
        // Requests go out only while the fragment is visible; a call made while it is hidden does
        // nothing at all.
        if (!isHidden()) {
            JalroDexAppiction.getInstance().xmService.execObtainMyMessage(new CommonCallback<MyMessageList>(getActivity()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Both callbacks end the refresh indicator first, so the header is released
                    // whether the request fails or succeeds.
                    prtFramlayout.refreshComplete();
                    llNoNetwork.setVisibility(View.VISIBLE);
                    prtFramlayout.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(MyMessageList response, int id) {
                    prtFramlayout.refreshComplete();
                    if (response != null) {
                        // Only respCode "1" with a non-empty sysMsgList shows the list. A null
                        // response, any other code or an empty list all fall back to the
                        // no-network layout, the same as a transport error.
                        if ("1".equals(response.respCode)) {
                            if (response.sysMsgList != null && response.sysMsgList.size() > 0) {
                                llNoNetwork.setVisibility(View.GONE);
                                prtFramlayout.setVisibility(View.VISIBLE);
                                setNewsRecyclerView(response);
                                // Once the list is shown, a read-message request is sent with a
                                // ReqNewsMessage whose fields are not set here; its response
                                // changes nothing in the UI.
                                ReqNewsMessage reqNewsMessage=new ReqNewsMessage();
                                JalroDexAppiction.getInstance().xmService.execReadMessage(reqNewsMessage, new CommonCallback<Message>(getActivity()) {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                    }

                                    @Override
                                    public void onResponse(Message response, int id) {
                                        if (response!=null){
                                            if ("1".equals(response.respCode)){
                                            }
                                        }
                                    }
                                });
                            } else {
                                prtFramlayout.setVisibility(View.GONE);
                                llNoNetwork.setVisibility(View.VISIBLE);
                            }
                        } else {
                            prtFramlayout.setVisibility(View.GONE);
                            llNoNetwork.setVisibility(View.VISIBLE);
                        }
                    } else {
                        prtFramlayout.setVisibility(View.GONE);
                        llNoNetwork.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void processBack() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });
    }

    private void refresh() {
        // A refresh starts after the pull is released, the header stays visible while loading and
        // an automatic refresh is started. Each refresh runs requestNetWork through the handler
        // set below.
        prtFramlayout.setPullToRefresh(false);
        prtFramlayout.setKeepHeaderWhenRefresh(true);
        prtFramlayout.autoRefresh(false);
        prtFramlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is accepted only when the content can be pulled down, that is when it
                // sits at its top, so pulling mid-list scrolls the list instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestNetWork();
            }
        });
    }

    private void loadMore() {
        HeaderAndFooterRecyclerViewAdapter mAdapter = new HeaderAndFooterRecyclerViewAdapter(newsAdapter);
        mAdapter.getFooterView();
    }

    private void setNewsRecyclerView(MyMessageList response) {
        // Each successful load replaces the field and builds a new adapter rather than updating
        // the old one.
        sysMsgList = response.sysMsgList;
        newsAdapter = new NewsAdapter(getActivity(), sysMsgList);
        newsRecyclerView.setAdapter(newsAdapter);
        newsAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // A message with a null or empty msgTarget does nothing when tapped. Otherwise the
                // target string and the whole message bean are passed on.
                if (!TextUtils.isEmpty(sysMsgList.get(postion).msgTarget)) {
                    goToActivity(sysMsgList.get(postion).msgTarget, sysMsgList.get(postion));
                }
            }

            @Override
            public void onItemLongClick(View view, int postion) {

            }

            @Override
            public void onItemSubViewClick(View view, int postion) {

            }
        });
        loadMore();
    }

    private void goToActivity(String messageType, MyMessageList.MessageBean relaId) {
        // msgTarget must parse as a decimal integer, or this throws NumberFormatException; numbers
        // outside 1 to 10 match no case and do nothing. Example: target "6" sets Constant.from to
        // 2 and opens DocumentPreviewActivity with the bean's relaId as "docId", and target "8"
        // passes that same relaId as "orderNo" to TaskExecutionActivity. The parameter named
        // relaId is the whole message bean.
        switch (Integer.parseInt(messageType)) {
            case 1:
                Bundle bundle2 = new Bundle();
                // Opens the purse screen with "mTab" set to 2.
                bundle2.putInt("mTab", 2);
                _mActivity.startActivity(MyPurseActivity.class,bundle2);
                break;
            case 2:
                _mActivity.startActivity(CardCouponsActivity.class);
                break;
            case 3:
                // Target 3 opens no screen and only leaves this one.
                _mActivity.onBackPressed();
                break;
            case 4:
                Bundle bundle3 = new Bundle();
                _mActivity.startActivity(MyIncomeActivity.class,bundle3);
                break;
            case 5:
                _mActivity.startActivity(TopUserActivity.class);
                break;
            case 6:
                Constant.from=2;
                Bundle bundle1 = new Bundle();
                bundle1.putString("docId",relaId.relaId);
                _mActivity.startActivity(DocumentPreviewActivity.class,bundle1);
                break;
            case 7:
                Bundle bundl = new Bundle();
                bundl.putString("userId", relaId.userId);
                _mActivity.startActivity(OtherActivity.class,bundl);
                break;
            case 8:
                Intent in = new Intent(mContext, TaskExecutionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderNo",relaId.relaId);
                in.putExtras(bundle);
                _mActivity.startActivity(in);
                break;
            case 9:
                // Target 9 notifies the host with 2, leaves this screen and posts the plain string
                // "3" on the bus. mListener is non-null only between onAttach and onDetach.
                mListener.onFragmentInteraction(2);
                _mActivity.onBackPressed();
                EventBus.getDefault().post("3");
                break;
            case 10:
                Bundle bundle4 = new Bundle();
                // This key is the lowercase "docid", unlike the "docId" used for target 6.
                bundle4.putString("docid", relaId.relaId);
                _mActivity.startActivity(ReviewInfoActivity.class,bundle4);
                break;
        }
    }

    @Override
    public void widgetOnClick(View view) {
        // Tapping the no-network layout retries the request.
        if (view.getId() == R.id.ll_parent_no_network) {
            requestNetWork();
        }
    }

    private void initView(View rootView) {
        ivBack = (ImageView) rootView.findViewById(R.id.iv_back);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        newsRecyclerView = (RecyclerView) rootView.findViewById(R.id.newsRecyclerView);
        prtFramlayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.prtFramlayout);
        llNoNetwork = (LinearLayout) rootView.findViewById(R.id.ll_parent_no_network);
        llNoNetwork.setOnClickListener(this);
        viewStatus= rootView.findViewById(R.id.view_status);
        // The status view is hidden below Android 5.0 (API 21) and shown from that level up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            viewStatus.setVisibility(View.GONE);
        } else {
            viewStatus.setVisibility(View.VISIBLE);
        }
    }
}
