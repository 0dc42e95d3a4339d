/*
 * Lists the scholarship-master majors from the caller as an expandable list in which only one
 * group can be open. initParms reads the list from the bundle. procressUI seeds an expansion map
 * with one false entry per group, gives it and the list to SelectScholarshipMajorAdapter, and
 * attaches a click handler that closes everything before opening the tapped group. setSearch turns
 * the title bar's close icon into a search button leading to SearchMajorActivity.
 */
package com.tormefen.xmprint.module.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.adapter.SelectScholarshipMajorAdapter;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmservice.domain.responsebean.MajorList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//选择学术硕士专业

public class SelectScholarshipMajorActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back,iv_search;
    /**
     * Read from the bundle in initParms and sized in procressUI, so it must be present before the
     * UI is built.
     */
    private List<MajorList.ArtsMasterChild> school;
    private TextView tv_title;
    private ExpandableListView epListView;
    private int position = -1;
    /**
     * Group index to open flag, shared with the adapter; the handler below resets every entry
     * before setting at most one to true.
     */
    private Map<Integer, Boolean> isExpandMap = new HashMap<>();
    ;
    private SelectScholarshipMajorAdapter adapter;

    @Override
    public void initParms(Bundle parms) {
        // Unchecked cast of the bundle value under the "学术硕士" key to a list of ArtsMasterChild.
        school = (List<MajorList.ArtsMasterChild>) parms.getSerializable("学术硕士");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_selectapplymajor;
    }

    @Override
    public void findViewLayout() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_search = (ImageView) findViewById(R.id.iv_close);
        epListView = (ExpandableListView) findViewById(R.id.el_selectapplymajor);
    }

    @Override
    public void procressUI() {
        // Relies on findViewLayout having already assigned iv_search.
        setSearch();
        tv_title.setText("选择专业");
        iv_search.setOnClickListener(this);

        iv_back.setOnClickListener(this);

        for (int i = 0; i < school.size(); i++) {
            isExpandMap.put(i, false);
        }
        adapter = new SelectScholarshipMajorAdapter(this, school, isExpandMap);
        epListView.setAdapter(adapter);
        // Passing null drops the default expand arrow.
        epListView.setGroupIndicator(null);
        epListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Example with two groups: if group 0 is open, tapping 0 hits the else branch and
                // closes both; if group 1 is tapped while all are closed, everything is collapsed
                // and reset, then 1 opens and its flag becomes true.
                if (!isExpandMap.get(groupPosition)) {
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        parent.collapseGroup(i);
                    }
                    for (int i = 0; i < isExpandMap.size(); i++) {
                        isExpandMap.put(i, false);
                    }
                    parent.expandGroup(groupPosition);
                    isExpandMap.put(groupPosition, true);
                    // Refreshes the adapter so its rows reflect the new flags.
                    adapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        parent.collapseGroup(i);
                    }
                    for (int i = 0; i < isExpandMap.size(); i++) {
                        isExpandMap.put(i, false);
                    }
                    adapter.notifyDataSetChanged();
                }
                // Consumes the tap so the list's default toggle does not also fire.
                return true;
            }
        });
    }

    @Override
    public void requestNetWork() {
    }

    private void setData(List<String> list) {


    }

    @Override
    public void widgetOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The close view was repurposed as the search icon by setSearch.
            case R.id.iv_close:
                Intent intent = new Intent(SelectScholarshipMajorActivity.this, SearchMajorActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    public void setSearch()
    {
        iv_search.setVisibility(View.VISIBLE);
        iv_search.setImageResource(R.drawable.search);
        // Sets the icon to the x80 size in pixels and reapplies the params so the layout picks up
        // the change.
        ViewGroup.LayoutParams para= iv_search.getLayoutParams();
        para.height=getResources().getDimensionPixelOffset(R.dimen.x80);
        para.width=getResources().getDimensionPixelOffset(R.dimen.x80);
        iv_search.setLayoutParams(para);
    }
}
