/*
 * Search screen over the cached major list. procressUI loads the list if one was saved, then wires
 * the controls. The delete icon is visible only while the field has text. The keyboard's search
 * action runs filter and shows the matches. Tapping a match returns to JalroDexActivity and posts
 * a MajorAndSchoolEvent carrying that entry's code and name. If nothing was cached, majorList
 * stays null and every search returns an empty result.
 */
package com.tormefen.xmprint.module.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.adapter.SearchMajor2Adapter;
import com.tormefen.xmprint.common.event.MajorAndSchoolEvent;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.find.entity.MajorEntity;
import com.tormefen.xmprint.module.find.entity.SaveMajorListManager;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmservice.domain.responsebean.MajorList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchMajorActivity extends BaseActivity {

    private TextView tv_cancle;
    private EditText editText;
    private ExpandableListView eplistView;
    private SearchMajor2Adapter adapter;
    private ImageView iv_delete;
    private String input;
    private MajorList majorList;
    /**
     * Holds the current results and backs the list's adapter, so an index from an item click maps
     * directly into it.
     */
    private List<MajorList.ArtsMasterChild_Child> filterList = new ArrayList<>();
    private TextView tv_empty;
    private ListView listView;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_searchmajor;
    }

    @Override
    public void findViewLayout() {
        tv_cancle = (TextView) findViewById(R.id.tv_cancle_searchmajor);
        editText = (EditText) findViewById(R.id.ed_searchmajor);
        eplistView = (ExpandableListView) findViewById(R.id.ep_searchmajor);
        iv_delete = (ImageView) findViewById(R.id.iv_delete_searchmajor);
        tv_empty = (TextView) findViewById(R.id.tv_empty_searchmajor);
        listView = (ListView) findViewById(R.id.lv_searchmajor);

        // Before the first search the list has no adapter, so tv_empty shows; it also shows when a
        // search matches nothing.
        listView.setEmptyView(tv_empty);


    }


    @Override
    public void procressUI() {
        if (!TextUtils.isEmpty(SaveMajorListManager.readMajorList(SearchMajorActivity.this))) {
            majorList = SaveMajorListManager.loadMajorList(SearchMajorActivity.this);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The visibility of the delete icon follows every edit, including the clearing
                // done by iv_delete itself.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed (true); other editor actions return false so
                // their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    if (!TextUtils.isEmpty(editText.getText())) {
                        // Filter and adapter are rebuilt on each search; an empty query only shows
                        // a toast and leaves the previous results on screen.
                        filterList = filter(editText.getText().toString(), majorList);
                        adapter = new SearchMajor2Adapter(SearchMajorActivity.this, filterList);
                        listView.setAdapter(adapter);
                    } else {
                        Toast.makeText(SearchMajorActivity.this, "请输入要搜索的内容", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // JalroDexActivity is started and this activity finished before posting, so the
                // event is delivered to subscribers already registered; one not yet registered
                // would miss it.
                Intent intent = new Intent(SearchMajorActivity.this, JalroDexActivity.class);
                startActivity(intent);
                finish();

                MajorEntity entity = new MajorEntity();
                // The entry's code becomes the event's id and its tagName the major name.
                entity.setId(filterList.get(i).code);
                entity.setMajorName(filterList.get(i).tagName);
                MajorAndSchoolEvent event = new MajorAndSchoolEvent();
                event.setMajorEntity(entity);
                EventBus.getDefault().post(event);
            }
        });
    }


    @Override
    public void requestNetWork() {

    }


    @Override
    public void widgetOnClick(View view) {

    }

    public List<MajorList.ArtsMasterChild_Child> filter(String key, MajorList majorList) {
        // Clears the field's contents; the caller then replaces the field with the list returned
        // here.
        filterList.clear();
        List<MajorList.ArtsMasterChild_Child> allList = new ArrayList<>();
        // No cached major list yet: nothing to search in
        if (majorList == null) {
            return allList;
        }
        // Flattens three nested levels (xueList, then each school, then each inner school list)
        // into allList.
        for (int i = 0; i < majorList.xueList.size(); i++) {
            for (int j = 0; j < majorList.xueList.get(i).school.size(); j++) {
                for (int k = 0; k < majorList.xueList.get(i).school.get(j).school.size(); k++) {
                    allList.add(majorList.xueList.get(i).school.get(j).school.get(k));
                }
            }
        }
        List<MajorList.ArtsMasterChild_Child> filterList = new ArrayList<>();
        for (int i = 0; i < allList.size(); i++) {
            // Case-sensitive substring match on tagName: key "ab" matches "xabc" but not "AB".
            if (allList.get(i).tagName.contains(key)) {
                filterList.add(allList.get(i));
            }
        }
        // Returns a new list, not the field, so the field keeps only what the caller assigns from
        // this result.
        return filterList;
    }
}
