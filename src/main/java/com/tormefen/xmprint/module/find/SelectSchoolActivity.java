/*
 * Shows the school list as an expandable list with one open group at a time, served from a local
 * cache when possible. procressUI reads the cached list, the token saved with it and the current
 * token. requestNetWork then either loads the cached list or fetches it from the service, when a
 * cached value is empty or the two tokens differ, and caches the result with the current token.
 * setData builds the adapter and click handler, or shows the no-network view when there is nothing
 * to list. Tapping that view retries requestNetWork.
 */
package com.tormefen.xmprint.module.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.JalroDexAppiction;
import com.tormefen.xmprint.common.adapter.SelectSchoolAdapter;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.find.entity.SaveSchoolListManager;
import com.tormefen.xmservice.callback.CommonCallback;
import com.tormefen.xmservice.domain.Config;
import com.tormefen.xmservice.domain.responsebean.SchoolList;
import com.tormefen.xmservice.utils.TokenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

//选择学校
public class SelectSchoolActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_back;
    private TextView tv_title;
    private LinearLayout ll_NoNet,ll_search;
    /**
     * Set only by setData when the response holds at least one school; widgetOnClick checks it
     * before allowing search.
     */
    private List<SchoolList.SchoolBeanInfo> list;
    private ExpandableListView epListView;
    private int position = -1;
    /**
     * Group index to expanded flag, handed to SelectSchoolAdapter; setData puts one entry per
     * index of the loaded list.
     */
    private Map<Integer,Boolean> isExpandMap = new HashMap<>();
    private SelectSchoolAdapter adapter;
    /**
     * Raw cached list as read in procressUI; only its emptiness is checked here, and the parsed
     * list comes from loadSchoolList.
     */
    private String saveSchoole="";
    /**
     * Token stored alongside the cached list; comparing it with nowToken decides whether the cache
     * is still usable.
     */
    private String readToken;
    private String nowToken;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_selectschool;
    }

    @Override
    public void findViewLayout() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_search = (LinearLayout) findViewById(R.id.ll_search_selectschool);
        epListView = (ExpandableListView) findViewById(R.id.el_selectschool);
        ll_NoNet = (LinearLayout) findViewById(R.id.ll_no_network_selectschool);
    }

    @Override
    public void procressUI() {
        tv_title.setText("选择学校");
        // These three reads must come before requestNetWork, which decides between cache and
        // network from them; fields still null count as empty to TextUtils.isEmpty and force a
        // fetch.
        saveSchoole = SaveSchoolListManager.readSchoolList(SelectSchoolActivity.this);
        readToken = SaveSchoolListManager.readToken(SelectSchoolActivity.this);
        nowToken = TokenUtil.obtainToken(SelectSchoolActivity.this);
        iv_back.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        // The no-network view is clickable so it works as a retry button.
        ll_NoNet.setOnClickListener(this);

    }

    @Override
    public void requestNetWork() {
        // Example: with a non-empty cache, stored token "a" and current token "b", the tokens
        // differ and the list is fetched again; if both tokens are "a", the network is skipped and
        // the cache is used.
        if (TextUtils.isEmpty(saveSchoole)||TextUtils.isEmpty(readToken)||!readToken.equals(nowToken)){

            //如果没有存本地id或者token成为null请求网路请求
            Config config = new Config(SelectSchoolActivity.this);
            config.setNeedLoading(true);
            JalroDexAppiction.getInstance().xmService.execObtainSchoolList(new CommonCallback<SchoolList>(SelectSchoolActivity.this,config) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On failure the no-network view becomes the list's empty view, shown while
                    // the list has no data.
                    epListView.setEmptyView(ll_NoNet);
                }
                @Override
                public void onResponse(SchoolList response, int id) {
                    if (response != null){
                        // Only respCode "1" counts as success; the data is shown first, then the
                        // token and the list are saved together so later visits can use the cache.
                        if (response.respCode.equals("1")){
                            setData(response);
                            SaveSchoolListManager.saveToken(SelectSchoolActivity.this,nowToken);
                            SaveSchoolListManager.saveSchoolList(SelectSchoolActivity.this,response);
                        }else {
                            epListView.setEmptyView(ll_NoNet);
                        }
                    }else {
                        // A null response is handled the same way as a non-success code.
                        epListView.setEmptyView(ll_NoNet);
                    }
                }
            });
        }else {
            // Cache branch: setData is called only when loadSchoolList returns a list.
            SchoolList schoolList = SaveSchoolListManager.loadSchoolList(SelectSchoolActivity.this);
            if (schoolList != null){
                setData(schoolList);
            }
        }
    }

    private void setData(SchoolList response) {
        // A null response, a null list and an empty list all fall through to the no-network view.
        if (response!=null&&response.schoolList!=null&&response.schoolList.size()>0){
            list = response.schoolList;
            // Puts a false entry for each group index, so isExpandMap.get finds an entry for every
            // school group of this list.
            for (int i = 0;i<list.size();i++){
                isExpandMap.put(i,false);
            }
            adapter = new SelectSchoolAdapter(SelectSchoolActivity.this,list,isExpandMap);
            epListView.setAdapter(adapter);
            epListView.setGroupIndicator(null);
            // Same one-open-group rule: tapping a closed group collapses all groups and opens it;
            // tapping the open one closes everything; returning true stops the default toggle.
            epListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    if (!isExpandMap.get(groupPosition)) {
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            parent.collapseGroup(i);
                        }
                        for (int i = 0;i<isExpandMap.size();i++){
                            isExpandMap.put(i,false);
                        }
                        parent.expandGroup(groupPosition);
                        isExpandMap.put(groupPosition,true);
                        adapter.notifyDataSetChanged();
                    }
                    else {
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            parent.collapseGroup(i);
                        }
                        for (int i = 0;i<isExpandMap.size();i++){
                            isExpandMap.put(i,false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    return true;
                }
            });
        }else {
            epListView.setEmptyView(ll_NoNet);
        }
    }

    @Override
    public void widgetOnClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_search_selectschool:
                // Search opens only after a non-empty list has loaded; taps before that are
                // ignored.
                if (list != null&&list.size()>0){
                    Intent intent = new Intent(SelectSchoolActivity.this,SearchSchoolActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_no_network_selectschool:
                // The retry re-runs the same cache-or-network decision, using the values read in
                // procressUI.
                requestNetWork();
                break;
        }
    }
}
