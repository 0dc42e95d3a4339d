/*
 * Shows the user's search history as tappable items and starts a search from either a typed
 * keyword or a past term. Both paths go through startSearchActivity, which opens
 * SearchResultNewActivity with the keyword and, when set, the channel code cateCode, then closes
 * this screen. cateCode comes from the launch bundle or a later intent and also changes the input
 * hint. The history is loaded from the server in requestNetWork, and the delete icon asks for
 * confirmation before clearing it on the server and then removing the items here.
 */
package com.tormefen.xmprint.module.find;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.view.CustRadioGroup;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.responsebean.Message;
import com.tormefen.xmservice.domain.responsebean.SearchHsitoryList;

import java.util.List;

import okhttp3.Call;

public class HistorySearchActivity extends BaseActivity implements View.OnClickListener {

    protected ImageView mIvDeleteHistory;
    protected CustRadioGroup mCustomGroupHistory;
    protected EditText histprySearch;
    protected TextView mTvUpload;
    /**
     * Terms from the last successful load; item click listeners read it by index when tapped.
     */
    protected List<String> historyList;
    /**
     * Channel code; when empty, no cateCode is passed to the result screen.
     */
    private String cateCode = "";

    @Override
    public void initParms(Bundle parms) {
        if (parms != null) {
            if (parms.containsKey("cateCode")){
                cateCode=parms.getString("cateCode");
            }
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reset first, so a new intent without cateCode drops the previous channel.
        cateCode="";
        if (intent.getExtras().containsKey("cateCode")){
            cateCode = intent.getExtras().getString("cateCode");
        }
        if (intent.getExtras().containsKey("labelCodes")){
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_search;
    }

    @Override
    public void findViewLayout() {
        initView();
    }

    @Override
    public void procressUI() {
        if(!TextUtils.isEmpty(cateCode)){
            histprySearch.setHint("搜索当前频道下内容");
        }
        histprySearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the keyboard's search action triggers a search, and only while a view has
                // focus; the text goes on as typed, even when empty. Returning true consumes the
                // action, and false lets the default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //在这里处理搜索
                    if (HistorySearchActivity.this.getCurrentFocus() != null) {
                        startSearchActivity(histprySearch.getText().toString());
                        flag = true;
                    }
                }

                return flag;
            }
        });
    }

    @Override
    public void requestNetWork() {
        procressByNet();
    }

    @Override
    public void widgetOnClick(View view) {
        if(view.getId()==R.id.iv_delete_history){
            showDialog();
        }else if(view.getId()==R.id.cancle){//取消
            finish();
        }
    }
    /**
     * 弹出dialog
     */
    private  void showDialog(){
        // Cancel only dismisses; confirm calls clearHistory, which changes the screen only after
        // the server accepts.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(null);
        builder.setMessage("确认删除历史搜索吗？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                clearHistory();
            }
        });
        builder.show();
    }
    private void initView() {
        mIvDeleteHistory = (ImageView) findViewById(R.id.iv_delete_history);
        mIvDeleteHistory.setOnClickListener(this);
        mCustomGroupHistory = (CustRadioGroup) findViewById(R.id.custom_group_history);
        histprySearch=(EditText)findViewById(R.id.histpry_search);
        // The cancel text button; widgetOnClick finishes the screen when it is tapped.
        mTvUpload=(TextView)findViewById(R.id.cancle);
        mTvUpload.setOnClickListener(this);
    }

    /**
     * 开始搜索
     */
    private void startSearchActivity(String search) {
        Bundle bundle=new Bundle();
        bundle.putString("keyword",search);
        // Without a channel the bundle has no cateCode key at all.
        if(!TextUtils.isEmpty(cateCode)){
            bundle.putString("cateCode",cateCode);
        }

        startActivity(SearchResultNewActivity.class,bundle);
        // Finishing here takes this screen out of the back stack, so Back from the results does
        // not return to it.
        finish();
    }

    /**
     * 通过网络获取数据
     */
    private void procressByNet() {
        Config config=new Config(this);
        config.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execObtainSearchHistory(new CommonCallback<SearchHsitoryList>(this,config) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(SearchHsitoryList response, int id) {
                // Each term's view is appended to the group and earlier items are not removed, so
                // a second load would add the terms again.
                if (response != null && response.respCode.equals("1")) {
                    historyList=response.historyList;
                    for(int i=0;i<historyList.size();i++){
                        View view = LayoutInflater.from(HistorySearchActivity.this).inflate(R.layout.item_history_radio, null);
                        TextView radioButton = (TextView) view.findViewById(R.id.tv_history_item);
                        radioButton.setText(historyList.get(i));
                        mCustomGroupHistory.addView(view);
                        // The index is copied to a final variable for the listener, and the term
                        // is looked up in historyList when tapped.
                        final int finalI = i;
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startSearchActivity(historyList.get(finalI));
                            }
                        });
                    }
                }
            }
        });
    }
    private void clearHistory(){
        Config config=new Config(this);
        config.setNeedLoading(false);
        JalroDexAppiction.getInstance().xmService.execClearSearchHistory(new CommonCallback<Message>(this,config){

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Message response, int id) {
                // Only on respCode "1" are the local list and the item views cleared; any other
                // reply leaves them shown.
                if(response!=null && response.respCode.equals("1")){
                    // historyList is only set by a successful history load, so it may still be
                    // null here.
                    if (historyList != null) {
                        historyList.clear();
                    }
                    if (mCustomGroupHistory!=null){
                        mCustomGroupHistory.removeAllViews();
                    }
                }
            }
        });
    }
}
