/*
 * Lets the user reorder a drag list and pick one of four levels spread over two radio groups. The
 * rows on screen come from R.array.subject through a MatrixCursor, while drag moves reorder
 * arrayList, which initData builds from strArr. onCheckedChanged treats the two groups as one
 * choice and stores it in selectTagId. The save button toasts that id and the tag names of
 * arrayList in their current order.
 */
package com.tormefen.xmprint.module.mine;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.xmprint.R;
import com.tormefen.xmprint.module.base.BaseActivity;
import com.tormefen.xmservice.domain.responsebean.TagInfo;
import com.tormefen.xmservice.domain.responsebean.TagList;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;

import java.util.ArrayList;

public class PreferencesActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private DragSortListView dragListView;
    private ArrayList<TagInfo.Tag> arrayList;
    private SimpleDragSortCursorAdapter adapter;
    private TextView tv_save;
    private MatrixCursor cursor;
    /**
     * The two groups act as a single choice, so checking a button in one clears the other.
     */
    private RadioGroup group1, group2;
    private ImageView iv_close; // 关闭
    /**
     * Set true only while one group clears the other, so the callback that clearCheck triggers is
     * ignored.
     */
    private Boolean changeGroup = false;
    /**
     * Holds one of "1" to "4" and stays "1" until a button whose text matches one of the four
     * labels is checked.
     */
    private String selectTagId = "1"; // 需要取个默认值
    private ScrollView sv_controller;
    /**
     * Source of arrayList, the list that save reports; the rows shown on screen come from
     * R.array.subject instead.
     */
    private String[] strArr = new String[]{"知识结构梳理", "大量练习", "难点精讲", "他人经验"};

    @Override
    public void initParms(Bundle parms) {
        setSteepStatusBar(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preferences;
    }

    @Override
    public void findViewLayout() {
    }

    @Override
    public void procressUI() {
        dragListView = (DragSortListView) findViewById(R.id.dslvList);
        group1 = (RadioGroup) findViewById(R.id.rg_1);
        group2 = (RadioGroup) findViewById(R.id.rg_2);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        sv_controller = (ScrollView) findViewById(R.id.sv_controller);
        group1.setOnCheckedChangeListener(this);
        group2.setOnCheckedChangeListener(this);
        tv_save = (TextView) findViewById(R.id.tv_save);

        String[] from = new String[]{"name"};
        int[] to = new int[]{R.id.tv_drag_item};

        // Created with a null cursor, and the MatrixCursor is set in below with changeCursor; from
        // and to bind the "name" column to tv_drag_item.
        adapter = new MAdapter(PreferencesActivity.this, R.layout.item_drag, null, from, to, 0);
        // Must run before any drag or save, since both of them use arrayList.
        initData();//初始化列表的数据

        DragSortListView dslv = (DragSortListView) findViewById(R.id.dslvList);
        dslv.setAdapter(adapter);

        // CursorAdapter needs an _id column, so BaseColumns._ID is included and each row uses its
        // array index as its id.
        cursor = new MatrixCursor(new String[]{BaseColumns._ID, "name"});

        String[] artistNames = getResources().getStringArray(R.array.subject);
        for (int i = 0; i < artistNames.length; i++) {
            cursor.newRow().add(i).add(artistNames[i]);
        }
        adapter.changeCursor(cursor);

        dslv.setDragListener(new DragSortListView.DragListener() {

            // Each move takes the item out of its old position in arrayList and inserts it at the
            // new one, so the save order follows the drag order. Both indexes must be in range for arrayList.
            public void drag(int from, int to) {
                arrayList.add(to, arrayList.remove(from));
            }
        });
        // 对于列表布局超出范围，移动一下位置，能看到完整的拖拽的效果
        sv_controller.smoothScrollTo(0, 20);
        processFinish();
        processClose();
    }

    @Override
    public void requestNetWork() {

    }

    /**
     * @param view
     * 控件被点击事件的实现
     */
    @Override
    public void widgetOnClick(View view) {

    }

    /**
     * @param group
     * @param checkedId 作用为再同时点击不同的两个RaadioButtom
     * 进行控制的逻辑保证同一时刻，只点击一个按钮
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // For example, checking "提高" in group2 sets selectTagId to "3", and group1.clearCheck then
        // fires this callback with checkedId -1 while changeGroup is true. Both guards skip it, so
        // the choice is not overwritten.
        if (group != null && checkedId > -1 && changeGroup == false) {
            if (group == group1){
                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                if ("基础".equals(radioButton.getText())) {
                    selectTagId = "1";
                }else if ("强化".equals(radioButton.getText())){
                    selectTagId = "2";
                }
                changeGroup = true;
                group2.clearCheck();
                changeGroup = false;
            }else if (group == group2){
                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                if ("提高".equals(radioButton.getText())) {
                    selectTagId = "3";
                }else if ("冲刺".equals(radioButton.getText())){
                    selectTagId = "4";
                }
                changeGroup = true;
                group1.clearCheck();
                changeGroup = false;
            }
        }

    }

    /**
     * Binds cursor rows through SimpleDragSortCursorAdapter; getView adds nothing to the parent's
     * view.
     */
    private class MAdapter extends SimpleDragSortCursorAdapter {

        private Context mContext;

        public MAdapter(Context ctxt, int rmid, Cursor c, String[] from,
                        int[] to, int marker) {
            super(ctxt, rmid, c, from, to, marker);
            mContext = ctxt;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            return v;
        }
    }


    private void processFinish() {
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //按当前排序拼接标签名称
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < arrayList.size(); i++) {
                    // For example, with the untouched order the result is
                    // "知识结构梳理/大量练习/难点精讲/他人经验/", including the trailing slash.
                    sb.append(arrayList.get(i).tagName + "/");
                }
                // With the default level, the toast reads "选择了1" followed by a newline and the
                // joined names.
                Toast.makeText(PreferencesActivity.this, "选择了" + selectTagId + "\n" + sb.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void processClose() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initData() {
        arrayList = new ArrayList<>();
        // Each tag gets its index as id, 0 to 3, so ids keep the original order even after the
        // list is dragged.
        for (int i = 0; i < strArr.length; i++) {
            TagInfo.Tag tag = new TagList().getTag();
            tag.id = i;
            tag.tagName = strArr[i];
            arrayList.add(tag);
        }
    }
}
