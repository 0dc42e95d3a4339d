/*
 * Searches a locally stored school list by substring and hands the chosen school back through an
 * EventBus event. On the keyboard search action, filterName and filterId each reload the stored
 * list and collect matching names and codes in the same loop order, so index i in both lists is
 * the same school. Tapping a row starts JalroDexActivity, closes this page and posts a
 * MajorAndSchoolEvent with that school's code and name. A clear icon shows only while the box has
 * text, and a static helper reads an asset file into one string.
 */
package com.tormefen.xmprint.module.find;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.common.adapter.SearchSchoolAdapter;
import com.tormefen.xmprint.common.event.MajorAndSchoolEvent;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmprint.module.find.entity.SaveSchoolListManager;
import com.tormefen.xmprint.module.find.entity.SchoolEntity;
import com.tormefen.xmprint.module.main.JalroDexActivity;
import com.tormefen.xmservice.domain.responsebean.SchoolList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchSchoolActivity extends BaseActivity {

    private TextView tv_cancle, tv_empty;
    private ListView listView;
    private EditText editText;
    private SearchSchoolAdapter adapter;
    /**
     * Parallel lists of names and codes from the last search, indexed by row position and replaced
     * on each search.
     */
    private List<String> nameList = new ArrayList<>();
    private List<String> idList = new ArrayList<>();
    private String input;
    private ImageView iv_delete;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_searchschool;
    }

    @Override
    public void findViewLayout() {
        tv_cancle = (TextView) findViewById(R.id.tv_cancle_searchschool);
        editText = (EditText) findViewById(R.id.ed_searchschool);
        listView = (ListView) findViewById(R.id.lv_searchschool);
        iv_delete = (ImageView) findViewById(R.id.iv_delete_searchschool);
        tv_empty = (TextView) findViewById(R.id.tv_empty_searchschool);
        // The empty text shows whenever the adapter has no rows, for example after a search with
        // no matches.
        listView.setEmptyView(tv_empty);
    }

    @Override
    public void procressUI() {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the box holds text.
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
                boolean handled = false;
                // Only the search action is handled and consumed. Other actions return false and
                // keep their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    // Empty input shows a toast and leaves the previous results in place.
                    if (!TextUtils.isEmpty(editText.getText())) {//输入框有内容
                        // Both filters use the same text and the same loop order, which keeps the
                        // names and codes aligned by position.
                        nameList = filterName(editText.getText().toString());//过滤名字
                        idList = filterId(editText.getText().toString());//过滤id
                        adapter = new SearchSchoolAdapter(SearchSchoolActivity.this, nameList, idList);//设置adapter
                        listView.setAdapter(adapter);
                    } else {
                        Toast.makeText(SearchSchoolActivity.this, "请输入要搜索的内容", Toast.LENGTH_SHORT).show();
                    }
                    handled = true;
                }
                return handled;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchSchoolActivity.this, JalroDexActivity.class);
                startActivity(intent);
                finish();
                SchoolEntity schoolEntity = new SchoolEntity();
                // The row position picks both the code and the name from the parallel lists. The
                // event is posted after finish() for any subscriber registered on the default bus.
                schoolEntity.setId(idList.get(position));
                schoolEntity.setSchoolName(nameList.get(position));
                MajorAndSchoolEvent event = new MajorAndSchoolEvent();
                event.setSchoolEntity(schoolEntity);
                EventBus.getDefault().post(event);
            }
        });

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void requestNetWork() {

    }

    @Override
    public void widgetOnClick(View view) {

    }

    /**
     * Loads the stored list and walks each group, then each school in it, keeping the names that
     * contain the input (a case-sensitive substring test). It first clears the field list and
     * returns a new list.
     */
    public List<String> filterName(String s) {
        nameList.clear();
        List<String> nameList2 = new ArrayList<>();
        SchoolList schoolList = getSchoolList();
        for (int i = 0; i < schoolList.schoolList.size(); i++) {
            for (int j = 0; j < schoolList.schoolList.get(i).school.size(); j++) {
                if (schoolList.schoolList.get(i).school.get(j).tagName.contains(s)) {
                    nameList2.add(schoolList.schoolList.get(i).school.get(j).tagName);
                }
            }
        }
        return nameList2;
    }




    /**
     * Walks the list in the same order as filterName but collects the school codes, so the results
     * line up with the names.
     */
    public List<String> filterId(String s) {
        idList.clear();
        List<String> idList2 = new ArrayList<>();
        SchoolList schoolList = getSchoolList();
        for (int i = 0; i < schoolList.schoolList.size(); i++) {
            for (int j = 0; j < schoolList.schoolList.get(i).school.size(); j++) {
                if (schoolList.schoolList.get(i).school.get(j).tagName.contains(s)) {
                    idList2.add(schoolList.schoolList.get(i).school.get(j).code);
                }
            }
        }
        return idList2;
    }

    /**
     * Reads the saved school list through SaveSchoolListManager on every call, so each search
     * loads it twice.
     */
    public SchoolList getSchoolList() {
        SchoolList schoolList = SaveSchoolListManager.loadSchoolList(this);
        return schoolList;
    }

//从assets 文件夹中获取文件并读取数据
    public static String getJson(Context mContext ,String fileName) {
        // Joins the lines of the asset file without line breaks and trims the result. On an
        // IOException the builder is cleared, so an empty string is returned.
        StringBuilder stringBuilder = new StringBuilder();
        //获得assets资源管理器
        AssetManager assetManager = mContext.getAssets();
        //使用IO流读取json文件内容
        try {
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            stringBuilder.delete(0,stringBuilder.length());
        }
        return stringBuilder.toString().trim();
    }

}
