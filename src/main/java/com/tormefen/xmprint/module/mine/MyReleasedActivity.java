/*
 * Lists the user's uploaded documents in a pull-to-refresh RecyclerView with paging, and opens the
 * upload screen from the plus icon in the title bar. processUiByNet loads page 1 in order "3", ten
 * per page. setData builds a MyReleasedAdapter and wraps it through loadMore, after which the
 * LoadView drives loadMoreByNet for each further page. allList and pageNum are shared between the
 * page-1 and load-more paths: every page-1 request resets pageNum, a successful one replaces
 * allList, and each load-more appends to allList. EventBus registration in findViewLayout is
 * paired with unregistration in onDestroy, and a RefreshMineEvent reloads page 1.
 */
package com.tormefen.xmprint.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.LoadView;
import com.cundong.recyclerview.LoadingFooter;
import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.adapter.MyCollectionNoDataAdapter;
import com.tormefen.xmprint.common.adapter.MyReleasedAdapter;
import com.tormefen.xmprint.common.event.RefreshMineEvent;
import com.tormefen.xmprint.common.view.ItemClickListener;
import com.tormefen.xmprint.constant.Constant;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.print.PrintCompleteActivity;
import com.tormefen.xmprint.module.uoloadfile.UploadFileActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.requestbean.ReqMyLibDoc;
import com.tormefen.xmservice.domain.responsebean.DefaultDocList;
import com.tormefen.xmservice.domain.responsebean.MyLibDocList;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyReleasedActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Holds the current rows. setData replaces it with the page-1 response list, and loadMoreByNet
     * grows it in place.
     */
    private  List<DefaultDocList.docBean> allList = new ArrayList<>();
    private MyReleasedAdapter adapter;
    private MyCollectionNoDataAdapter noDataAdapter;
    /**
     * Set to 1 by every page-1 request; the LoadView callback pre-increments it, so requests after
     * a refresh ask for pages 2, 3 and so on.
     */
    private int pageNum = 1;
    /**
     * tvLeftBtn is bound to R.id.iv_close but shows the add_print image and opens the upload
     * screen.
     */
    private ImageView iv_back,tvLeftBtn;
    private TextView tv_title;


    @Override
    public int getLayoutId() {
        return R.layout.activity_myreleased;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void onDestroy() {
        //取消监听事件
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void findViewLayout() {
        // Registered here so the subscriber method receives RefreshMineEvent; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this); //注册接收事件
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tvLeftBtn = (ImageView) findViewById(R.id.iv_close);

        //右上角加号图片
        tvLeftBtn.setVisibility(View.VISIBLE);
        tvLeftBtn.setImageResource(R.drawable.add_print);
        // The activity itself is the listener; widgetOnClick handles this view's id.
        tvLeftBtn.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_myreleased);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.prtFramlayout_myreleased);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void procressUI() {

        tv_title.setText("我上传的");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Installs the pull-to-refresh handler, which is the path by which a pull reloads page 1.
        refresh();
    }

    @Override
    public void requestNetWork() {
        // Also called from onEventMainThread, so an event-driven reload shows the loading
        // indicator like the first load.
        processUiByNet(ptrClassicFrameLayout,true);
    }

    public void processUiByNet(final PtrFrameLayout frame, boolean needLoading) {

        // Reset before sending so load-more restarts at page 2, whatever page was reached before.
        pageNum = 1;

        ReqMyLibDoc reqMyLibDoc =new ReqMyLibDoc();
        reqMyLibDoc.setOrder("3");
        reqMyLibDoc.setPage("1");
        reqMyLibDoc.setCount("10");

        Config config = new Config(this);
        config.setNeedLoading(needLoading);
        JalroDexAppiction.getInstance().xmService.execCheckMyLibDocList(reqMyLibDoc,new CommonCallback<MyLibDocList>(this,config) {

            @Override
            public void onError(Call call, Exception e, int id) {
                // Finished on every outcome so the pull header does not stay in the refreshing
                // state.
                frame.refreshComplete();
                // This is the same retry view used for a non-"1" response. Its callback reloads
                // page 1 with the loading indicator only for the tag "0".
                noDataAdapter = new MyCollectionNoDataAdapter(MyReleasedActivity.this, "1", new MyCollectionNoDataAdapter.NotifyRefresh() {
                    @Override
                    public void refresh(String tag) {
                        if(tag.equals("0")){
                            processUiByNet(ptrClassicFrameLayout,true);
                        }
                    }
                });
                recyclerView.setAdapter(noDataAdapter);
            }

            @Override
            public void onResponse(MyLibDocList response, int id) {
                frame.refreshComplete();
                // A null response leaves the current list unchanged.
                if(response != null) {

                    if (response.respCode.equals("1")) {
                        setData(response, frame);
                    } else {
                        noDataAdapter = new MyCollectionNoDataAdapter(MyReleasedActivity.this, "1", new MyCollectionNoDataAdapter.NotifyRefresh() {
                            @Override
                            public void refresh(String tag) {
                                if(tag.equals("0")){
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

    public void setData(MyLibDocList response, PtrFrameLayout frame) {

        // Cleared before the check, so an empty page-1 response also drops the old rows before the
        // no-data view is shown.
        allList.clear();
        if (response.docBeanList != null && response.docBeanList.size() > 0) {

            allList  = response.docBeanList;
            adapter = new MyReleasedAdapter(this, allList);

            // A tap on any row opens PrintCompleteActivity with an intent carrying no extras; long
            // presses and sub-view clicks do nothing.
            adapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {

                    Intent intent = new Intent(MyReleasedActivity.this, PrintCompleteActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int postion) {

                }

                @Override
                public void onItemSubViewClick(View view, int postion) {

                }
            });
            loadMore(frame);
        } else {
            // Empty first page: a message view with a no-op refresh callback, so reloading goes
            // through pull-to-refresh or a RefreshMineEvent.
            noDataAdapter = new MyCollectionNoDataAdapter(this, "暂无发布记录", new MyCollectionNoDataAdapter.NotifyRefresh() {
                @Override
                public void refresh(String tag) {

                }
            });
            recyclerView.setAdapter(noDataAdapter);
        }
    }

    @Override
    public void widgetOnClick(View v) {

        switch (v.getId()) {

            case R.id.iv_close:
                // Writes the shared static Constant.uploadNewFile before the upload screen starts,
                // so the value is already set when that activity runs.
                Constant.uploadNewFile = 2;
                Intent intent_upload = new Intent(this,UploadFileActivity.class);
                startActivity(intent_upload);
                break;
            default:
        }

    }

    /**
     * 下拉刷新
     */
    public void refresh() {

        // The handler permits a pull only when the list can be pulled down, and it reloads page 1
        // without the loading indicator because the pull header shows progress.
        ptrClassicFrameLayout.setPullToRefresh(false);
        ptrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
        ptrClassicFrameLayout.autoRefresh(false);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                processUiByNet(frame,false);
            }
        });
    }

    /**
     * 加载更多
     */
    public void loadMore(final PtrFrameLayout frame) {
        // The RecyclerView shows this wrapper, so loadMoreByNet must notify it as well as the
        // inner adapter.
        final HeaderAndFooterRecyclerViewAdapter mAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(mAdapter);

        // The page size 10 matches the count sent in every request; LoadPage is the only caller of
        // loadMoreByNet.
        final LoadView mloadview = new LoadView(this, recyclerView, 10, true);
        mloadview.setLinearManager();

        mloadview.setOnLoadRecyclerListener(new LoadView.OnLoadRecyclerListener() {
            @Override
            public void LoadPage(View view) {
                // The field is advanced first and then passed, shadowing the field inside
                // loadMoreByNet. For example, after one extra page pageNum is 2, and the next
                // scroll requests page 3.
                loadMoreByNet(++pageNum,mloadview,mAdapter,frame);
            }
        });
    }

    public void loadMoreByNet(int pageNum, final LoadView mloadview,  final HeaderAndFooterRecyclerViewAdapter mAdapter , final PtrFrameLayout frame) {

        ReqMyLibDoc reqMyLibDoc =new ReqMyLibDoc();
        reqMyLibDoc.setOrder("3");
        reqMyLibDoc.setPage(""+pageNum);
        reqMyLibDoc.setCount("10");

        Config config = new Config(this);
        config.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execCheckMyLibDocList(reqMyLibDoc,new CommonCallback<MyLibDocList>(this,config) {

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed later page replaces the whole list, including pages already loaded,
                // with the retry view.
                frame.refreshComplete();
                noDataAdapter = new MyCollectionNoDataAdapter(MyReleasedActivity.this, "1", new MyCollectionNoDataAdapter.NotifyRefresh() {
                    @Override
                    public void refresh(String tag) {
                        if(tag.equals("0")){
                            processUiByNet(ptrClassicFrameLayout,true);
                        }
                    }
                });
                recyclerView.setAdapter(noDataAdapter);
            }

            @Override
            public void onResponse(MyLibDocList response, int id) {
                frame.refreshComplete();
                if (response != null) {
                    // Non-"1" codes swap in the retry view; a success with an empty list only
                    // marks the footer TheEnd.
                    if (response.respCode.equals("1")) {
                        if (response.docBeanList != null && response.docBeanList.size() > 0) {

                            mloadview.LoadState(LoadingFooter.State.Normal);
                            // Appends to allList, the list handed to MyReleasedAdapter in setData.
                            // The footer is first set back to Normal so further scrolling can load
                            // again, and then both the inner adapter and the wrapper are notified.
                            allList.addAll(response.docBeanList);
                            adapter.notifyDataSetChanged();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mloadview.LoadState(LoadingFooter.State.TheEnd);
                        }
                    }else{
                        noDataAdapter = new MyCollectionNoDataAdapter(MyReleasedActivity.this, "1", new MyCollectionNoDataAdapter.NotifyRefresh() {
                            @Override
                            public void refresh(String tag) {
                                if(tag.equals("0")){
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

    @Subscribe
    public void onEventMainThread(RefreshMineEvent events) {

        // Only events whose isRefresh() returns true trigger a page-1 reload with the loading
        // indicator; all other events are ignored.
        if (events.isRefresh()) {

           requestNetWork();
        }
    }

}
