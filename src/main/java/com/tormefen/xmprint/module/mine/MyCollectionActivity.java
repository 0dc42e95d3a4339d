/*
 * Lists the user's collected documents ten at a time, with pull-to-refresh and
 * scroll-to-load-more. procressUI sets the title and back button and installs the refresh handler;
 * requestNetWork and every pull call processUiByNet, which resets pageNum and fetches page 1. A
 * successful first page goes to setData, which builds the list adapter and passes it to loadMore.
 * loadMore wraps the adapter for a footer and binds a LoadView whose callback increments pageNum
 * and calls loadMoreByNet to append pages. On errors the list is replaced by a
 * MyCollectionNoDataAdapter whose refresh callback, on type "0", reloads the first page. The
 * activity is also a gesture listener that shows a toast for horizontal flings.
 */
package com.tormefen.xmprint.module.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.LoadView;
import com.cundong.recyclerview.LoadingFooter;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.adapter.AttentionPeopleAdapter;
import com.tormefen.xmprint.common.adapter.MyCollectionNoDataAdapter;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqCheckFollowDoc;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyCollectionActivity extends BaseActivity implements View.OnTouchListener,GestureDetector.OnGestureListener{

    private TextView tv_title;
    private ImageView iv_back;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView recyclerView;
    /**
     * setData clears this list, then replaces the reference with the response's list, and the
     * adapter is built on that list.
     */
    private List<DefaultDocList.docBean> docBeanList = new ArrayList<>();
    private AttentionPeopleAdapter adapter;
    private MyCollectionNoDataAdapter noDataAdapter;
    /**
     * One-based page of the last request. It is reset to 1 on every full reload and
     * pre-incremented by the LoadView callback, so the first load-more asks for page 2.
     */
    private int pageNum = 1;
    private GestureDetector mGestureDetector;
    /**
     * Used by onFling: a fling counts only when the horizontal travel exceeds 50 pixels and the
     * horizontal speed exceeds the minimum below.
     */
    private static final int FLING_MIN_DISTANCE = 50;
    /**
     * With a minimum of 0, any nonzero horizontal velocity passes the speed test.
     */
    private static final int FLING_MIN_VELOCITY = 0;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mycollection;
    }

    @Override
    public void findViewLayout() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = ((ImageView) findViewById(R.id.iv_back));
        recyclerView = (RecyclerView) findViewById(R.id.rv_mycollection);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.prtFramlayout_mycollection);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed as the listener, so the detector reports gestures to onDown,
        // onFling and the other callbacks below.
        mGestureDetector = new GestureDetector(this);
    }

    @Override
    public void procressUI() {
        tv_title.setText("我的收藏");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refresh();
    }

    @Override
    public void requestNetWork() {
        // The first load shows the loading indicator (true); pull-to-refresh calls the same method
        // with false.
        processUiByNet(ptrClassicFrameLayout,true);

    }

    /**
     * 网络请求
     * @param frame  刷新控件
     */
    public void processUiByNet(final PtrFrameLayout frame, boolean needloading) {
        // Reset on every full reload so load-more restarts from page 2 and does not continue from
        // the list that was replaced.
        pageNum = 1;
        ReqCheckFollowDoc reqCheckFollowDoc = new ReqCheckFollowDoc();
        // Ten items per page, the same number given to the LoadView in loadMore.
        reqCheckFollowDoc.setCount("10");
        reqCheckFollowDoc.setPage("1");
        Config config = new Config(this);
        config.setNeedLoading(needloading);
        JalroDexAppiction.getInstance().xmService.execCheckCollectDocList(reqCheckFollowDoc, new CommonCallback<DefaultDocList>(this,config) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Each callback calls refreshComplete first, so the pull header is released
                // whether the request succeeds or fails.
                frame.refreshComplete();
                // On error the list shows a no-data adapter built with "1"; its callback reloads
                // page 1 only when it is called with type "0".
                noDataAdapter =new MyCollectionNoDataAdapter(MyCollectionActivity.this, "1", new MyCollectionNoDataAdapter.NotifyRefresh() {
                    @Override
                    public void refresh(String type) {
                        if (type.equals("0")){
                            processUiByNet(ptrClassicFrameLayout,true);
                        }
                    }
                });
                recyclerView.setAdapter(noDataAdapter);
            }

            @Override
            public void onResponse(DefaultDocList response, int id) {
                frame.refreshComplete();
                if (response != null){
                    if (response.respCode.equals("1")){
                        setData(response,frame);
                    }
                }else {
                    noDataAdapter =new MyCollectionNoDataAdapter(MyCollectionActivity.this, "1", new MyCollectionNoDataAdapter.NotifyRefresh() {
                        @Override
                        public void refresh(String type) {
                            if (type.equals("0")){
                                processUiByNet(ptrClassicFrameLayout,true);
                            }
                        }
                    });
                    recyclerView.setAdapter(noDataAdapter);
                }

            }
        });

    }

    /**
     * 请求成功设置数据
     * @param response 收藏列表的返回数据
     * @param frame   刷新控件
     */
    public void setData(DefaultDocList response,PtrFrameLayout frame){
        docBeanList.clear();
        if (response.docBeanList != null && response.docBeanList.size()>0){
            docBeanList = response.docBeanList;
            // A new adapter is built on every full reload, so items appended from earlier pages
            // are dropped.
            adapter = new AttentionPeopleAdapter(MyCollectionActivity.this, docBeanList);
            loadMore(frame);
        }else {
            // With an empty first page the callback does nothing, so only a pull can reload from
            // this state.
            noDataAdapter =new MyCollectionNoDataAdapter(MyCollectionActivity.this, "暂无收藏记录", new MyCollectionNoDataAdapter.NotifyRefresh() {
                @Override
                public void refresh(String type) {
                }
            });
            recyclerView.setAdapter(noDataAdapter);

        }

    }



    @Override
    public void widgetOnClick(View view) {

    }

    /**
     * 刷新
     */
    public void refresh(){
        ptrClassicFrameLayout.setPullToRefresh(false);
        ptrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
        ptrClassicFrameLayout.autoRefresh(false);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the list content is scrolled to its top, using the
                // library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {//下拉刷新
                // A pull reloads page 1 with needloading false.
                processUiByNet(frame,false);

            }
        });
    }

    public void loadMore(final PtrFrameLayout frame) {
        // Wraps the list adapter so the LoadView can attach its footer; every successful reload
        // creates a new wrapper and a new LoadView.
        HeaderAndFooterRecyclerViewAdapter mAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(mAdapter);
        final LoadView mloadview = new LoadView(this, recyclerView, 10, true);
        mloadview.setLinearManager();


        // 加载更多监听
        mloadview.setOnLoadRecyclerListener(new LoadView.OnLoadRecyclerListener() {

            @Override
            public void LoadPage(View v) {
                // ++pageNum updates the field before the call. From a fresh load, the first
                // trigger requests page 2 and the next page 3.
                loadMoreByNet(++pageNum,mloadview,frame);
            }
        });
    }

    /**
     * 加载更多网络请求
     * @param pageNum  页数
     * @param mloadview mLoadview
     * @param frame   刷新控件
     */
    public void loadMoreByNet(int pageNum, final LoadView mloadview, final PtrFrameLayout frame){
        ReqCheckFollowDoc reqCheckFollowDoc = new ReqCheckFollowDoc();
        reqCheckFollowDoc.setCount("10");
        // The parameter shadows the field, so the page sent is the value passed in, for example
        // "2".
        reqCheckFollowDoc.setPage(pageNum+"");
        Config config = new Config(this);
        config.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execCheckCollectDocList(reqCheckFollowDoc, new CommonCallback<DefaultDocList>(this,config) {
            @Override
            public void onError(Call call, Exception e, int id) {
                frame.refreshComplete();
                noDataAdapter =new MyCollectionNoDataAdapter(MyCollectionActivity.this, "1", new MyCollectionNoDataAdapter.NotifyRefresh() {
                    @Override
                    public void refresh(String type) {
                        if (type.equals("0")){
                            processUiByNet(ptrClassicFrameLayout,true);
                        }
                    }
                });
                recyclerView.setAdapter(noDataAdapter);

            }

            @Override
            public void onResponse(DefaultDocList response, int id) {
                frame.refreshComplete();
                if (response != null ) {
                    if (response.respCode.equals("1")) {
                        if (response.docBeanList != null && response.docBeanList.size() > 0) {
                            // A non-empty page puts the footer back to Normal and appends the
                            // items to the existing adapter, so the user can trigger the next
                            // page.
                            mloadview.LoadState(LoadingFooter.State.Normal);
                            adapter.addList(response.docBeanList);
                        } else {
                            // An empty page sets the footer to TheEnd, which marks the end of the
                            // list.
                            mloadview.LoadState(LoadingFooter.State.TheEnd);
                        }

                    }else {
                        // Any code other than "1" replaces the whole list, including pages already
                        // loaded, with the no-data adapter.
                        noDataAdapter =new MyCollectionNoDataAdapter(MyCollectionActivity.this, "1", new MyCollectionNoDataAdapter.NotifyRefresh() {
                            @Override
                            public void refresh(String type) {
                                if (type.equals("0")){
                                    processUiByNet(ptrClassicFrameLayout,true);
                                }
                            }
                        });
                        recyclerView.setAdapter(noDataAdapter);
                    }
                }
            }
        });

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.i("touch","touch");
        // Passes each event to the detector so onFling can recognise a swipe; the detector's
        // result is returned as the touch result.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Example: down at x=300 and up at x=200 gives 300-200=100, which exceeds 50, so the left
        // toast shows. Moving from 200 to 230 travels 30, so neither toast shows.
        if(e1.getX()-e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY){
            Toast.makeText(this, "向左手势", Toast.LENGTH_SHORT).show();
        }else if(e2.getX()-e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY){
            Toast.makeText(this, "向右手势", Toast.LENGTH_SHORT).show();
        }

        // Returns false, so the fling is not reported as consumed.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }
}
